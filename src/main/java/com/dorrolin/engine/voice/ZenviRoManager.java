package com.dorrolin.engine.voice;

import com.dorrolin.engine.GameApp;

/**
 * Keeps the game activity for the Zenviro voice and IM service that the native game calls.
 */
public class ZenviRoManager {
	private static GameApp sApp = null;

	/**
	 * Until Init runs, sApp stays null.
	 */
	public static void Init(GameApp app) {
		sApp = app;
	}
}
