package sdkplugin.framework.protocol;

import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.ValvivikPayListener;

import java.util.HashMap;

import fendebex.framework.enumtype.PayResultCode;
import fendebex.framework.protocol.OnlySDKIAP;

public final class PluginIAP extends OnlySDKIAP {
    public PluginIAP() {
        this._channelName = "valvivik_sa";
    }
    @Override
    public String getPluginVersion() {
        return "1.3.2";
    }
    @Override
    public boolean isSupportFunction() {
        return true;
    }
    /**
     * An empty itemId pays through valvivikPay with only the level. Any other itemId uses
     * valvivikSinglePay with proItemid added. A missing itemId key is null and throws at
     * equals. In both callbacks, isSuccess maps to kPaySuccess or kPayFail, and type is ignored.
     */
    @Override
    public void payForProduct(HashMap<String , String> payInfo){
    	
    	HashMap<String, String> params = new HashMap<String, String>();  	
    	params.put("level",payInfo.get("roleLevel"));
    	String itemId = payInfo.get("itemId");
    	if(itemId.equals("")) {
    		// The activity is null until ValviVikHelper.Init has run.
    		GDSDK.valvivikPay(ValviVikHelper.GetActivityInstance(), params, new ValvivikPayListener() {			
        		public void onPayResult( boolean isSuccess , int type) {
        			if(isSuccess)
        			{
        				_listenerPayResult.onPayResult(PayResultCode.kPaySuccess, "", null);
        			}
        			else
        			{
        				_listenerPayResult.onPayResult(PayResultCode.kPayFail, "", null);
        			}			
        		}
        	});
    	}
    	else {
    		params.put("proItemid",itemId);
    		GDSDK.valvivikSinglePay(ValviVikHelper.GetActivityInstance(), params, new ValvivikPayListener() {			
        		public void onPayResult( boolean isSuccess , int type) {
        			if(isSuccess)
        			{
        				_listenerPayResult.onPayResult(PayResultCode.kPaySuccess, "", null);
        			}
        			else
        			{
        				_listenerPayResult.onPayResult(PayResultCode.kPayFail, "", null);
        			}			
        		}
        	});
    	}
    	

    	
  	
    }
}
