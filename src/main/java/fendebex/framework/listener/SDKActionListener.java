/*
 * Receives SDK action outcomes; FendeBexAgent keeps one, set through setActionListener.
 */
package fendebex.framework.listener;

import fendebex.framework.enumtype.SDKActionResultCode;

import java.util.HashMap;

public interface SDKActionListener {
    void onSDKActionResult(SDKActionResultCode code, String msg, HashMap<String, String> info);
}
