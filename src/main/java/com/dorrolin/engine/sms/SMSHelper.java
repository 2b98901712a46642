package com.dorrolin.engine.sms;

import com.dorrolin.engine.GameApp;

/**
 * Keeps the game activity for the SMS service that the native game calls.
 */
public class SMSHelper {
	private static GameApp sApp = null;

	/**
	 * Until Init runs, sApp stays null.
	 */
	public static void Init(GameApp app) {
		sApp = app;
	}
}
