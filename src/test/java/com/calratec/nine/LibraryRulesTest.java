/*
 * Checks lib3 rules: a waiter runs once, and only on time given to its own executor; HBoard keeps
 * the ten best scores, best first, and reports the row a new score got; popup buttons follow the
 * popup type and tell their owner about a close.
 */
package com.calratec.nine;

import com.calratec.lib3.Button3d;
import com.calratec.lib3.HBoard;
import com.calratec.lib3.IExecutor;
import com.calratec.lib3.IPUowner;
import com.calratec.lib3.InputEvent.ETYPE;
import com.calratec.lib3.WaiterElement;
import com.calratec.lib3.Wnd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The library's rules: waiters, the record table, popup buttons, a release away from a button. */
public class LibraryRulesTest
{
	@Test
	public void waitersRunOnlyTheirOwnExecutorsDueOnesOnce()
	{
		List<String> ran = new ArrayList<>();
		IExecutor a = w -> ran.add("a" + w.getInfo()), b = w -> ran.add("b" + w.getInfo());
		Tools.waiters.initWaiter(a, WaiterElement.WAITERTYPE.PICTURE_WAIT, "1", 1f);
		Tools.waiters.initWaiter(b, WaiterElement.WAITERTYPE.PICTURE_WAIT, "2", 0.5f);
		// a's waiter needs 1 s. 0.6 is short, and 0.6 + 0.5 = 1.1 runs it. The next 5 s must not
		// run it again, and none of this time reaches b.
		Tools.waiters.checkActions(a, 0.6f);
		assertTrue(ran.isEmpty());
		Tools.waiters.checkActions(a, 0.5f);
		Tools.waiters.checkActions(a, 5f);
		assertEquals(List.of("a1"), ran);
		// b's 0.5 s runs out on its first call, and the second call finds nothing left.
		Tools.waiters.checkActions(b, 0.5f);
		Tools.waiters.checkActions(b, 0.5f);
		assertEquals(List.of("a1", "b2"), ran);
	}

	@Test
	public void recordsKeepTheBestTenInOrderAndSayTheRow() throws Exception
	{
		Headless h = new Headless().android().start();
		h.stop();
		HBoard board = new HBoard(h.app);
		// Each rising score tops all before it, so it gets row 1. Then 85 ranks behind 100 and 90
		// and pushes 10 out. 15 is below the last score, 20, so it gets 0 and getReg turns 0.
		for (int score = 10; score <= 100; score += 10) assertEquals(1, board.regRecord(score));
		assertEquals(3, board.regRecord(85));
		assertEquals(3, board.getReg());
		assertEquals(0, board.regRecord(15));
		assertEquals(0, board.getReg());
		// A fresh board on the same app reads the stored table back.
		String[] rows = new HBoard(h.app).getTable().split("\n");
		assertEquals(10, rows.length);
		assertEquals("3. Player  85", rows[2]);
		assertEquals("10. Player  20", rows[9]);
	}

	@Test
	public void popupButtonsFollowTheTypeCloseAndTellTheOwner() throws Exception
	{
		Headless h = new Headless().start();
		List<String> told = new ArrayList<>();
		Wnd a = h.call(() -> h.app.UIM.getPopup('A'));
		h.run(() -> a.setMyOwner(new IPUowner()
		{
			public void popUpClosing(Wnd w, String button) { told.add("closing " + button); }
			public void popUpClosed(Wnd w, String button) { told.add("closed " + button + h.shown(w)); }
		}));
		Button3d left = a.getButtons().get(0), right = a.getButtons().get(1);
		for (Wnd.PU_TYPE type : Wnd.PU_TYPE.values())
		{
			h.run(() -> h.app.UIM.showPopup('A', "", "", "L", "R", "", type));
			assertEquals(type != Wnd.PU_TYPE.YES_ONLY, h.call(() -> h.shown(left)));
			assertEquals(type != Wnd.PU_TYPE.CANCEL_ONLY, h.call(() -> h.shown(right)));
		}
		h.press(left);
		// The owner hears of the closing first, and by the closed call the popup is already
		// hidden.
		assertEquals(List.of("closing pubtn_left", "closed pubtn_leftfalse"), told);
		// Both events carry false, unlike the true release in MenuTest's quit test, and the
		// options must not open.
		h.event(ETYPE.BUTTON_DOWN, h.app.UIM.getButton("btn_options"), false);
		h.event(ETYPE.BUTTON_UP, h.app.UIM.getButton("btn_options"), false);
		assertFalse(h.call(() -> h.app.getStateManager().hasState(h.app.OPTION)));
		h.stop();
	}
}
