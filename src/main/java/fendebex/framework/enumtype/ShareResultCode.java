/*
 * Share outcomes, passed first to ShareResultListener.onShareResult.
 */
package fendebex.framework.enumtype;

public enum ShareResultCode {
    kShareSuccess,
    kShareCancel,
    kShareFail
}
