/*
 * Starts MainActivity once under Robolectric and checks that the window is full screen without a
 * title. It checks that the fragment hosts a Main whose androidIF is the fragment itself, and that
 * the game thread runs. It then pauses, stops and resumes the activity, and checks that the
 * tracker, interstitial ad and API client are still the same objects and that exactly one screen
 * hit was sent.
 */
package com.calratec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Window;
import android.view.WindowManager;

import com.calratec.nine.Main;
import com.calratec.nine.MainActivity;
import com.calratec.nine.R;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start, in the package of JmeFragmentBase, whose protected fields it reads. */
@RunWith(RobolectricTestRunner.class)
public class AndroidStartTest
{
	@Test
	public void startsFullScreenWithTheGameAndTheServicesOnce() throws Exception
	{
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Window w = c.get().getWindow();
		assertTrue((w.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(w.hasFeature(Window.FEATURE_NO_TITLE));
		JmeFragmentBase f = (JmeFragmentBase) c.get().getFragmentManager().findFragmentById(R.id.jmeFragment);
		assertTrue(f.jmeapp instanceof Main);
		assertSame(f, f.jmeapp.androidIF);
		// running: the game thread answers once it is initialised
		assertTrue(f.jmeapp.enqueue(() -> f.jmeapp.UIM != null).get(60, TimeUnit.SECONDS));

		Tracker t = f.mTracker;
		InterstitialAd ad = f.interstitialAd;
		GoogleApiClient gc = f.mGoogleApiClient;
		assertTrue(ad != null && gc != null);
		// A full stop-and-restart cycle; any service rebuilt on restart would fail the assertSame
		// checks below.
		c.pause().stop().restart().resume();
		assertSame(t, f.mTracker);
		assertSame(ad, f.interstitialAd);
		assertSame(gc, f.mGoogleApiClient);
		assertEquals(1, t.hits.size());
		assertEquals("NINE.MAIN", t.hits.get(0).get("&cd"));
		c.pause().stop().destroy();
	}
}
