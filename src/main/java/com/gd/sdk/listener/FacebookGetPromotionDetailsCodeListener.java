/*
 * Receives a promotion code; GDControler stores one such listener.
 */
package com.gd.sdk.listener;

public interface FacebookGetPromotionDetailsCodeListener {
    void onResult(String promoCode);
}
