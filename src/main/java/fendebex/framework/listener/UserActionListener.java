/*
 * Gets a user-action outcome code along with a message and extra string details.
 */
package fendebex.framework.listener;

import fendebex.framework.enumtype.UserActionResultCode;

import java.util.HashMap;

public interface UserActionListener {
    void onUserActionResult(UserActionResultCode code, String msg, HashMap<String, String> info);
}
