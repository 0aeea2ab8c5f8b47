/*
 * Edits the options on copies. initialize loads the card back, the show-moves and screen flags,
 * and the name from GAME and Sett into fields, then lights the matching buttons. The controls
 * change only those fields, and only OK writes them back before main.backPressed leaves. Any other
 * button leaves without writing.
 */
package com.calratec.nine;

import com.jme3.animation.AnimEventListener;
import com.jme3.app.Application;
import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.scene.Node;
import com.calratec.lib3.ButtonListener;

/**
 * The options: card back, show moves, keep the screen on and the player's name. Changes are kept
 * here until OK; Cancel drops them.
 */
public class OptionAppState extends AbstractAppState implements ButtonListener
{
	private final Main main;
	private final Node node = new Node("options");
	private int back;
	private boolean showMove, screenOn;
	private String userName;

	public OptionAppState(Main main)
	{
		this.main = main;
	}

	@Override
	public void initialize(AppStateManager stateManager, Application app)
	{
		super.initialize(stateManager, app);
		for (char plane : new char[] {'E', 'G', 'H', 'I'}) node.attachChild(main.UIM.getPlane(plane));
		main.getRootNode().attachChild(node);
		back = main.GAME.getBK();
		showMove = Sett.showMove;
		screenOn = Sett.screen_on;
		setUserNameInput(Sett.youName);
		// Exactly one of btn_back_1 to btn_back_4 lights: the one whose number equals back.
		for (int i = 1; i <= 4; i++) main.UIM.getButton("btn_back_" + i).setOn(i == back);
		main.UIM.getButton("btn_show_move").setOn(showMove);
		main.UIM.getButton("btn_screen_on").setOn(screenOn);
	}

	@Override
	public void cleanup()
	{
		super.cleanup();
		node.removeFromParent();
	}

	public String getUserNameInput()
	{
		return userName;
	}

	public void setUserNameInput(String name)
	{
		userName = name;
		main.UIM.setText1(name, 'G');
	}

	@Override
	public void clickButton(String name)
	{
		if (name.equals("btn_ok"))
		{
			main.GAME.setBK(back);
			Sett.showMove = showMove;
			Sett.screen_on = screenOn;
			Sett.youName = userName;
			// Seat 0 of Sett.players is the user, so the new name also reaches the player list.
			Sett.players.set(0, userName);
		}
		main.backPressed();
	}

	@Override
	public void selectRadio(String name)
	{
		// The back number is the radio name's last digit; for example btn_back_3 gives 3, so every
		// radio name here must end in a digit.
		back = name.charAt(name.length() - 1) - '0';
	}

	@Override
	public void changeCheckbox(String name, boolean state)
	{
		// Any checkbox other than btn_show_move is taken as the screen-on switch.
		if (name.equals("btn_show_move")) showMove = state;
		else screenOn = state;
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
