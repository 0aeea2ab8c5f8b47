/*
 * Runs a headless Main per test and plays on it through queued input events and calls on the game
 * thread. Most tests start from a saved position built by Headless.position, with android() so
 * settings and service calls stay in Headless's map and log. After the table opens, they make
 * moves, wait for points or state to change, and check the popups and menu. Each test's Headless
 * is stopped after it.
 */
package com.calratec.nine;

import com.calratec.lib3.Card;
import com.calratec.lib3.InputEvent.ETYPE;
import com.calratec.lib3.Wnd;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The table of a headless Main: deal, moves, party and game over, the in-game menu. */
public class GameTableTest
{
	private Headless h;

	@After
	public void stop()
	{
		h.stop();
	}

	private int points(char set) throws Exception
	{
		// Read on the game thread, where the card sets change.
		return h.call(() -> h.app.GAME.getCS(set).getPoints());
	}

	private Card card(char set, String name) throws Exception
	{
		return h.call(() -> h.app.GAME.getCS(set).find(name));
	}

	@Test
	public void coinDealsAndTheNineOfDiamondsStarts() throws Exception
	{
		h = new Headless().start();
		h.press("btn_game");
		// Without android() or a position, the coin click deals a fresh game; L holds 12 cards as
		// soon as the event is taken.
		h.event(ETYPE.CLICK_COIN, null, false);
		assertEquals(12, (int) h.call(() -> h.app.GAME.getCS('L').length()));
		h.waitFor(() -> h.app.GAME.getCS('T').getPoints() == 30);
		// Once the ante is taken, the three seats total 270, an average of 90, and the table holds
		// 30.
		assertEquals(90, points('D') + points('L') + points('R') - 180);
		h.waitFor(() -> h.app.GAME.getCS('T').find("9D") != null || h.app.GAME.getCS('D').find("9D") != null && h.app.GAME.isMyMove());
		assertEquals(36, (int) h.call(() -> h.app.GAME.getCS('D').length() + h.app.GAME.getCS('L').length()
				+ h.app.GAME.getCS('R').length() + h.app.GAME.getCS('T').length()));
	}

	@Test
	public void aValidCardDraggedUpIsPlayedAndASeatWithoutMovePays() throws Exception
	{
		// The table has 9D, so D's 8D is playable and 6S is not. L holds KS and R holds QS, and
		// neither is playable.
		h = new Headless().android().position("D", 90, 90, 90, 30, "D:8D", "D:6S", "T:9D", "L:KS", "R:QS").start();
		h.press("btn_game");
		Card bad = card('D', "6S"), good = card('D', "8D");
		h.event(ETYPE.CARD_DOWN, bad, false);
		assertFalse(bad.isValid());
		h.run(() -> bad.getGe().move(0, 1.5f, 0));
		h.event(ETYPE.CARD_UP, bad, false);
		// An invalid card released above the hand slides back to its place.
		h.waitFor(() -> bad.getDistance() < 0.01f);
		h.event(ETYPE.CARD_DOWN, good, false);
		assertTrue(good.isValid());
		h.run(() -> good.getGe().move(0, 1.5f, 0));
		h.event(ETYPE.CARD_UP, good, false);
		// The released valid card is in the table set, with its end point below zero in y.
		assertTrue(card('T', "8D") != null && good.getEndpointM().y < 0);
		h.waitFor(() -> h.app.GAME.getCS('L').getPoints() == 80);
		assertTrue(h.call(() -> Headless.text(h.app.UIM.getPlane('B')).startsWith("Pass|")));
		// L had no move and paid 10: L goes from 90 to 80 and the table from 30 to 40.
		assertEquals(40, points('T'));
	}

	@Test
	public void theFirstEmptyHandTakesTheTableAndTheNextPartyIsDealt() throws Exception
	{
		h = new Headless().android().position("D", 90, 90, 90, 100, "D:8D", "T:9D", "L:KS", "R:QS");
		h.signedIn = true;
		h.start();
		h.press("btn_game");
		h.run(() -> h.app.GAME.move2dt(h.app.GAME.getCS('D').find("8D")));
		h.waitFor(() -> h.app.GAME.getGameState() == GamePlayAppState.GameState.PARTYOVER);
		// D's last card empties the hand, and D takes the table's 100: 90 + 100 = 190.
		assertEquals(190, points('D'));
		assertTrue(h.calls.contains("unlock YOUR_ACHIEVEMENT_ID_2"));
		assertEquals("Party over|Player won the party and takes 100", h.call(() -> Headless.text(h.app.UIM.getPopup('A'))));
		h.press(h.call(() -> h.app.UIM.getPopup('A').getButtons().get(1)));
		// Button 1 starts the next party, whose ante takes 10 from D (190 to 180) and leaves 30 on
		// the table.
		h.waitFor(() -> h.app.GAME.getCS('T').getPoints() == 30 && h.app.GAME.getCS('D').getPoints() == 180);
	}

	@Test
	public void aSeatAtZeroEndsTheGameWithARecord() throws Exception
	{
		// L starts at 0, so the party that D ends also ends the game.
		h = new Headless().android().position("D", 90, 0, 90, 30, "D:8D", "T:9D", "L:KS", "R:QS");
		h.signedIn = true;
		h.start();
		h.press("btn_game");
		h.run(() -> h.app.GAME.move2dt(h.app.GAME.getCS('D').find("8D")));
		h.waitFor(() -> h.app.GAME.getGameState() == GamePlayAppState.GameState.GAMEOVER);
		assertEquals(1, h.app.HBOARD.getReg());
		// The score goes both to the leaderboard call and into RECORDS as a "score:name" line.
		assertTrue(h.calls.contains("score 20") && h.prefs.get("RECORDS").equals("20:Player\n"));
		assertEquals(Wnd.PU_TYPE.OK_CANCEL, h.call(() -> h.app.UIM.getPopup('A').getPu_type()));
		h.press(h.call(() -> h.app.UIM.getPopup('A').getButtons().get(0)));
		assertTrue(h.call(() -> h.app.getStateManager().hasState(h.app.MENU)));
	}

	@Test
	public void inGameMenuAsksBeforeANewGameAndGoesBackToTheMenu() throws Exception
	{
		h = new Headless().android().position("D", 90, 90, 90, 30, "D:8D", "T:9D", "L:KS", "R:QS").start();
		h.press("btn_game");
		h.event(ETYPE.CLICK_MENU, null, false);
		// Entry 0 is New game, which first asks for confirmation: the state becomes ASKGAMEOVER.
		h.menu(0);
		assertEquals(GamePlayAppState.GameState.ASKGAMEOVER, h.call(() -> h.app.GAME.getGameState()));
		h.press(h.call(() -> h.app.UIM.getPopup('A').getButtons().get(0)));
		assertEquals(GamePlayAppState.GameState.INGAME, h.call(() -> h.app.GAME.getGameState()));
		h.event(ETYPE.F10, null, false);
		// Entries 3, 4 and 5 open the records, close the menu and return to the main menu; F10
		// reopens the menu before each.
		h.menu(3);
		assertTrue(h.call(() -> Headless.text(h.app.UIM.getPopup('A')).startsWith("Records|")));
		h.event(ETYPE.F10, null, false);
		h.menu(4);
		assertFalse(h.call(() -> h.shown(h.app.UIM.getPopup('B'))));
		h.event(ETYPE.F10, null, false);
		h.menu(5);
		assertTrue(h.call(() -> h.app.getStateManager().hasState(h.app.MENU)));
	}
}
