package com.dorrolin.engine.voice;

import com.dorrolin.engine.GameApp;

/**
 * Keeps the game activity for the iFlyTek speech service that the native game calls.
 */
public class IFlyTekManager {
	private static GameApp sApp = null;

	/**
	 * Until Init runs, sApp stays null.
	 */
	public static void Init(GameApp app) {
		sApp = app;
	}
}
