/*
 * Builds crash and exception reports and hands them to the network pool. Each public send method
 * fixes the system label and report type and passes a text body to exceptionMessageJson. That
 * method gathers app and device details from GetInformation, Base64-encodes the body, computes its
 * MD5, and appends every field to a JsonUtil under interface ID LD9999. It is synchronized because
 * it writes shared static fields before reading them back into the message; any exception while
 * building or queuing is only printed.
 */
package com.TalveDex.Message;

import com.TalveDex.Entity.ExtraDataBean;
import com.TalveDex.Util.Base64Util;
import com.TalveDex.Util.DateUtil;
import com.TalveDex.Util.GetInformation;
import com.TalveDex.Util.JsonUtil;
import com.TalveDex.Util.Md5Util;
import com.TalveDex.Util.NetThreadPool;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ExceptionMessage {
	private static ExceptionMessage gExceptionMessage=null;
	private static String gInterfaceId;
	private static String gAppID;
	private static String gAppChannel;
	private static String gAppVersion;
	private static String gAppSystem;
	private static String gDeviceSystemVersion;
	private static String gModelCode;
	private static String gDeviceResolution;
	private static String gDeviceCode;
	private static String gOperator;
	private static String gIpAddress;
	private static String gMobileNetType;
	private static String gExceptionTime;
	private static String gExceptionType;
	private static String gExceptionData;
	private static String gExceptionMD5Data;
	private static String gExtraData;
	/**
	 * Lazily creates the single shared instance, then reuses it.
	 */
	public static ExceptionMessage getExceptionMessage()
	{
		if(gExceptionMessage==null)
			gExceptionMessage=new ExceptionMessage();
		return gExceptionMessage;
	} 
	public synchronized void exceptionMessageJson(String system,String type,String data){
		try {
			gInterfaceId = "LD9999";
			gAppID = GetInformation.getGetInformation().getMetaData("LEDAO_APP_KEY");
			gAppChannel = GetInformation.getGetInformation().getMetaData("LEDAO_CHANNEL");
			gAppVersion = GetInformation.getGetInformation().getAppVersionNameCode();
			gAppSystem = system;
			gDeviceSystemVersion = GetInformation.getGetInformation().getSystemVersion();
			gModelCode = GetInformation.getGetInformation().getDeviceTypeAndName();
			gDeviceResolution = GetInformation.getGetInformation().getResolution();
			gDeviceCode = GetInformation.getGetInformation().getMacAddress(null);
			gOperator = GetInformation.getGetInformation().getMobileOperator();
			gIpAddress = GetInformation.getGetInformation().getLocalIpAddress();
			gMobileNetType = GetInformation.getGetInformation().getNetworkType();
			gExceptionTime = DateUtil.getDateEN();
			gExceptionType = type;
			// Both encoding and hashing use the raw body, so the MD5 is of the original text, not
			// of its Base64 form.
			gExceptionData = Base64Util.encodeBase64(data);
			gExceptionMD5Data = Md5Util.GetMD5Code(data);
			// Throws NullPointerException if ExtraDataBean was never created or has been removed;
			// the catch below prints it and no report is queued.
			gExtraData = ExtraDataBean.getExtraDataBean().getExtraData();
			// No field names are passed, so the order of these appendRaw calls is all that tells
			// the values apart.
			String msgJSON = new JsonUtil(gInterfaceId)
					.appendRaw( gAppID)
					.appendRaw( gAppChannel)
					.appendRaw( gAppVersion)
					.appendRaw( gAppSystem)
					.appendRaw( gDeviceSystemVersion)
					.appendRaw( gModelCode)
					.appendRaw( gDeviceResolution)
					.appendRaw( gDeviceCode)
					.appendRaw( gOperator)
					.appendRaw( gIpAddress)
					.appendRaw( gMobileNetType)
					.appendRaw( gExceptionTime)
					.appendRaw( gExceptionType)
					.appendRaw( gExceptionData)
					.appendRaw( gExceptionMD5Data)
					.appendRaw( gExtraData)
					.getJson("ExceptionMessge");
			NetThreadPool.getThreadPool().executeThread(msgJSON, "ExceptionMessage", null, null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendExceptionMessage(String exception){
		// A null argument throws here, before anything is built or sent.
		exceptionMessageJson("Android","captureException",exception.toString());
	}
    /**
     * printStackTrace includes each nested cause's stack trace once in the report.
     */
    public void sendExceptionMessage(Throwable exception){
        // The trace is written into a StringWriter so the full multi-line stack trace, not just
        // the message, becomes the report body.
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
	    exception.printStackTrace(pw);
	    try {
		    // Closing a StringWriter keeps its buffer, so writer.toString() below still returns
		    // the trace.
		    writer.close();
		    pw.close();
	    } catch (IOException e) {
		    e.printStackTrace();
	    }
        exceptionMessageJson("Android","captureException",writer.toString());
    }
	/**
	 * Same body handling as captureException, but typed catchException.
	 */
	public void sendCrashMessage(String exception){
		exceptionMessageJson("Android","catchException",exception.toString());
	}
	/**
	 * The only sender that changes the system label, to Android_Lua.
	 */
	public void sendLuaCrashMessage(String exception){
		exceptionMessageJson("Android_Lua","catchException",exception.toString());
	}

}
