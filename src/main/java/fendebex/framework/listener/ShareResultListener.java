/*
 * Gets a share outcome code, a message and extra string details.
 */
package fendebex.framework.listener;

import fendebex.framework.enumtype.ShareResultCode;

import java.util.HashMap;

public interface ShareResultListener {
    void onShareResult(ShareResultCode ret, String msg, HashMap<String, String> info);
}
