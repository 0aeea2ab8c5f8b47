/*
 * Wraps a Main started in a headless jME context and drives it from the test thread. call and run
 * hand work to the game thread and wait for it, while event and press feed the static input queue
 * and wait until a frame has drained it. waitFor polls a condition on the game thread. As
 * IAndroid, it answers settings from the prefs map, which position fills with a saved game, and
 * records service calls in calls. android() must come before start so that Main uses it.
 */
package com.calratec.nine;

import com.calratec.lib3.Button3d;
import com.calratec.lib3.IAndroid;
import com.calratec.lib3.InputEvent;
import com.jme3.font.BitmapText;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.system.JmeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** A headless Main for the tests; with android() its settings live in a map, its services are logged. */
class Headless implements IAndroid
{
	final Main app = new Main();
	final Map<String, Object> prefs = new HashMap<>();
	final List<String> calls = new ArrayList<>();
	/**
	 * The value isSignedIn reports; set it before start.
	 */
	boolean signedIn;

	Headless android()
	{
		app.androidIF = this;
		return this;
	}

	Headless start()
	{
		app.start(JmeContext.Type.Headless, true);
		try
		{
			// the first frame runs after simpleInitApp
			call(() -> true);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		return this;
	}

	<T> T call(Callable<T> c) throws Exception
	{
		// Waits at most 30 seconds, and rethrows a failure from the game thread.
		return app.enqueue(c).get(30, TimeUnit.SECONDS);
	}

	void run(Runnable r) throws Exception
	{
		call(() -> { r.run(); return true; });
	}

	void waitFor(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		while (!call(condition))
		{
			// Each check runs on the game thread; the wait fails after 30 seconds.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** Queues an event as GameInput does and waits until a frame has taken it. */
	void event(InputEvent.ETYPE type, Object object, boolean param) throws Exception
	{
		// The event's name is the object's toString, or empty for null.
		Tools.inputEvents.add(new InputEvent(type, object, param, object == null ? "" : object.toString()));
		waitFor(Tools.inputEvents::isEmpty);
	}

	void press(Button3d button) throws Exception
	{
		event(InputEvent.ETYPE.BUTTON_DOWN, button, false);
		// Only the release carries param true.
		event(InputEvent.ETYPE.BUTTON_UP, button, true);
	}

	void press(String button) throws Exception
	{
		press(call(() -> app.UIM.getButton(button)));
	}

	/** Presses button n of popup B, the in-game menu. */
	void menu(int n) throws Exception
	{
		press(call(() -> app.UIM.getPopup('B').getButtons().get(n)));
	}

	/** A saved game in the settings: whose move, the scores of D, L, R, T, and cards as "D:8D"; the rest are beaten. */
	Headless position(String whoMove, int d, int l, int r, int t, String... cards)
	{
		prefs.put("GameState", 2);
		prefs.put("WhoMove", whoMove);
		prefs.put("InGame", 3);
		prefs.put("ScoreD", d);
		prefs.put("ScoreL", l);
		prefs.put("ScoreR", r);
		prefs.put("ScoreT", t);
		// All 36 cards are first recorded in set B, then the given cards overwrite their own
		// records, so every unnamed card stays in B.
		for (String suit : "SCDH".split(""))
			for (String rank : "6 7 8 9 10 J Q K A".split(" ")) record('B', rank + suit);
		for (String c : cards) record(c.charAt(0), c.substring(2));
		return this;
	}

	private void record(char set, String card)
	{
		// Each record has an owner equal to its set, face up, an identity transform and weight 0.
		prefs.put(card, "C:" + set + "_O:" + set + "_S:FACE_T:(0.0, 0.0, 0.0)(0.0, 0.0, 0.0, 1.0)(1.0, 1.0, 1.0)_W:0_Y");
	}

	/** Whether the button shows its second, dimmed face (an unselected radio button). */
	boolean dimmed(Button3d b)
	{
		// Compares by identity with the material that the resources return under that name.
		return ((Geometry) b.getChild(0)).getMaterial() == app.getRess().getMaterial("ОбщийПлохо");
	}

	/** Whether the spatial hangs in the scene. */
	boolean shown(Spatial s)
	{
		while (s.getParent() != null) s = s.getParent();
		// Climbs to the top parent; only a spatial under the root node counts as shown.
		return s == app.getRootNode();
	}

	/** The texts right under the node, joined by "|". */
	static String text(Node node)
	{
		// Only direct BitmapText children count, in child order; nested nodes are skipped.
		StringBuilder text = new StringBuilder();
		for (Spatial s : node.getChildren())
			if (s instanceof BitmapText) text.append(text.length() > 0 ? "|" : "").append(((BitmapText) s).getText());
		return text.toString();
	}

	void stop()
	{
		app.stop(true);
	}

	/**
	 * A missing key gives the default, and a stored value of another type throws
	 * ClassCastException.
	 */
	public boolean loadSettBool(String key, boolean def) { return (Boolean) prefs.getOrDefault(key, def); }
	public int loadSettInt(String key, int def) { return (Integer) prefs.getOrDefault(key, def); }
	public String loadSettStr(String key, String def) { return (String) prefs.getOrDefault(key, def); }
	/**
	 * Merges into the map, so keys absent from this save keep their old values.
	 */
	public void saveSettingsMap(Map<String, Object> settings) { prefs.putAll(settings); }
	public boolean isSignedIn() { return signedIn; }
	public void unlockAchivment(String id) { calls.add("unlock " + id); }
	public void incrementAchivment(String id, int steps) { calls.add("increment " + id); }
	public void submitScore(String leaderboard, int score) { calls.add("score " + score); }
	public void gp_Menu(float x, String leaderboard) { }
	public void loadAd() { }
	public void showAd() { calls.add("ad"); }
	public void sendEventGA(String action) { }
	public void rate(String app) { }
	public void setScrOFF(boolean off) { }
	/** The player answers "Bob". */
	public void getInput(int type, String title, String text) { app.stringFromDialog(type, "Bob"); }
}
