/*
 * Bridges the jME game to Android: onCreate registers this fragment as the application's
 * androidIF, after which AppBase forwards settings, Play Games, ad, analytics, rating, screen and
 * dialog calls here. Calls that touch views, activities or the ad go through ui, which posts to
 * the UI thread only while an activity is attached and drops the call otherwise. Results the game
 * must see, a sign-in or a dialog answer, go back with jmeapp.enqueue so they run on the game's
 * thread. mSettings, mTracker, interstitialAd and mGoogleApiClient are read here but never
 * assigned, so a subclass must set them before these calls.
 */
package com.calratec.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calratec.lib3.AppBase;
import com.calratec.lib3.IAndroid;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.jme3.app.AndroidHarnessFragment;

import java.util.Map;
import java.util.function.Consumer;

/**
 * The game's Android side: settings in mSettings, dialogs, ads, analytics, rating, Play Games and
 * keep-screen-on. The game calls it from its own thread; views and activities are touched on the
 * UI thread, answers go back through jmeapp.enqueue.
 */
public abstract class JmeFragmentBase extends AndroidHarnessFragment
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, IAndroid
{
	protected boolean GP_ACTIVATE, GP_MULTIPLAYER;
	protected SharedPreferences mSettings;
	protected GoogleAnalytics analytics;
	protected Tracker mTracker;
	protected InterstitialAd interstitialAd;
	/**
	 * A null client makes gp_Menu do nothing, and isSignedIn reads null as not signed in.
	 */
	protected GoogleApiClient mGoogleApiClient;
	protected AppBase jmeapp;
	protected boolean trakerSent;

	/** Layout and view ids: 1 alert layout, 101 its text; 2 input layout, 202 its edit text. */
	public abstract int getID(int idFor);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The cast requires the harness's application to be an AppBase; setting androidIF is what
		// makes AppBase.isAndroid true and routes its services to this fragment.
		jmeapp = (AppBase) app;
		jmeapp.androidIF = this;
	}

	/** Runs on the UI thread while the fragment still has its activity. */
	private void ui(Consumer<Activity> r)
	{
		// getActivity is read once on the calling thread; a detached fragment gives null, and the
		// request is dropped with no error.
		Activity a = getActivity();
		if (a != null) a.runOnUiThread(() -> r.accept(a));
	}

	private View inflate(Activity a, int layout)
	{
		// getID turns the game's layout number into the resource id; the view is inflated without
		// a parent because the dialog takes it through setView.
		return a.getLayoutInflater().inflate(getID(layout), null);
	}

	public void showMessage(String title, String text)
	{
		// Uses layout 1 and its text view 101; the OK button only closes the dialog.
		View v = inflate(getActivity(), 1);
		((TextView) v.findViewById(getID(101))).setText(text);
		new AlertDialog.Builder(getActivity()).setTitle(title).setView(v)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	//*****************                                Settings         ********************
	public boolean loadSettBool(String key, boolean def) { return mSettings.getBoolean(key, def); }
	public int loadSettInt(String key, int def) { return mSettings.getInt(key, def); }
	public String loadSettStr(String key, String def) { return mSettings.getString(key, def); }

	public void saveSettingsMap(Map<String, Object> settings)
	{
		// Booleans and Integers keep their type so loadSettBool and loadSettInt can read them
		// back. Every other value, a Long or a null included, is stored as its String.valueOf
		// text, so null becomes "null".
		SharedPreferences.Editor ed = mSettings.edit();
		for (Map.Entry<String, Object> e : settings.entrySet())
		{
			Object v = e.getValue();
			if (v instanceof Boolean) ed.putBoolean(e.getKey(), (Boolean) v);
			else if (v instanceof Integer) ed.putInt(e.getKey(), (Integer) v);
			else ed.putString(e.getKey(), String.valueOf(v));
		}
		// commit writes before it returns, so a load made right after sees the new values.
		ed.commit();
	}

	//*****************                                Play Games         ********************
	public boolean isSignedIn() { return mGoogleApiClient != null && mGoogleApiClient.isConnected(); }
	public void unlockAchivment(String id) { Games.Achievements.unlock(mGoogleApiClient, id); }
	public void incrementAchivment(String id, int steps) { Games.Achievements.increment(mGoogleApiClient, id, steps); }
	public void submitScore(String leaderboard, int score) { Games.Leaderboards.submitScore(mGoogleApiClient, leaderboard, score); }

	/** Not signed in: sign in. Signed in: x < 0 the achievements, else the leaderboard. */
	public void gp_Menu(float x, String leaderboard)
	{
		// Without a client no Play Games screen or sign-in is possible, so the press does nothing.
		if (mGoogleApiClient == null) return;
		ui(a ->
		{
			// connect only starts sign-in; the game learns of success only through onConnected.
			if (!isSignedIn()) mGoogleApiClient.connect();
			else a.startActivity(x < 0 ? Games.Achievements.getAchievementsIntent(mGoogleApiClient)
					: Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderboard));
		});
	}

	@Override
	public void onConnected(Bundle hint)
	{
		// The material change is queued for the game thread, and UIM is checked because it may not
		// exist yet when the connection arrives.
		jmeapp.enqueue(() ->
		{
			if (jmeapp.UIM != null) jmeapp.UIM.setGPmaterial(true);
		});
	}

	@Override
	public void onConnectionSuspended(int cause) { }

	@Override
	public void onConnectionFailed(Object result) { }

	//*****************                                Services         ********************
	public void loadAd() { ui(a -> interstitialAd.loadAd()); }

	public void showAd()
	{
		ui(a ->
		{
			if (interstitialAd.isLoaded()) interstitialAd.show();
		});
	}

	public void sendEventGA(String action)
	{
		// Every event goes under the fixed category NINE, with the game's text as the action.
		mTracker.send(new HitBuilders.EventBuilder().setCategory("NINE").setAction(action).build());
	}

	public void rate(String app)
	{
		// The store page is built from the running package's own name.
		ui(a -> a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.getPackageName()))));
	}

	public void setScrOFF(boolean off)
	{
		ui(a ->
		{
			Window w = a.getWindow();
			// off clears the keep-screen-on flag so the device may sleep; false sets it and keeps
			// the screen lit.
			if (off) w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			else w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		});
	}

	/** A text dialog; its OK answer reaches the game thread as stringFromDialog(type, answer). */
	public void getInput(int type, String title, String text)
	{
		ui(a ->
		{
			// Uses layout 2 and its edit text 202, prefilled with text.
			View v = inflate(a, 2);
			EditText et = v.findViewById(getID(202));
			et.setText(text);
			new AlertDialog.Builder(a).setTitle(title).setView(v)
					.setPositiveButton(android.R.string.ok, (d, which) ->
					{
						// The text is read on the UI thread when OK is pressed and handed to the
						// game thread; Cancel sends nothing, so a dismissed dialog brings no call.
						String answer = et.getText().toString();
						jmeapp.enqueue(() -> jmeapp.stringFromDialog(type, answer));
					})
					.setNegativeButton(android.R.string.cancel, null).show();
		});
	}
}
