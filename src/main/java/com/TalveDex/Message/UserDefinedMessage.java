/*
 * Reports custom events and key-value logs. The first time the singleton accessor creates the
 * instance it starts the event timer in RecordEventUtil, which TalveDexCore relies on at startup.
 * Both public senders go through the synchronized getUserDefinedMessageJson, which fills static
 * fields with device details and uses the caller's eventID as the JsonUtil interface ID. It
 * appends the fields in a fixed order and queues the result with the event ID and data, tagged by
 * type.
 */
package com.TalveDex.Message;

import com.TalveDex.Entity.ExtraDataBean;
import com.TalveDex.Util.DateUtil;
import com.TalveDex.Util.GetInformation;
import com.TalveDex.Util.JsonUtil;
import com.TalveDex.Util.NetThreadPool;
import com.TalveDex.Util.RecordEventUtil;

public class UserDefinedMessage {
	private static UserDefinedMessage userDefinedMessage=null;
	
	private static String appKey;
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
	private static String eventTime;
	private static String userDefinedType;
	private static String eventAmount;
	private static String gExtraData;
	
	private  GetInformation getInformation;
	
	private UserDefinedMessage()
	{
	}
	
	public static UserDefinedMessage getUserDefinedMessage()
	{
		if(userDefinedMessage==null)
		{
			userDefinedMessage=new UserDefinedMessage();
			// Runs only on first creation; after removeUserDefinedMessage, a later call creates a
			// new instance and calls eventTimerStart again.
			RecordEventUtil.eventTimerStart();
		}
		return userDefinedMessage;
	}

	/**
	 * Only drops the reference; nothing here stops the event timer started at creation.
	 */
	public static void removeUserDefinedMessage() {
	    if (userDefinedMessage!=null)
	        userDefinedMessage=null;
    }

	/**
	 * Unlike the other message builders this has no try/catch, so an exception here, such as from
	 * a null ExtraDataBean, reaches the caller.
	 */
	public synchronized void getUserDefinedMessageJson (String eventID, String type, String data) {
		getInformation = GetInformation.getGetInformation();
		appKey = getInformation.getMetaData("LEDAO_APP_KEY");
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
		eventTime = DateUtil.getDateEN();
		userDefinedType = type;
		eventAmount = data;
		gExtraData = ExtraDataBean.getExtraDataBean().getExtraData();
		String msgJSON = new JsonUtil(eventID)
				.appendRaw( appKey)
				.appendRaw( appChannel)
				.appendRaw( appVersion)
				.appendRaw(appSystem)
				.appendRaw(deviceSystemVersion)
				.appendRaw(modelCode)
				.appendRaw( deviceResolution)
				.appendRaw( deviceCode)
				.appendRaw( operator)
					.appendRaw( ipAddress)
					.appendRaw( mobileNetType)
					.appendRaw( eventTime)
					.appendRaw( userDefinedType)
					.appendRaw( eventAmount)
					.appendRaw( gExtraData)
					.getJson("UserDefinedMessage");
		// Type 0001 from sendUserDefinedMessage is tagged UserMessage; any other type, here 0004
		// from sendUserDefinedLogMessage, is tagged UserDefinedMessage.
		if (type.equals("0001")) {
			NetThreadPool.getThreadPool().executeThread(msgJSON, "UserMessage", eventID, data);
		} else {
			NetThreadPool.getThreadPool().executeThread(msgJSON, "UserDefinedMessage", eventID, data);
		}
	}
	
	/**
	 * The count is sent as text; count 3 becomes data "3" in the amount field.
	 */
	public void sendUserDefinedMessage(String eventID, int count){
		getUserDefinedMessageJson(eventID,"0001", String.valueOf(count));
	}
    /**
     * The key becomes the interface ID, and the value fills the amount field unencoded.
     */
    public void sendUserDefinedLogMessage(String key, String value){
        getUserDefinedMessageJson(key,"0004", value);
    }
}
