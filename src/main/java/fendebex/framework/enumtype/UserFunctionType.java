/*
 * User-facing functions such as login, the exit and pause screens, forum and service entry, and
 * the anti-addiction query.
 */
package fendebex.framework.enumtype;

public enum UserFunctionType {
    kUserFuncTypeLogIn,
    kUserFuncTypeFloatWnd,
    kUserFuncTypeShowExitScreen,
    kUserFuncTypeShowPauseScreen,
    kUserFuncTypeGuestRegister,
    kUserFuncTypeEnterPlatformCenter,
    kUserFuncTypeEnterForum,
    kUserFuncTypeFeedback,
    kUserFuncTypeEnterService,
    kUserFuncTypeAntiAddictionQuery
}
