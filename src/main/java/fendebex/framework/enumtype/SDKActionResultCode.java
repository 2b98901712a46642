/*
 * SDK-level outcomes, delivered through SDKActionListener.onSDKActionResult.
 */
package fendebex.framework.enumtype;

public enum SDKActionResultCode {
    kSDKActionInitSuccess,
    kSDKActionInitFail,
    kSDKActionInitResultForceClose,
    kSDKActionDoPushGameLogOut
}
