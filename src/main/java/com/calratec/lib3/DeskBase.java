/*
 * Owns the Desk node. init attaches a table quad, and enablePannels hangs or removes the UI
 * manager's score planes named by letters. Subclasses set up the coin, its AnimControl and its
 * channel; showCoin and initCoin place and attach the coin, and idleCoin stops and detaches it.
 */
package com.calratec.lib3;

import com.jme3.animation.AnimChannel;
import com.jme3.animation.AnimControl;
import com.jme3.math.Transform;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.shape.Quad;

/**
 * The table under everything, its score planes and the coin that is touched for a new game and
 * flies for each payment.
 */
public abstract class DeskBase
{
	protected final AppBase app;
	protected Geometry coin;
	protected AnimControl acontrol;
	protected AnimChannel achannel;
	protected char[] main_pannels;
	protected char[] more_pannels;
	private final Node node = new Node("Desk");

	public DeskBase(AppBase app)
	{
		this.app = app;
	}

	public void init()
	{
		initPlanesLetters();
		// deskHw is half the visible width, so the table reaches one unit past each side: with
		// deskHw 7.36 it is 16.72 wide.
		float w = SettBase.deskHw * 2 + 2, h = 10;
		Geometry table = new Geometry("table", new Quad(w, h));
		table.setMaterial(app.getRess().getMaterial("Стол"));
		// A Quad starts at its corner, hence the shift by half each way; z -0.1 puts it under
		// anything placed at z 0.
		table.setLocalTranslation(-w / 2, -h / 2, -0.1f);
		node.attachChild(table);
	}

	protected abstract void initPlanesLetters();

	public void enablePannels(char[] letters, boolean on)
	{
		for (char c : letters)
		{
			// Attaching a plane that already hangs elsewhere moves it here; removal works wherever
			// the plane hangs.
			if (on) node.attachChild(app.getUIM().getPlane(c));
			else app.getUIM().getPlane(c).removeFromParent();
		}
	}

	public Node getMyNode()
	{
		return node;
	}

	/** Stops the coin and takes it away. */
	public void idleCoin()
	{
		achannel.setAnim("Idle");
		coin.removeFromParent();
	}

	/** The coin to touch for a new game. */
	public void showCoin(Vector3f place)
	{
		initCoin(new Transform(place));
	}

	/** The coin at a seat, before its flight. */
	public void initCoin(Transform seat)
	{
		coin.setLocalTransform(seat);
		node.attachChild(coin);
	}
}
