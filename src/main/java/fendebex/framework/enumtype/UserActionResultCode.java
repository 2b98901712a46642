/*
 * User-action outcomes, from login and logout to server selection, sent through
 * UserActionListener.
 */
package fendebex.framework.enumtype;

public enum UserActionResultCode {
    kLoginSuccess,
    kLoginGuestSuccess,
    kLoginNetworkError,
    kLoginFail,
    kLoginCancel,
    kLogoutSuccess,
    kExitGame,
    kMSDKLoginFailShowSelectQQOrWX,
    kSelectServer,
    kCheckServer
}
