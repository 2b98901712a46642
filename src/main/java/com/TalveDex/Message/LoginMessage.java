/*
 * Sends the login report at startup. sendLoginMessage first queues an HTTPS fetch of a per-app
 * JSON config, its URL built from gConfigAddress and the LEDAO_APP_KEY meta-data, then calls
 * GetLoginMessageJson. That method fills static fields with app and device details, appends them
 * to a JsonUtil under LD0000, and queues the result tagged LoginMessage.
 */
package com.TalveDex.Message;

import com.TalveDex.Entity.ExtraDataBean;
import com.TalveDex.Util.DateUtil;
import com.TalveDex.Util.GetInformation;
import com.TalveDex.Util.JsonUtil;
import com.TalveDex.Util.NetThreadPool;
import com.TalveDex.Util.ThreadGetUrlHttpsGetTask;

public class LoginMessage {
	private static GetInformation getInformation;
	private static LoginMessage loginMessage=null;
	private static String appID;
	private static String appChannel;
	private static String appVersion;
	private static String appSystem;
	private static String deviceSystemVersion;
	private static String modelCode;
	private static String deviceResolution;
	private static String deviceCode;
	private static String operator;
	private static String ipAddress;
	private static String mobileNetType;
	private static String loginTime;
	private static String gExtraData;
	
	private static String INTERFACEID="LD0000";
	/**
	 * Public and mutable; changing it before sendLoginMessage changes the host of the config URL.
	 */
	public static String gConfigAddress="stats-config.example";
	
	private LoginMessage()
	{
	}
	
	/**
	 * The constructor is private, so this lazy accessor is the only way to obtain the instance.
	 */
	public static LoginMessage getLoginMessage()
	{
		if(loginMessage==null)
			loginMessage=new LoginMessage();
		return loginMessage;
}
	public void GetLoginMessageJson()
	     {  		
		// Failures, including a missing ExtraDataBean, are printed and the login report is
		// dropped; the config fetch already queued by sendLoginMessage is unaffected.
		try {
			getInformation = GetInformation.getGetInformation();
			appID = getInformation.getMetaData("LEDAO_APP_KEY");
			appChannel = getInformation.getMetaData("LEDAO_CHANNEL");
			appVersion = getInformation.getAppVersionNameCode();
			appSystem = "Android";
			deviceSystemVersion = getInformation.getSystemVersion();
			modelCode = getInformation.getDeviceTypeAndName();
			deviceResolution = getInformation.getResolution();
			deviceCode = getInformation.getMacAddress(null);
			operator = getInformation.getMobileOperator();
			ipAddress = getInformation.getLocalIpAddress();
			mobileNetType = getInformation.getNetworkType();
			loginTime = DateUtil.getDateEN();
			gExtraData = ExtraDataBean.getExtraDataBean().getExtraData();
			String msgJSON = new JsonUtil(INTERFACEID)
					.appendRaw( appID)
					.appendRaw( appChannel)
					.appendRaw( appVersion)
					.appendRaw( appSystem)
					.appendRaw( deviceSystemVersion)
					.appendRaw( modelCode)
					.appendRaw( deviceResolution)
					.appendRaw( deviceCode)
					.appendRaw( operator)
					.appendRaw( ipAddress)
					.appendRaw( mobileNetType)
					.appendRaw( loginTime)
					.appendRaw( gExtraData)
					.getJson("LoginMessge");
			NetThreadPool.getThreadPool().executeThread(msgJSON,"LoginMessage",null,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		}
	
	public void sendLoginMessage(){
		String configUrl = "https://"+gConfigAddress+"/"+GetInformation.getGetInformation().getMetaData("LEDAO_APP_KEY") + ".json";
		NetThreadPool.getThreadPool().executeThread(new ThreadGetUrlHttpsGetTask(configUrl));
		GetLoginMessageJson();
	}
}
