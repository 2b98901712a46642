/*
 * Payment outcomes, passed first to PayResultListener.onPayResult.
 */
package fendebex.framework.enumtype;

public enum PayResultCode {
    kPaySuccess,
    kPayFail,
    kPayCancel,
    kPayOrderSuccess,
    kPayOrderFail,
    kPayAsynSmsSent,
    kPayRequestSubmitted
}
