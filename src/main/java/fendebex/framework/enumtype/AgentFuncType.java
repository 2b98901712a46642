/*
 * Names the activity events a FendeBexAgent may take; isSupportFunction receives one, and each
 * constant matches one of the agent's handler methods.
 */
package fendebex.framework.enumtype;

public enum AgentFuncType {
    kAgentFuncTypeOnCreateHandle,
    kAgentFuncTypeOnStartHandle,
    kAgentFuncTypeOnResumeHandle,
    kAgentFuncTypeOnPauseHandle,
    kAgentFuncTypeOnStopHandle,
    kAgentFuncTypeOnDestroyHandle,
    kAgentFuncTypeOnActivityResultHandle,
    kAgentFuncTypeOnSaveInstanceStateHandle,
    kAgentFuncTypeonRequestPermissionsResultHandle,
    kAgentFuncTypeOnConfigurationChangedHandle,
    kAgentFuncTypeOnWindowFocusChangedHandle
}
