/*
 * Holds the game's shared services and forwards every platform call to androidIF when it is set.
 * Without it, each call returns the given default or false, or does nothing, so the same game code
 * runs on desktop and Android. The constructor fixes the window settings before start.
 * simpleInitApp then computes the screen ratio and table half width, reads the saved settings, and
 * builds SOUND and HBOARD, which use those values. On shutdown, appStop runs only after initialize
 * has completed.
 */
package com.calratec.lib3;

import com.jme3.animation.AnimEventListener;
import com.jme3.app.SimpleApplication;
import com.jme3.audio.AudioListenerState;
import com.jme3.system.AppSettings;

import java.util.Map;

/**
 * The game's application: settings, sound, records, UI, input and the Android side. The services
 * go through androidIF and do nothing where it is null (the desktop).
 */
public abstract class AppBase extends SimpleApplication implements RessKeeper, IExecutor
{
	public UImanagerBase UIM;
	public RessBase RES;
	public InputBase INPUT;
	public SoundBase SOUND;
	public HBoard HBOARD;
	public CardAnimatorBase animator;
	public IAndroid androidIF;
	/**
	 * volatile so a change made on one thread is seen by showAd on another.
	 */
	private volatile boolean adLoaded;
	/**
	 * Set once initialize has finished, so destroy calls appStop only for an app that actually
	 * started.
	 */
	private boolean ready;

	public AppBase()
	{
		// no fly camera, no debug keys, no stats
		super(new AudioListenerState());
		// The settings dialog is turned off below, so this 1280 x 720 window at 60 frames per
		// second is used as given.
		AppSettings settings = new AppSettings(true);
		settings.setTitle("Nine");
		settings.setResolution(1280, 720);
		settings.setFrameRate(60);
		setSettings(settings);
		setShowSettings(false);
	}

	@Override
	public void simpleInitApp()
	{
		// The float cast keeps the ratio fractional: 1280 x 720 gives 1.778, and deskHw below
		// becomes 4.141 * 1.778, about 7.36.
		SettBase.SCRatio = cam.getWidth() / (float) cam.getHeight();
		// the default camera stands 10 above the table; the game's frustum shows 1/2.415 of that up and down
		SettBase.deskHw = 10f / 2.415f * SettBase.SCRatio;
		// On desktop each load returns its default, so the language keeps SettBase's initial
		// value.
		SettBase.lang = loadSettStr("LANGUAGE", SettBase.lang);
		SettBase.sound_on = loadSettBool("SOUND_ON", true);
		SettBase.screen_on = loadSettBool("SCREEN_ON", true);
		SettBase.youName = loadSettStr("PLAYER_NAME", "Player");
		// Built after the settings are read; HBoard loads the RECORDS setting in its constructor.
		SOUND = new SoundBase(this);
		HBOARD = new HBoard(this);
		// With this mapping gone, SimpleApplication no longer stops on its exit key; the check
		// avoids deleting a mapping that is absent.
		if (inputManager.hasMapping(INPUT_MAPPING_EXIT)) inputManager.deleteMapping(INPUT_MAPPING_EXIT);
	}

	@Override
	public void initialize()
	{
		super.initialize();
		ready = true;
	}

	/** Every shutdown path ends here: the window closed, stop(), the Android harness ending. */
	@Override
	public void destroy()
	{
		// appStop is empty here and serves as the subclass's shutdown hook; it runs before the
		// engine's own teardown.
		if (ready) appStop();
		super.destroy();
	}

	public void appStop()
	{
	}

	//*****************                                Settings         ********************
	public boolean isAndroid() { return androidIF != null; }
	public boolean loadSettBool(String key, boolean def) { return isAndroid() ? androidIF.loadSettBool(key, def) : def; }
	public int loadSettInt(String key, int def) { return isAndroid() ? androidIF.loadSettInt(key, def) : def; }
	public String loadSettStr(String key, String def) { return isAndroid() ? androidIF.loadSettStr(key, def) : def; }
	public void saveSettingsMap(Map<String, Object> settings) { if (isAndroid()) androidIF.saveSettingsMap(settings); }

	//*****************                                Services         ********************
	public boolean isSignedIn() { return isAndroid() && androidIF.isSignedIn(); }
	public void unlockAchivment(String id) { if (isAndroid()) androidIF.unlockAchivment(id); }
	public void incrementAchivment(String id, int steps) { if (isAndroid()) androidIF.incrementAchivment(id, steps); }
	public void submitScore(String leaderboard, int score) { if (isAndroid()) androidIF.submitScore(leaderboard, score); }
	public void gp_Menu(float x, String leaderboard) { if (isAndroid()) androidIF.gp_Menu(x, leaderboard); }
	public void sendEventGA(String action) { if (isAndroid()) androidIF.sendEventGA(action); }
	public void rate(String app) { if (isAndroid()) androidIF.rate(app); }
	public void setScrOFF(boolean off) { if (isAndroid()) androidIF.setScrOFF(off); }
	public void getInput(int type, String title, String text) { if (isAndroid()) androidIF.getInput(type, title, text); }
	public void showAd()
	{
		// An ad is shown only after adLoaded has been reported; adClosed clears the flag, so no
		// new show happens until another adLoaded.
		if (isAndroid() && adLoaded) androidIF.showAd();
	}
	public boolean isAdLoaded() { return adLoaded; }
	public void adLoaded() { adLoaded = true; }
	public void adClosed() { adLoaded = false; }

	//*****************                                Game hooks         ********************
	public abstract AnimEventListener getGameAEL();
	/**
	 * Receives the answer of a getInput dialog on the game thread.
	 */
	public abstract void stringFromDialog(int dialogType, String str);
	public UImanagerBase getUIM() { return UIM; }
	@Override
	public RessBase getRess() { return RES; }
	public CardAnimatorBase getAnimator() { return animator; }
}
