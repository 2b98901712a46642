/*
 * Called with a string-to-string map of exit information.
 */
package fendebex.framework.listener;

import java.util.HashMap;

public interface ExitGameCallBack {
    void onExitGameCallBack(HashMap<String, String> info);
}
