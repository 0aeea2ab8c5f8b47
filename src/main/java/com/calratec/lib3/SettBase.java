/*
 * Static fields shared by every class; SCRatio is package-private and read elsewhere through
 * getSCRatio.
 */
package com.calratec.lib3;

/**
 * Settings shared by the library and the game; AppBase.simpleInitApp fills them.
 */
public class SettBase
{
	/**
	 * Screen width over height, 16:9 by default, about 1.78.
	 */
	static float SCRatio = 16f / 9f;
	/** Half width of the table at z=0 as the default camera sees it through the game's frustum. */
	public static float deskHw;
	public static String lang = "en";
	public static boolean sound_on = true;
	public static boolean screen_on = true;
	public static String youName;

	public static float getSCRatio()
	{
		return SCRatio;
	}
}
