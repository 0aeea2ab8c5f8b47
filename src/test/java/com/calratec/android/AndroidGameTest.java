/*
 * Drives the real activity under Robolectric. Each test builds MainActivity, reaches the jME
 * application through the fragment, and feeds it input through the static Tools.inputEvents queue,
 * which the game thread consumes. Checks and game calls go through onGame so they run on the game
 * thread. until polls a condition and idles the Android main looper between polls so posted UI
 * work can run. The tests cover saving and restoring a game in shared preferences, a damaged save,
 * the name dialog, the ad and rate menu entries, and the Play Games panel.
 */
package com.calratec.android;

import static com.calratec.lib3.InputEvent.ETYPE.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import com.calratec.lib3.*;
import com.calratec.nine.*;
import com.calratec.nine.GamePlayAppState.GameState;
import com.calratec.nine.R;
import com.jme3.math.Vector3f;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidGameTest
{
	ActivityController<MainActivity> c;
	JmeFragmentBase f;
	Main m;

	@Test // a game saved on shutdown comes back the same and goes on
	public void savesAndRestoresTheGame() throws Exception
	{
		start(true);
		queue(CLICK_COIN, null, "");
		// play always returns false. So while it is the player's move and fewer than two cards lie
		// on the table, it plays D's first valid card and the loop goes on. The loop ends on the
		// player's move with at least two table cards.
		until(() -> onGame(() -> m.GAME.canMove() && (m.GAME.getCS('T').length() >= 2 || play())));
		String hands = onGame(this::hands);
		c.pause().stop().destroy();
		Map<String, ?> p = prefs().getAll();
		assertEquals(2, p.get("GameState"));
		assertEquals("D", p.get("WhoMove"));
		assertTrue(p.keySet().containsAll(List.of("InGame", "ScoreD", "ScoreL", "ScoreR", "ScoreT", "9D")));
		// Every one of the 36 cards is saved as a record starting with "C:".
		assertEquals(36, p.values().stream().filter(v -> (v + "").startsWith("C:")).count());
		start(true);
		assertEquals(hands, onGame(this::hands));
		// play moves a card and yields false, so n is the table size right after that move. The
		// wait then needs another table card or the player's move again, which shows the restored
		// game keeps running.
		int n = onGame(() -> play() ? 0 : m.GAME.getCS('T').length());
		until(() -> onGame(() -> m.GAME.canMove() || m.GAME.getCS('T').length() > n));
	}

	@Test // a game saved during the ante goes on with the ante after the restore
	public void gameSavedDuringTheAnteGoesOn() throws Exception
	{
		start(true);
		queue(CLICK_COIN, null, "");
		until(() -> onGame(() -> m.GAME.getCS('L').getPoints() == 90));
		c.pause().stop().destroy();
		// Stopping during the ante saves WhoMove as "N".
		assertEquals("N", prefs().getString("WhoMove", ""));
		start(true);
		until(() -> onGame(() -> m.GAME.getCS('T').getPoints() == 30
				&& (m.GAME.canMove() || m.GAME.getCS('T').length() > 0)));
	}

	@Test // a damaged card record gives a fresh table
	public void brokenCardRecordGivesAFreshTable() throws Exception
	{
		// A readable 6S record sits beside an unreadable 7S one; the whole save is dropped, not
		// just the bad card.
		prefs().edit().putInt("GameState", 2).putString("7S", "broken")
				.putString("6S", "C:D_O:D_S:FACE_T:(0.0, 0.0, 0.0)(0.0, 0.0, 0.0, 1.0)(1.0, 1.0, 1.0)_W:0_Y").commit();
		start(true);
		assertEquals(GameState.GAMEOVER, onGame(m.GAME::getGameState));
		assertEquals(36, (int) onGame(() -> m.GAME.getCS('T').length()));
		assertEquals(0, (int) onGame(() -> m.GAME.getCS('D').length()));
	}

	@Test // the name dialog's answer reaches the options
	public void nameDialogAnswerReachesOptions() throws Exception
	{
		start(false);
		m.enqueue(() -> m.getInput(0, "Your name", "Player"));
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText et = d.findViewById(R.id.etText);
		assertEquals("Player", et.getText().toString());
		et.setText("Bob");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> onGame(() -> "Bob".equals(m.OPTION.getUserNameInput())));
	}

	@Test // show ad with an event, rate opens the store page
	public void showAdSendsEventAndRateOpensStore() throws Exception
	{
		start(true);
		m.androidIF.loadAd();
		until(() -> onGame(m::isAdLoaded));
		int n = f.mTracker.hits.size();
		menu(1);
		until(() -> !onGame(m::isAdLoaded));
		assertEquals(n + 1, (int) onGame(() -> f.mTracker.hits.size()));
		assertEquals("event", f.mTracker.hits.get(n).get("&t"));
		menu(2);
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertTrue(i.getDataString().startsWith("market://details?id="));
	}

	@Test // the Play Games panel signs in, then opens achievements or the leaderboard
	public void playGamesPanelSignsInThenOpensScreens() throws Exception
	{
		start(false);
		queue(CLICK_MULTIPANEL, new Vector3f(1, 0, 0), "pln_google_play");
		until(() -> onGame(m::isSignedIn));
		assertTrue(f.mGoogleApiClient.isConnected());
		queue(CLICK_MULTIPANEL, new Vector3f(-1, 0, 0), "pln_google_play");
		assertEquals("games.ACHIEVEMENTS", next().getAction());
		queue(CLICK_MULTIPANEL, new Vector3f(0, 0, 0), "pln_google_play");
		assertEquals("games.LEADERBOARD", next().getAction());
	}

	@After
	public void end()
	{
		c.pause().stop().destroy();
	}

	void start(boolean table) throws Exception
	{
		// Tools.inputEvents is static, so it is cleared first to keep events left by a previous
		// test out of this one.
		Tools.inputEvents.clear();
		c = Robolectric.buildActivity(MainActivity.class).setup();
		f = (JmeFragmentBase) c.get().getFragmentManager().findFragmentById(R.id.jmeFragment);
		m = (Main) f.jmeapp;
		// Returns only after the game thread has run a queued call, so UIM exists before the
		// button is read.
		onGame(() -> m.UIM);
		if (table) press(m.UIM.getButton("btn_game"));
		until(() -> !table || onGame(m.GAME::isInitialized));
	}

	<T> T onGame(Callable<T> t) throws Exception
	{
		// Blocks up to 30 seconds for the game thread to run the call, and rethrows its failure.
		return m.enqueue(t).get(30, TimeUnit.SECONDS);
	}

	void queue(InputEvent.ETYPE t, Object o, String name)
	{
		Tools.inputEvents.add(new InputEvent(t, o, true, name));
	}

	void press(Button3d b)
	{
		queue(BUTTON_DOWN, b, "");
		queue(BUTTON_UP, b, "");
	}

	void menu(int i)
	{
		queue(F10, null, "");
		press(m.UIM.getPopup('B').getButtons().get(i));
	}

	void until(Callable<Boolean> t) throws Exception
	{
		for (long end = System.currentTimeMillis() + 20000; !t.call(); Thread.sleep(50))
		{
			// Runs pending main-looper tasks, such as dialogs and started activities, between
			// polls; the test fails after 20 seconds.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	Intent next() throws Exception
	{
		Intent[] i = {null};
		// The one-element array lets the lambda hand back the intent it found.
		until(() -> (i[0] = shadowOf(c.get()).getNextStartedActivity()) != null);
		return i[0];
	}

	boolean play()
	{
		m.GAME.getCS('D').getCards().stream().filter(m.GAME::validCard).findFirst().ifPresent(m.GAME::move2dt);
		// Always returns false, so it can sit inside a boolean wait condition and still keep the
		// wait going.
		return false;
	}

	String hands()
	{
		String s = "";
		// Builds, per seat in the order D, L, R, T, the sorted card names followed by the points.
		// Equal strings therefore mean equal hands and scores, whatever the card order.
		for (char k : "DLRT".toCharArray())
			s += m.GAME.getCS(k).getCards().stream().map(Card::getName).sorted().toList() + "" + m.GAME.getCS(k).getPoints();
		return s;
	}

	SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("Nine.conf", 0);
	}
}
