/*
 * Gets a payment outcome code, a message and extra string details.
 */
package fendebex.framework.listener;

import fendebex.framework.enumtype.PayResultCode;

import java.util.HashMap;

public interface PayResultListener {
    void onPayResult(PayResultCode ret, String msg, HashMap<String, String> info);
}
