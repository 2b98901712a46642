/*
 * Bridges the game engine's platform calls to one shared SDK agent built from user, payment and
 * share plugins. The constructor creates the agent once per process, lets the subclass attach
 * listeners through SetSDKRelatedListener, initializes the agent with settings from string
 * resources, then records whether the exit screen is supported. Most methods turn a JSON string
 * from the engine into a string map and forward it to a plugin only when that plugin reports the
 * matching function as supported. Unsupported features become no-ops or return "", false or 0. The
 * agent, activity and log tag are static and shared by all instances, while setValues keeps the
 * user ID, token and callback URL per instance.
 */
package com.valvivik.sglm;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dorrolin.engine.ChannelPlatformInterface;
import com.dorrolin.engine.GameApp;
import com.dorrolin.engine.JniProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import fendebex.framework.enumtype.EnumSDKType;
import fendebex.framework.enumtype.ShareType;
import fendebex.framework.enumtype.UserFunctionType;
import fendebex.framework.protocol.FendeBexAgent;

import org.json.JSONException;
import org.json.JSONObject;

import sdkplugin.framework.protocol.PluginAgent;
import sdkplugin.framework.protocol.PluginIAP;
import sdkplugin.framework.protocol.PluginShare;
import sdkplugin.framework.protocol.PluginUser;

public abstract class ChannelPlatformInterfaceImpl implements
		ChannelPlatformInterface {
	/**
	 * Static, so every instance and subclass shares one agent. The constructor creates it only
	 * while it is still null, and it stays null if the first instance gets a null activity.
	 */
	protected static FendeBexAgent m_agentSDK = null;
	/**
	 * Log tag, replaced by the agent's channel name once initialization has run. Being static, the
	 * change is seen by every instance.
	 */
	protected static String TAG = "not_known_sdk";
	/**
	 * Set by setValues from the "userId" key, kept when that key is absent, and sent as "userid"
	 * in the anti-addiction query.
	 */
	protected String m_userIDForPay="";  //用于在登录时设置的临时变量，然后在支付时使用的
	/**
	 * Set by setValues from the "accessToken" key, kept when that key is absent, and sent as
	 * "accesstoken" in the anti-addiction query.
	 */
	protected String  m_accessTokenForPay="";  //用于在登录时设置的临时变量
	protected String  m_payCallbackURLForPay=""; //用于在登录时设置的临时变量
	
	/**
	 * Returns the shared static agent, which is null if no instance has yet been constructed with
	 * an activity.
	 */
	public FendeBexAgent getSDKAgent(){
			return m_agentSDK;
	}
	
	public ChannelPlatformInterfaceImpl(GameApp act) {
		// Reset first so that a missing agent leaves platform exit handling off. It is turned on
		// at the end only when the exit screen is supported.
		JniProxy.usePlatformExit = false;
		gameActivity = act;
		if(gameActivity != null)
		{
			String appID = "111111";
	        String appKey = "111111";
	        String appSecret = "111111";
	        String privateKey ="111111";
	       
	     	String payID="111111"; //app id
	     	String payKey="111111";
	     	
	     	String floatWndID="111111";
	     	String floatWndSecret="111111";
	        String payRsaPublic = "111111";
	        String payRsaPrivate= "111111";
	        
			// Later instances reuse the existing agent, including one on which release() was
			// called, and initSDK runs on it again.
			if(m_agentSDK == null)
				m_agentSDK = new PluginAgent(new PluginUser(), new PluginIAP(), new PluginShare() );
			
			// Runs after the agent exists but before initSDK. Because this superclass constructor
			// calls it, a subclass's own field initializers have not yet run when it executes.
			SetSDKRelatedListener();
	
			String appName = gameActivity.getString(R.string.areal_app_name);
			String strChannelID = gameActivity.getString(R.string.channel_id);
			String strChannelIDName = gameActivity.getString(R.string.channelid_name);
			String strMerchantID = gameActivity.getString(R.string.merchantID);
			String strServerSeqNum = gameActivity.getString(R.string.serverSeqNum);
			String strSDKURL = gameActivity.getString(R.string.sdkURL);
			// A "default" resource value means no SDK URL and is passed on as "".
			if(strSDKURL == null || strSDKURL.equals("default"))
				strSDKURL = "";
			String strCPID = gameActivity.getString(R.string.cpID);
			String strGameID = gameActivity.getString(R.string.gameID);
			String strPushKey = gameActivity.getString(R.string.pushKey);
		
		
	        // Channel settings for initSDK beyond the core credentials. The resource-backed
	        // entries are read from string resources at run time, and every value is a string.
	        HashMap<String, String> extraInfo = new HashMap<String, String>();
	        extraInfo.put("channelID", strChannelID);
	        extraInfo.put("channelIDName", strChannelIDName);
	        extraInfo.put("merchantID", strMerchantID);
	        extraInfo.put("serverSeqNum", strServerSeqNum);
	        extraInfo.put("sdkURL", strSDKURL);
	        extraInfo.put("payID", payID);
	        extraInfo.put("payKey", payKey);
	    	extraInfo.put("floatWndID", floatWndID);
	    	extraInfo.put("floatWndSecret", floatWndSecret);
	        extraInfo.put("payRsaPublic", payRsaPublic);
	        extraInfo.put("payRsaPrivate", payRsaPrivate);
	        extraInfo.put("cpID", strCPID);
	        extraInfo.put("gameID", strGameID);
	        extraInfo.put("pushKey", strPushKey);
	        extraInfo.put("realName", gameActivity.getString(R.string.ld_subplat)); //实名认证后台的渠道层的id
			m_agentSDK.initSDK(appName, appID, appKey, appSecret, privateKey, gameActivity, true,false, extraInfo);

			// 设置是否为测试模式
			m_agentSDK.setDebugMode(false);
			// From here on, logs from every instance use the channel name as their tag.
			TAG = m_agentSDK.getChannelName();
			
		}
		else
		{
			Log.d(TAG, "game activity is null!!");
		}
		// This check sits outside the activity branch, so with a null activity an agent left by an
		// earlier instance still decides usePlatformExit.
		if(m_agentSDK != null){
			JniProxy.usePlatformExit = m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeShowExitScreen);
		}
	}

	// 提交游戏扩展数据
	public void submitExtendDataToSDKJsonStr(String strJson) {
		// Parses the engine's JSON and forwards a string map to the user plugin's
		// submitExtendDataToSDK. Invalid JSON sends nothing.
		JSONObject  jsonObject = null;
		try {
			jsonObject = new JSONObject(strJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		if(jsonObject != null){
			//根据参数的个数定义
			String par_gameFlowType="";   //进入serverid or 创建角色
			String par_roleID  ="";		//角色id
			String par_roleName = "";	//角色名
			String par_roleLevel = ""; 	//角色等级
			String par_zoneID ="";		//服务器id
			String par_zoneName= ""; 	//服务器名称
			String par_roleCreateTime= "";

			String par_factionName="";
			String par_msgType ="";
			String par_money ="";
			String par_vipLevel ="";
			String par_extra="";	
			
			String par_newAccount="";

			String par_loginTime="";
			String par_lastLogoutTime="";
			String par_roleExp="";
			String par_expSum="";
			String par_onlineTime="";
			String par_lastScene="";
			String par_lastOperation="";
			String par_moneySum="";
			
			String par_firstCurrency="";
			String par_secondCurrency="";
			String par_profession="";
		
			//扩展到onlysdk的转化
			
			try {
				
				// Keys are read in groups, each in its own try. org.json getString throws on a
				// missing key, which skips only the rest of that group. For example, JSON without
				// "msgType" leaves factionName, money, vipLevel and extra as "", while newAccount
				// and the later groups are still read.
				par_gameFlowType = jsonObject.getString("gameFlowType");  
				par_roleID=jsonObject.getString("roleID");
				par_roleName=jsonObject.getString("roleName");
				par_roleLevel=jsonObject.getString("roleLevel");
				par_zoneID=jsonObject.getString("zoneID");
				par_zoneName=jsonObject.getString("zoneName");
				par_roleCreateTime=jsonObject.getString("roleCreateTime");
				par_msgType=jsonObject.getString("msgType");
				par_factionName =jsonObject.getString("factionName");
				par_money =jsonObject.getString("money");
				par_vipLevel=jsonObject.getString("vipLevel");
				par_extra =jsonObject.getString("extra");
			} catch (JSONException e) {
				e.printStackTrace();
			}		
			
			try
			{					
				// Kept alone in its try so that a missing newAccount does not affect the other
				// groups.
				par_newAccount =jsonObject.getString("newAccount");
			}catch (JSONException e) {
				e.printStackTrace();
			}	
			
			try
			{					
				par_loginTime=jsonObject.getString("loginTime");
				par_lastLogoutTime=jsonObject.getString("lastLogoutTime");
				par_roleExp=jsonObject.getString("roleExp");
				par_expSum=jsonObject.getString("expSum");
				par_onlineTime=jsonObject.getString("onlineTime");
				par_lastScene=jsonObject.getString("lastScene");
				par_lastOperation=jsonObject.getString("lastOperation");
				par_moneySum=jsonObject.getString("moneySum");
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
			try
			{	
				par_firstCurrency=jsonObject.getString("firstCurrency");
				par_secondCurrency=jsonObject.getString("secondCurrency");
				par_profession=jsonObject.getString("profession");
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
			try
			{

				if(par_gameFlowType==null){par_gameFlowType="";}
				if(par_roleID==null){par_roleID="";}
				if(par_roleName==null){par_roleName="";}
				if(par_roleLevel==null){par_roleLevel="";}
				if(par_zoneID==null){par_zoneID="";}
				if(par_zoneName==null){par_zoneName="";}
				if(par_roleCreateTime==null){par_roleCreateTime="";}
				if(par_msgType==null){par_msgType="";}
				if(par_factionName==null){par_factionName="";}
				if(par_money==null){par_money="";}
				if(par_vipLevel==null){par_vipLevel="";}
				if(par_extra==null){par_extra="";}
				if(par_newAccount==null){par_newAccount="";}
				
				// The map always holds all 24 keys, and an absent value arrives as "" rather than
				// as a missing key.
				HashMap<String, String> extendDataBean = new HashMap<String, String>();			
				extendDataBean.put("gameFlowType", par_gameFlowType);
				extendDataBean.put("roleID", par_roleID);				
				extendDataBean.put("roleName", par_roleName);
				extendDataBean.put("roleLevel", par_roleLevel);
				extendDataBean.put("zoneID", par_zoneID);				
				extendDataBean.put("zoneName", par_zoneName);
				extendDataBean.put("roleCreateTime", par_roleCreateTime);
				extendDataBean.put("msgType", par_msgType);				
				extendDataBean.put("factionName", par_factionName);
				extendDataBean.put("money", par_money);
				extendDataBean.put("vipLevel", par_vipLevel);				
				extendDataBean.put("extra", par_extra);
				extendDataBean.put("newAccount", par_newAccount);
			
				extendDataBean.put("loginTime", par_loginTime);
				extendDataBean.put("lastLogoutTime", par_lastLogoutTime);
				extendDataBean.put("roleExp", par_roleExp);
				extendDataBean.put("expSum", par_expSum);
				extendDataBean.put("onlineTime", par_onlineTime);
				extendDataBean.put("lastScene", par_lastScene);
				extendDataBean.put("lastOperation", par_lastOperation);
				extendDataBean.put("moneySum", par_moneySum);
				
				extendDataBean.put("firstCurrency", par_firstCurrency);
				extendDataBean.put("secondCurrency", par_secondCurrency);
				extendDataBean.put("profession", par_profession);
				 
				// The outer catch logs and swallows any runtime exception raised while building or
				// sending the map, so the engine's call never fails.
				if(m_agentSDK.getUserPlugin()!=null)
				{
					m_agentSDK.getUserPlugin().submitExtendDataToSDK(extendDataBean);
				}				
			}catch (Exception e) 
			{
				e.printStackTrace();
			}		
		}
	}
	// 登录相关
	public boolean isLogined() {
		// Without login support the player is reported as not logged in, and the plugin is not
		// asked.
		if (m_agentSDK.getUserPlugin().isSupportFunction(
				UserFunctionType.kUserFuncTypeLogIn))
			return m_agentSDK.getUserPlugin().isLogined();
		else
			return false;
	}

	public boolean isGuest() {
		// Same login gate as isLogined: without login support the answer is false.
		if (m_agentSDK.getUserPlugin().isSupportFunction(
				UserFunctionType.kUserFuncTypeLogIn))
			return m_agentSDK.getUserPlugin().isGuest();
		else
			return false;

	}

	public void login(String strJson) {
		// Only "loginType" is forwarded. Invalid JSON or a missing key sends "" as its value.
		HashMap<String, String> userMap = new HashMap<String, String>();
		JSONObject jsonObject=null;
		try {
			jsonObject = new JSONObject(strJson);
		} catch (JSONException e) {
			e.printStackTrace();
			}
		
		String par_loginType="";
		if(jsonObject!=null){
			try {
				par_loginType=jsonObject.getString("loginType");
				} catch (JSONException e) {
					e.printStackTrace();
					}					
				}
		userMap.put("loginType", par_loginType);

		// The map is built even when login is unsupported, in which case nothing is sent.
		if (m_agentSDK.getUserPlugin().isSupportFunction(
				UserFunctionType.kUserFuncTypeLogIn))
			m_agentSDK.getUserPlugin().login(userMap);

	}

	public void changeAccount() {
		// Account switching is gated on general login support rather than a separate function
		// type, and it passes no parameters.
		if (m_agentSDK.getUserPlugin().isSupportFunction(
				UserFunctionType.kUserFuncTypeLogIn))
			m_agentSDK.getUserPlugin().switchAccount(null);

	}

	public void logoutPlatform() {
		// Same gate as login. The plugin receives null instead of a parameter map.
		if (m_agentSDK.getUserPlugin().isSupportFunction(
				UserFunctionType.kUserFuncTypeLogIn))
			m_agentSDK.getUserPlugin().logout(null);
	}

	// 商品相关
	// 购买请求
	public int purchaseWithJsonStrParam(String strJson) {
		// The result is 0 in every case, so callers cannot tell from it whether a payment was
		// started, unsupported or rejected for invalid JSON.
		if (m_agentSDK.getIAPPlugin().isSupportFunction()) {
			
			JSONObject  jsonObject = null;
			try {
				jsonObject = new JSONObject(strJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			
			if(jsonObject != null){
				
				//以下参数是商品相关的参数
				String par_orderNo="";//订单唯一编号
				String par_itemId = ""; 	// 商品ID
				String par_itemName=""; 	// 商品名称
				String par_itemNum=""; 	// 商品数量
				String par_price=""; 	// 商品单价
				String par_serviceID=""; 	// 区服id
				String par_payType=""; 	// 充值方式
				String par_roleName= ""; 	// 角色名称
				String par_roleID  =""; 	// 角色id
				String par_rate=""; 	// 兑换比率[游戏币兑换RMB]
				String par_roleLevel=""; 	// 角色等级
				String par_itemKind="";
				String par_accessToken="";
				String par_userIDForPay="";
				String par_callbackUrl="";
	
				String par_factionName="";
				String par_serverName="";
				String par_vipLevel ="";
				String par_money ="";
				String par_currency="";
				String par_serviceName="";
				String par_totalGoods="";
				String par_extraGoods="";
				String par_remainGoods="";
				String par_payTime ="";
				String par_roleCreateTime= "";
				
				String par_wxCode ="";//微信的口令
				
				try {
					
					// This first group holds 19 keys, and one missing key leaves every later key
					// in the group at "". For example, no "rate" leaves roleLevel through
					// serviceName empty, while itemKind, callbackUrl and the later groups are
					// still read separately.
					par_orderNo = jsonObject.getString("orderNo");  
					par_itemId = jsonObject.getString("itemId");  
					par_itemName=jsonObject.getString("itemName");
					par_itemNum=jsonObject.getString("itemNum");
					par_price=jsonObject.getString("price");
					par_serviceID=jsonObject.getString("serviceID");
					par_payType=jsonObject.getString("payType");
					par_roleName=jsonObject.getString("roleName");
					par_roleID=jsonObject.getString("roleID");
					par_rate=jsonObject.getString("rate");
					par_roleLevel=jsonObject.getString("roleLevel");
					
					par_accessToken=jsonObject.getString("accessToken");
					par_userIDForPay=jsonObject.getString("userIDForPay");
					par_factionName=jsonObject.getString("factionName");
					par_serverName =jsonObject.getString("serverName");
					par_vipLevel =jsonObject.getString("vipLevel");
					par_money =jsonObject.getString("money");
					par_currency=jsonObject.getString("currencyName");
					par_serviceName=jsonObject.getString("serviceName");

				} catch (JSONException e) {
					e.printStackTrace();
				}		
				
				try
				{					
					par_itemKind=jsonObject.getString("itemKind");
				}catch (JSONException e) {
					e.printStackTrace();
				}					
		
				try
				{					
					par_callbackUrl=jsonObject.getString("callbackUrl");
				}catch (JSONException e) {
					e.printStackTrace();
				}	
				
				try
				{					
					// A missing key here stops the reads after it. Without "extraGoods", for
					// instance, payTime, roleCreateTime and remainGoods stay "".
					par_totalGoods =jsonObject.getString("totalGoods");
					par_extraGoods =jsonObject.getString("extraGoods");
					par_payTime =jsonObject.getString("payTime");
					par_roleCreateTime =jsonObject.getString("roleCreateTime");
					par_remainGoods=jsonObject.getString("remainGoods");
				}catch (JSONException e) {
					e.printStackTrace();
				}
				
				try
				{
					// The JSON key "wechatId" goes out under the same key.
					par_wxCode =jsonObject.getString("wechatId");
					
				}catch (JSONException e) {
					e.printStackTrace();
				}	
		
				try
				{	
					if(par_orderNo==null){par_orderNo="";}
					if(par_itemId==null){par_itemId="";}
					if(par_itemName==null){par_itemName="";}
					if(par_itemNum==null){par_itemNum="";}
					if(par_price==null){par_price="";}
					if(par_serviceID==null){par_serviceID="";}
					if(par_payType==null){par_payType="";}
					if(par_roleName==null){par_roleName="";}
					if(par_roleID==null){par_roleID="";}
					if(par_rate==null){par_rate="";}
					if(par_roleLevel==null){par_roleLevel="";}
					if(par_itemKind==null){par_itemKind="";}
					if(par_accessToken==null){par_accessToken="";}
					if(par_userIDForPay==null){par_userIDForPay="";}
					if(par_callbackUrl==null){par_callbackUrl="";}
					
					if(par_factionName==null){par_factionName="";}
					if(par_serverName==null){par_serverName="";}
					if(par_money==null){par_money="";}
					if(par_vipLevel==null){par_vipLevel="";}
					if(par_currency==null){par_currency="";}
					if(par_serviceName==null){par_serviceName="";}
					
					if(par_wxCode==null){par_wxCode="";}
					
					// Some keys are renamed on the way out: userIDForPay becomes "userID",
					// callbackUrl becomes "payCallbackURL", and appName is added from the string
					// resources rather than the JSON.
					HashMap<String, String> objPayInfo = new HashMap<String, String>();
					
					objPayInfo.put("orderNo", par_orderNo);
					objPayInfo.put("itemId", par_itemId);
					objPayInfo.put("itemName", par_itemName);
					objPayInfo.put("itemNum", par_itemNum);
					objPayInfo.put("price", par_price);
					objPayInfo.put("serviceID", par_serviceID);
					objPayInfo.put("payType", par_payType);
					objPayInfo.put("roleName", par_roleName);
					objPayInfo.put("roleID", par_roleID);
					objPayInfo.put("rate", par_rate);
					objPayInfo.put("roleLevel", par_roleLevel);
					objPayInfo.put("userID", par_userIDForPay);
					objPayInfo.put("accessToken", par_accessToken);
					objPayInfo.put("payCallbackURL", par_callbackUrl);
					// Requires the static gameActivity to be set. If it is null, the exception is
					// caught below and the payment is not sent.
					objPayInfo.put("appName", gameActivity.getString(R.string.areal_app_name));
			
			
					objPayInfo.put("itemKind", par_itemKind);
					objPayInfo.put("factionName", par_factionName);
					objPayInfo.put("serverName", par_serverName);
					objPayInfo.put("money", par_money);
					objPayInfo.put("vipLevel", par_vipLevel);
					objPayInfo.put("currencyName", par_currency);
					objPayInfo.put("serviceName", par_serviceName);
					objPayInfo.put("totalGoods", par_totalGoods);
					objPayInfo.put("extraGoods", par_extraGoods);
					objPayInfo.put("payTime", par_payTime);
					objPayInfo.put("roleCreateTime", par_roleCreateTime);
					objPayInfo.put("remainGoods", par_remainGoods);
					objPayInfo.put("wechatId", par_wxCode);
					m_agentSDK.getIAPPlugin().payForProduct(objPayInfo);
					
				}catch (Exception e) 
				{
					e.printStackTrace();
				}	
			}							
		}
		
		return 0;
	}
	//分享相关
	// 分享
	public int socialShareWithJsonParam(String strJson) {
		// Empty input shares nothing, and the method returns 0 in every case.
		if("".equals(strJson) == false){
			String par_shareType="";
			String par_title="";	// 标题
			String par_subTitle="";	// 副标题
			String par_content="";	// 内容
			String par_link="";	// 链接地址
			String par_picUrl=""; 	// 图片地址
			try {
				// One try covers all six keys, so a missing key stops the reads after it. For
				// example, without "content" the link and picture URL are sent as "".
				JSONObject  jsonObject = new JSONObject(strJson);
				
				par_shareType=jsonObject.getString("shareType");
				par_title=jsonObject.getString("title");
				par_subTitle=jsonObject.getString("subTitle");
				par_content=jsonObject.getString("content");
				par_link=jsonObject.getString("link");
				par_picUrl=jsonObject.getString("picUrl");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			
			// When parsing fails before shareType is read, it keeps its initial "" and becomes
			// "all".
			if(par_shareType==null||par_shareType==""){par_shareType="all";}
			if(par_title==null){par_title="";}
			if(par_subTitle==null){par_subTitle="";}
			if(par_content==null){par_content="";}
			if(par_link==null){par_link="";}
			if(par_picUrl==null){par_picUrl="";}
					
			HashMap<String, String> shareDataMap = new HashMap<String, String>();
			
			// Matching is exact and case-sensitive. "all" or any unlisted name keeps
			// kShareTypeAll.
			ShareType curShareType =ShareType.kShareTypeAll;
			
			if(par_shareType.equals("SinaWeibo"))
				curShareType =ShareType.kShareTypeSinaWeibo;
			else if((par_shareType.equals("QQZone")))
				curShareType =ShareType.kShareTypeQQZone;
			else if((par_shareType.equals("Weixin")))
				curShareType =ShareType.kShareTypeWeixin;
			else if((par_shareType.equals("QQFriend")))
				curShareType =ShareType.kShareTypeQQFriend;
			else if((par_shareType.equals("TecentWeibo")))
				curShareType =ShareType.kShareTypeTecentWeibo;
			else if((par_shareType.equals("Renren")))
				curShareType =ShareType.kShareTypeRenren;
			else if((par_shareType.equals("Yixin")))
				curShareType =ShareType.kShareTypeYixin;
			else if((par_shareType.equals("LineForText")))
				curShareType =ShareType.kShareTypeLineForText;
			else if((par_shareType.equals("LineForPic")))
				curShareType =ShareType.kShareTypeLineForPic;
			else if((par_shareType.equals("FacebookForLink")))
				curShareType =ShareType.kShareTypeFacebookForLink;
			else if((par_shareType.equals("FacebookForText")))
				curShareType =ShareType.kShareTypeFacebookForText;	
			else if((par_shareType.equals("FacebookForPic")))
				curShareType =ShareType.kShareTypeFacebookForPic;	
			else if((par_shareType.equals("Kakao")))
				curShareType =ShareType.kShareTypeKakao;		
			

			 // The share type is passed separately rather than in the map, and nothing is shared
			 // if the plugin rejects that type.
			 if(m_agentSDK.getSharePlugin().isSupportFunction(curShareType))
			  {
		    	  shareDataMap.put("title", par_title);
		    	  shareDataMap.put("subTitle", par_subTitle);
		    	  shareDataMap.put("content", par_content);
		    	  shareDataMap.put("link", par_link);
		    	  shareDataMap.put("picUrl", par_picUrl);
		    		
		    	  m_agentSDK.getSharePlugin().share(curShareType, shareDataMap);
			  }
		}
		return 0;
	}
	

	// 获取当前登陆session
	public String getSessionId() {
		// Stays "" when login is unsupported.
		String valviVikSessionid = "";

		if (m_agentSDK.getUserPlugin().isSupportFunction(
				UserFunctionType.kUserFuncTypeLogIn)) {
			// The SDK type is an int compared against enum ordinals. For these two types the
			// session is prefixed with the game ID and "$", so game ID "12" and session "abc" give
			// "12$abc". Without an activity the fixed prefix "6$" is used instead.
			if (m_agentSDK.getSDKType() == EnumSDKType.kSDKType_Iwan.ordinal()
					|| m_agentSDK.getSDKType() == EnumSDKType.kSDKType_Iwplay
							.ordinal()) {
				if (gameActivity != null) {
					valviVikSessionid = gameActivity.getString(R.string.gameID) + "$" + m_agentSDK.getUserPlugin().getSessionId();
				} else {
					valviVikSessionid = "6$" + m_agentSDK.getUserPlugin().getSessionId();
				}
			} else {
				valviVikSessionid = m_agentSDK.getUserPlugin().getSessionId();
			}
		}

		return valviVikSessionid;
	}

	// 游客注册
	public void guestRegister() {
		// Gated on its own function type, unlike account switching, which uses the login gate.
		if (m_agentSDK.getUserPlugin().isSupportFunction(
				UserFunctionType.kUserFuncTypeGuestRegister))
			m_agentSDK.getUserPlugin().doGuestRegister(null);
	}

	// 获取用户名
	public String getUserName() {
		// Returns "" when login is unsupported, without asking the plugin.
		return m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn) ? m_agentSDK.getUserPlugin().getUserName() : "";
	}

	//获取userid
	public String getUserID() {
		
		// Same login gate as getUserName. The plugin's ID is returned as it is.
		return m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn) ? m_agentSDK.getUserPlugin().getUserID() : "";
	}
	
	// 进入平台中心
	public void enterPlatformCenter() {
		// isSupportPlatformCenter exposes the same check this call is gated on. When the check
		// fails, the call does nothing.
		if (m_agentSDK.getUserPlugin().isSupportFunction(
				UserFunctionType.kUserFuncTypeEnterPlatformCenter))
			
			m_agentSDK.getUserPlugin().enterPlatformCenter(null);
	}
	
	public boolean isSupportPlatformCenter() { 
		return  m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeEnterPlatformCenter); 
	}

	// 进入平台论坛
	public void enterPlatformForum() {
		// Forum and feedback each have their own function type, and an unsupported one makes the
		// call a no-op.
		if (m_agentSDK.getUserPlugin().isSupportFunction(
				UserFunctionType.kUserFuncTypeEnterForum))
			m_agentSDK.getUserPlugin().enterPlatformForum(null);
	}

	// 进入平台反馈
	public void enterPlatformFeedback() {
		if (m_agentSDK.getUserPlugin().isSupportFunction(
				UserFunctionType.kUserFuncTypeFeedback))
			m_agentSDK.getUserPlugin().enterPlatformFeedback(null);		
	}

	// 获取平台ID
	public String getPlatformID() {
		// Falls back to "aaaa" only when no activity has been set. Otherwise the platform_suffix
		// resource decides, and getChannelID compares against it.
		String strPlatfromId = "aaaa";
		if (gameActivity != null) {
			strPlatfromId = gameActivity.getString(R.string.platform_suffix);
		}
		return strPlatfromId;
	}
	
	// 获取渠道ID
	public String getChannelID() {
		String strChannelId = "0";
		if (gameActivity != null) {
			// For this platform ID the channel comes from the manifest meta-data key
			// JH_GAME_CHANNEL_ID instead of the string resource. Bundle.getString gives null when
			// that key is absent.
			if ("jhad".equals(getPlatformID()))
			{
				try {
					 ApplicationInfo info = gameActivity.getPackageManager()
					 .getApplicationInfo(gameActivity.getPackageName(),
					 PackageManager.GET_META_DATA);
					 Bundle metaData = info.metaData;
					 strChannelId =
					 metaData.getString("JH_GAME_CHANNEL_ID");
					
				} catch (PackageManager.NameNotFoundException e) {
					// If the package lookup fails, the default "0" is returned.
					e.printStackTrace();
				}
			} else {
				strChannelId = gameActivity.getString(R.string.channel_id);
			}
		}
		return strChannelId;
	}

	
	// 游戏销毁
	public void release() {
		// Only the agent is released. The static reference is kept, so a later constructor reuses
		// this same instance.
		m_agentSDK.release();
	}
	

	// 获取平台type索引
	public int getPlatformName() {
		int nPlatfrom = 0;
		if (gameActivity != null) {
			// The resource must hold a decimal integer such as "3". Otherwise Integer.valueOf
			// throws NumberFormatException, which is not caught here.
			String strPlatfromName = gameActivity.getString(R.string.platform_typeindex);
			nPlatfrom = Integer.valueOf(strPlatfromName);
		}
		return nPlatfrom;
	}
	
	
	public void showPauseScreen() {
		// Gated on its own function type, and the plugin gets null parameters.
		if (m_agentSDK.getUserPlugin().isSupportFunction(
				UserFunctionType.kUserFuncTypeShowPauseScreen))
			m_agentSDK.getUserPlugin().showPauseScreen(null);
		
	}
		
	public boolean showExitScreen() { 
	       // Returns false in every case, even after the platform's exit screen has been shown.
	       if(m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeShowExitScreen)){ 
	           m_agentSDK.getUserPlugin().showExitScreen(null); 
	       } 
	       return false; 
	   } 
	
	/**
	 * Hook for subclasses. The constructor calls it once per instance with an activity, right
	 * after the agent exists and before initSDK.
	 */
	public abstract void SetSDKRelatedListener();

	/**
	 * Static, so the activity passed to the most recent constructor, even a null one, is the one
	 * every instance uses.
	 */
	protected static GameApp gameActivity = null;
	
	// 进入客服中心
	public void enterService(String serviceName, String roleID, String roleName){
		// The three arguments go into the map unchanged, so null arguments are forwarded as null
		// values.
		if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeEnterService)){
			HashMap<String, String> hmMsg = new HashMap<String, String>();
			hmMsg.put("serviceName", serviceName);
			hmMsg.put("roleID", roleID);
			hmMsg.put("roleName", roleName);
			m_agentSDK.getUserPlugin().enterService(hmMsg);
		}
	}

	// 保存后台相关的值
	public void setValues(String jsonContent) {
		// Each key is optional: a missing one keeps the field's previous value, and invalid JSON
		// changes none of them.
		JSONObject jsonRes = null;
		try {
			jsonRes = new JSONObject(jsonContent);
			
			if (jsonRes.has("userId")) {
				m_userIDForPay = jsonRes.getString("userId");
				Log.d(TAG, "setValues: userID: " + m_userIDForPay);
			}
			if (jsonRes.has("accessToken")) {
				m_accessTokenForPay = jsonRes.getString("accessToken");
				// Only the fact that the token was set is logged, not its value.
				Log.d(TAG, "setValues: accessToken set");
			}
			if (jsonRes.has("callbackURL")) {
				m_payCallbackURLForPay = jsonRes.getString("callbackURL");
				Log.d(TAG, "setValues: callbackURL: " + m_payCallbackURLForPay);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
		// 防沉迷查询
		if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeAntiAddictionQuery)) {
			// Runs even when the JSON was invalid, using whatever the fields already hold, which
			// is "" on a new instance. The keys sent are lowercase "userid" and "accesstoken".
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userid", m_userIDForPay);
			params.put("accesstoken", m_accessTokenForPay);
			m_agentSDK.getUserPlugin().doAntiAddictionQuery(params);
		}	
	}


	// 弹出渠道分区页面，要求玩家重选区服，需要设置dex包，没有则不起作用
	public void selectServer() {
		/**
		 * 使用反射调用dex中的渠道分区，如果没有正确的dex或者方法，则不进行渠道分区，但是代码不会出错。
		 */
		try {
			Class<?> ValviVikHelper = Class.forName("sdkplugin.framework.protocol.ValviVikHelper");
			
			// getDeclaredMethod finds only a method declared on that class itself and taking no
			// parameters. invoke(null) then requires that method to be static.
			Method SelectServer = ValviVikHelper.getDeclaredMethod("SelectServer");
			SelectServer.invoke(null);
		
		} catch (ClassNotFoundException e) {
			e.printStackTrace(); //dex文件没有提供渠道分区功能GameDreamerHelper，不会调用界面
		} catch (NoSuchMethodException e) {
			e.printStackTrace(); //没有相应的渠道分区方法，不会调用界面
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// An exception thrown inside SelectServer arrives wrapped as InvocationTargetException
			// and is only printed.
			e.printStackTrace();  
		}	

	}
	

	// 通过反射调用dex中的接口检测是否存在有效的服务器
	public void checkServer(String serverID) {
		try {
			Class<?> ValviVikHelper = Class.forName("sdkplugin.framework.protocol.ValviVikHelper");
			
			// Same lookup as selectServer, but the static method must take exactly one String
			// parameter.
			Method CheckServer = ValviVikHelper.getDeclaredMethod("CheckServer", String.class);
			// serverID is passed through as it is, even when null, and any return value is
			// discarded.
			CheckServer.invoke(null, serverID);
		
		} catch (ClassNotFoundException e) {
			e.printStackTrace(); //dex文件没有提供GameDreamerHelper
		} catch (NoSuchMethodException e) {
			e.printStackTrace(); //没有相应的检测方法
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// Every failure, including one thrown inside CheckServer, is printed and swallowed, so
			// the caller gets no signal of whether the check ran.
			e.printStackTrace();
		}	
	}
}
