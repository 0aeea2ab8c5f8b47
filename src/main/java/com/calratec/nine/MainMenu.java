/*
 * Shows the main menu plane and routes its button, radio and checkbox callbacks. The table and
 * options buttons swap this state out for GAME or OPTION, help opens a popup, and quit goes
 * through main.backPressed. The language and sound controls write straight into Sett. Every
 * control's parent node is this state's node, which is attached to the root in initialize and
 * removed in cleanup.
 */
package com.calratec.nine;

import com.jme3.animation.AnimEventListener;
import com.jme3.app.Application;
import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.scene.Node;
import com.calratec.lib3.ButtonListener;
import com.calratec.lib3.Wnd;

/**
 * The main menu: to the table, the rules, the options, quit, sound and language. Its buttons and
 * the Play Games panel hang under its node.
 */
public class MainMenu extends AbstractAppState implements ButtonListener
{
	private final Main main;
	private final Node node = new Node("menu");

	public MainMenu(Main main)
	{
		this.main = main;
	}

	@Override
	public void initialize(AppStateManager stateManager, Application app)
	{
		super.initialize(stateManager, app);
		node.attachChild(main.UIM.getPlane('P'));
		main.getRootNode().attachChild(node);
		// The sound switch and the language pair are set from Sett on every attach, so they match
		// changes made while the menu was detached. Any language other than "ru" lights the
		// English button.
		main.UIM.getButton("btn_sound").setOn(Sett.sound_on);
		main.UIM.getButton("btn_lang_en").setOn(!Sett.lang.equals("ru"));
		main.UIM.getButton("btn_lang_ru").setOn(Sett.lang.equals("ru"));
		main.getUIM2().updateMoreCaptions(main.GAME.getGameState() == GamePlayAppState.GameState.GAMEOVER);
	}

	@Override
	public void cleanup()
	{
		super.cleanup();
		node.removeFromParent();
	}

	private void open(AppState state)
	{
		// Detaching leads the state manager to run cleanup, which takes the menu node off the
		// scene before the new state adds its own planes.
		main.getStateManager().detach(this);
		main.getStateManager().attach(state);
		state.setEnabled(true);
	}

	@Override
	public void clickButton(String name)
	{
		switch (name)
		{
			case "btn_game": open(main.GAME); break;
			case "btn_options": open(main.OPTION); break;
			case "btn_help":
				main.UIM.showPopup('A', Tools.getText(105), Tools.getText(103), Tools.getText(1), "", "", Wnd.PU_TYPE.CANCEL_ONLY, 0.25f);
				break;
			case "btn_quit": main.backPressed(); break;
		}
	}

	@Override
	public void selectRadio(String name)
	{
		// Any radio name except btn_lang_ru selects English, and the captions are then redrawn in
		// the new language.
		Sett.lang = name.equals("btn_lang_ru") ? "ru" : "en";
		main.UIM.updateCaptions();
		main.getUIM2().updateMoreCaptions(main.GAME.getGameState() == GamePlayAppState.GameState.GAMEOVER);
	}

	@Override
	public void changeCheckbox(String name, boolean state)
	{
		if (name.equals("btn_sound")) Sett.sound_on = state;
	}

	@Override
	public Node getParentNode(String name)
	{
		return node;
	}

	@Override
	public AnimEventListener getAEL()
	{
		return null;
	}
}
