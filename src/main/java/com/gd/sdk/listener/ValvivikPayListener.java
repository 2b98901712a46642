/*
 * Receives a payment's success flag and an int type.
 */
package com.gd.sdk.listener;

public interface ValvivikPayListener {
    void onPayResult(boolean isSuccess, int type);
}
