/*
 * Drives a headless Main through the main menu, options, rules and in-game menu by pressing
 * buttons and sending input events. It then checks the attached states, what is shown, the button
 * labels and the static Sett values. Each test builds its own Headless, plain or with android(),
 * and the @After method stops it.
 */
package com.calratec.nine;

import com.calratec.lib3.Button3d;
import com.calratec.lib3.InputEvent;
import com.calratec.lib3.InputEvent.ETYPE;
import com.jme3.app.SimpleApplication;
import com.jme3.font.BitmapText;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The menu, the options, back and the in-game menu of a headless Main. */
public class MenuTest
{
	private Headless h;

	@After
	public void stop()
	{
		h.stop();
		// Sett.lang is static and outlives the test, so a switch to Russian would leave later
		// tests reading Russian labels.
		Sett.lang = "en";
	}

	@Test
	public void desktopStartShowsTheMenu() throws Exception
	{
		h = new Headless().start();
		for (String b : "btn_game btn_help btn_options btn_quit btn_sound btn_lang_en btn_lang_ru".split(" "))
			h.waitFor(() -> h.shown(h.app.UIM.getButton(b)));
		assertTrue(h.call(() -> h.shown(h.app.UIM.getPlane('P')) && !h.app.GAME.isEnabled()));
		assertEquals("New game", h.call(() -> Headless.text(h.app.UIM.getButton("btn_game"))));
		// SimpleApplication's default Escape-to-exit mapping has been removed, so that key cannot
		// end the app.
		assertFalse(h.app.getInputManager().hasMapping(SimpleApplication.INPUT_MAPPING_EXIT));
	}

	@Test
	public void menuOpensTableOptionsRulesAndBackReturns() throws Exception
	{
		h = new Headless().start();
		h.press("btn_game");
		assertTrue(h.call(() -> h.app.getStateManager().hasState(h.app.GAME) && h.app.GAME.isEnabled()));
		assertTrue(h.call(() -> h.shown(h.app.GAME.getCS('T').getCards().get(0).getGe())));
		// F10 toggles popup 'B': the first press shows it and the second hides it.
		h.event(ETYPE.F10, null, false);
		assertTrue(h.call(() -> h.shown(h.app.UIM.getPopup('B'))));
		h.event(ETYPE.F10, null, false);
		assertFalse(h.call(() -> h.shown(h.app.UIM.getPopup('B'))));
		// BACK from the game returns to the menu state, and from the options below it hides plane
		// 'E'.
		h.event(ETYPE.BACK, null, false);
		assertTrue(h.call(() -> h.app.getStateManager().hasState(h.app.MENU) && h.shown(h.app.UIM.getButton("btn_game"))));
		h.press("btn_options");
		assertTrue(h.call(() -> h.shown(h.app.UIM.getPlane('E')) && h.shown(h.app.UIM.getButton("btn_back_1"))));
		h.event(ETYPE.BACK, null, false);
		assertFalse(h.call(() -> h.shown(h.app.UIM.getPlane('E'))));
		h.press("btn_help");
		assertTrue(h.call(() -> Headless.text(h.app.UIM.getPopup('A')).startsWith("Rules|Each player")));
	}

	@Test
	public void soundAndLanguageSwitch() throws Exception
	{
		h = new Headless().start();
		h.press("btn_sound");
		// Sound starts on, so one press turns it off and a second press turns it back on.
		assertFalse(Sett.sound_on);
		h.press("btn_sound");
		assertTrue(Sett.sound_on);
		h.press("btn_lang_ru");
		assertEquals("ru", Sett.lang);
		assertEquals("Настройки", h.call(() -> Headless.text(h.app.UIM.getButton("btn_options"))));
		// The chosen language's button is the one left undimmed.
		assertTrue(h.call(() -> h.dimmed(h.app.UIM.getButton("btn_lang_en")) && !h.dimmed(h.app.UIM.getButton("btn_lang_ru"))));
		h.press("btn_lang_en");
		assertEquals("Options", h.call(() -> Headless.text(h.app.UIM.getButton("btn_options"))));
	}

	@Test
	public void everyFontHasTheLettersOfTheRussianTexts() throws Exception
	{
		h = new Headless().start();
		h.press("btn_lang_ru");
		h.press("btn_help");
		StringBuilder shown = new StringBuilder();
		h.run(() -> h.app.getRootNode().depthFirstTraversal(s -> {
			if (s instanceof BitmapText) shown.append(((BitmapText) s).getText());
		}));
		assertTrue(shown.toString().contains("Правила"));
		// Every character gathered from the scene, menu and rules text alike, must have a glyph in
		// each of fonts 0 to 3, and a null glyph names the font and the letter.
		for (int font = 0; font < 4; font++)
			for (char c : shown.toString().toCharArray())
				assertNotNull("font " + font + " lacks " + c, h.app.getRess().getFont(font).getCharSet().getCharacter(c));
	}

	@Test
	public void quitSavesAndEnds() throws Exception
	{
		h = new Headless().android().start();
		Button3d quit = h.call(() -> h.app.UIM.getButton("btn_quit"));
		h.event(ETYPE.BUTTON_DOWN, quit, false);
		// The release goes straight into Tools.inputEvents with true, not through h.event like the
		// press.
		Tools.inputEvents.add(new InputEvent(ETYPE.BUTTON_UP, quit, true, ""));
		// Polls up to 100 times at 50 ms, about 5 s, for quit to destroy the context.
		for (int i = 0; i < 100 && h.app.getContext().isCreated(); i++) Thread.sleep(50);
		assertFalse(h.app.getContext().isCreated());
		assertEquals("en", h.prefs.get("LANGUAGE"));
	}

	@Test
	public void optionsKeepTheChangesOnOk() throws Exception
	{
		h = new Headless().android().start();
		h.press("btn_options");
		// The chosen back is the undimmed one, as with the language buttons.
		h.press("btn_back_3");
		assertTrue(h.call(() -> h.dimmed(h.app.UIM.getButton("btn_back_1")) && !h.dimmed(h.app.UIM.getButton("btn_back_3"))));
		// Both settings start on, as the cancel test shows, so these presses turn them off.
		h.press("btn_show_move");
		h.press("btn_screen_on");
		// CLICK_NAME sets the first player's name, which after OK reads Bob.
		h.event(ETYPE.CLICK_NAME, null, false);
		h.press("btn_ok");
		assertEquals(3, (int) h.call(() -> h.app.GAME.getBK()));
		assertFalse(Sett.showMove || Sett.screen_on);
		assertEquals("Bob", Sett.players.get(0));
		assertTrue(h.call(() -> h.app.getStateManager().hasState(h.app.MENU)));
	}

	@Test
	public void optionsDropTheChangesOnCancel() throws Exception
	{
		h = new Headless().android().start();
		h.press("btn_options");
		h.press("btn_back_2");
		h.press("btn_show_move");
		h.press("btn_screen_on");
		h.event(ETYPE.CLICK_NAME, null, false);
		// Cancel keeps back 1, both toggles on and the name Player.
		h.press("btn_cancel");
		assertEquals(1, (int) h.call(() -> h.app.GAME.getBK()));
		assertTrue(Sett.showMove && Sett.screen_on);
		assertEquals("Player", Sett.youName);
	}
}
