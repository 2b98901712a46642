package fendebex.framework.protocol;

import fendebex.framework.listener.PayResultListener;

import java.util.HashMap;

/**
 * A channel's payment plugin; it reports each payment to the game's listener.
 */
public abstract class OnlySDKIAP {
    protected String _channelName = "";
    /**
     * Null until setResultListener is called, so a subclass must check it before reporting a
     * payment.
     */
    protected PayResultListener _listenerPayResult = null;

    public abstract String getPluginVersion();

    public abstract boolean isSupportFunction();

    public abstract void payForProduct(HashMap<String, String> payInfo);

    public void setResultListener(PayResultListener listener) {
        _listenerPayResult = listener;
    }
}
