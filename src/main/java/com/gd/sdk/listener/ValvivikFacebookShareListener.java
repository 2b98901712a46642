/*
 * Receives a Facebook share's outcome as an int named action.
 */
package com.gd.sdk.listener;

public interface ValvivikFacebookShareListener {
    void onFacebookShare(int action);
}
