/*
 * Declares the abstract share plugin: subclasses say whether a ShareType is supported and share
 * from a string map. Results go to the listener stored by setResultListener, which stays null
 * until that setter runs.
 */
package fendebex.framework.protocol;

import fendebex.framework.enumtype.ShareType;
import fendebex.framework.listener.ShareResultListener;

import java.util.HashMap;

/**
 * A channel's share plugin; it reports each share to the game's listener.
 */
public abstract class FendeBexShare {
    protected String _channelName = "";
    protected ShareResultListener _listenerShareResult = null;

    public abstract String getPluginVersion();

    public abstract boolean isSupportFunction(ShareType shareType);

    public abstract void share(ShareType shareType, HashMap<String, String> shareInfo);

    public void setResultListener(ShareResultListener listener) {
        _listenerShareResult = listener;
    }
}
