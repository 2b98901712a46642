/*
 * Passes SDK setup, event recording and message reporting straight to the TalveDex library with
 * GameApp as context, and drops repeated crash and user-defined messages through one shared set.
 */
package com.dorrolin.engine.analyzer;

import com.TalveDex.Interface.TalveDexCore;
import com.TalveDex.Message.ExceptionMessage;
import com.TalveDex.Message.UserDefinedMessage;
import com.TalveDex.Util.RecordEventUtil;
import com.dorrolin.engine.GameApp;

import java.util.HashSet;

public class TalveDex {

    /**
     * Holds every crash text and user-defined message body already sent; it is never cleared here,
     * so each distinct text is sent at most once while the class stays loaded, and both senders
     * check the same set.
     */
    static HashSet<String> updateInfoSet = new HashSet<String>();

    /**
     * 利用GameApp的实例化LedoAnalyzer类
     */
	public static void initSDK() {
		TalveDexCore.CreateInstance(GameApp.getApp(), false);
	}

    public static void releaseSDK() {
        TalveDexCore.RemoveInstance();
    }

	/**
	 * 玩家第一次启动游戏时统计事件。
	 * @param strEventID 事件名
	 */
    public static void RecordEventOneTimeAtFirstPlayOneInstall(
            String strEventID)
    {
        RecordEventUtil.recordOneTimeUntilEnd(strEventID, GameApp.getApp());
    }

	/**
	 * 统计每一局游戏中只一次事件，每个玩家每局只统计一个事件。
	 * @param strEventID 事件名
	 */
	public static void RecordEventOneTimeOnePlay(String strEventID) {
		RecordEventUtil.recordEvent(strEventID, true);
	}

	/**
	 * 统计每一局游戏中多次事件，玩家每局可多次统计同一个事件
	 * @param strEventID 事件名
	 */
	public static void RecordEventMultiTimeOnePlay(String strEventID) {
		// Calls recordEvent with the same arguments as RecordEventOneTimeOnePlay, so the two
		// methods behave identically here.
		RecordEventUtil.recordEvent(strEventID, true);
	}

	/**
	 * 每个玩家每游戏安装期间只统计一次的特殊统计事件。
	 */
	public static void RecordEventOneTimeOneInstall(String strEventID) {
		RecordEventUtil.recordEvent(strEventID, false);
	}

    /**
     * 发送Lua崩溃信息
     * @param exceptionInformation 崩溃信息
     */
    public static void SendLuaCrashMessage(String exceptionInformation){
        if(!updateInfoSet.contains(exceptionInformation)){
            updateInfoSet.add(exceptionInformation);
            ExceptionMessage.getExceptionMessage().sendLuaCrashMessage(exceptionInformation);
        }
    }

    /**
     * 发送用户自定义消息
     * @param type 消息类型
     * @param logMessage 消息内容
     */
    public static void SendUserDefinedMessage(String type, String logMessage){
        // Only logMessage is the key, so a message whose body was already sent is dropped even
        // when its type differs.
        if(!updateInfoSet.contains(logMessage)){
            updateInfoSet.add(logMessage);
            UserDefinedMessage.getUserDefinedMessage().sendUserDefinedLogMessage(type, logMessage);
        }
    }
}
