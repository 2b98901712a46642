/*
 * Shares to Facebook through the GD SDK and maps the SDK's share outcome onto ShareResultCode
 * callbacks.
 */
package sdkplugin.framework.protocol;

import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.ValvivikFacebookShareListener;
import com.gd.sdk.share.GDShareFacebookContent;

import java.util.HashMap;

import fendebex.framework.enumtype.ShareResultCode;
import fendebex.framework.enumtype.ShareType;
import fendebex.framework.protocol.FendeBexShare;

public final class PluginShare extends FendeBexShare {
	public PluginShare() {
		this._channelName = "valvivik_sa";
	}

	@Override
	public String getPluginVersion() {
		return "1.3.2";
	}

	@Override
	public boolean isSupportFunction(ShareType shareType) {		
		if (shareType == ShareType.kShareTypeFacebookForPic)
        { 
			return true;
        }     
		return false;
	}

	@Override
	public void share(ShareType eShareType, HashMap<String, String> shareInfo) {
		// share ignores eShareType and always posts a Facebook share. Missing title, content,
		// picUrl or link keys reach the setters as null, and the activity is null until
		// ValviVikHelper.Init has run.
		GDShareFacebookContent dContent = new GDShareFacebookContent();
    	dContent.setTitle(shareInfo.get("title"));
        dContent.setDescription(shareInfo.get("content"));
        dContent.setImageURL(shareInfo.get("picUrl"));       
        dContent.setLinkUrl(shareInfo.get("link"));

        GDSDK.valvivikFacebookShare(ValviVikHelper.GetActivityInstance(), dContent, new ValvivikFacebookShareListener() {
            @Override
            public void onFacebookShare(int nAction) {
                       	
                // nAction 1 maps to success, 2 to cancel and -1 to failure; any other value sends
                // no result at all.
                if (nAction == 1) {
                    _listenerShareResult.onShareResult(ShareResultCode.kShareSuccess, "", null);
                } 
                if (nAction == 2) {
                    _listenerShareResult.onShareResult(ShareResultCode.kShareCancel, "", null);
                }
                if (nAction == -1) {
                    _listenerShareResult.onShareResult(ShareResultCode.kShareFail, "", null);
                }
            }
        });

	}
}
