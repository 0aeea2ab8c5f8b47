/*
 * Declares what the game asks of the Android host: typed setting reads that each name a fallback
 * value, one map write for saving, sign-in state, achievements, scores, ads, events, rating,
 * screen-off control and text input.
 */
package com.calratec.lib3;

import java.util.Map;

/**
 * The Android side of the game (JmeFragmentBase): settings, dialogs, ads, analytics, rating and
 * Play Games. AppBase reaches it through androidIF, which stays null on the desktop.
 */
public interface IAndroid
{
	boolean loadSettBool(String key, boolean def);
	int loadSettInt(String key, int def);
	String loadSettStr(String key, String def);
	void saveSettingsMap(Map<String, Object> settings);
	boolean isSignedIn();
	void unlockAchivment(String id);
	void incrementAchivment(String id, int steps);
	void submitScore(String leaderboard, int score);
	void gp_Menu(float x, String leaderboard);
	void loadAd();
	void showAd();
	void sendEventGA(String action);
	void rate(String app);
	void setScrOFF(boolean off);
	void getInput(int type, String title, String text);
}
