/*
 * Registers key, button and motion mappings with the input manager and turns them into InputEvents
 * on Tools.inputEvents, which the game polls. A left press picks the nearest shown geometry and
 * remembers either a pressed button or a dragged card. Motion then moves the dragged card over an
 * unseen plane, and the release reports BUTTON_UP or CARD_UP and forgets both.
 */
package com.calratec.nine;

import com.jme3.collision.CollisionResult;
import com.jme3.collision.CollisionResults;
import com.jme3.input.KeyInput;
import com.jme3.input.MouseInput;
import com.jme3.input.controls.ActionListener;
import com.jme3.input.controls.AnalogListener;
import com.jme3.input.controls.KeyTrigger;
import com.jme3.input.controls.MouseAxisTrigger;
import com.jme3.input.controls.MouseButtonTrigger;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Quad;
import com.calratec.lib3.Button3d;
import com.calratec.lib3.Card;
import com.calratec.lib3.InfoPlane;
import com.calratec.lib3.InputBase;
import com.calratec.lib3.InputEvent;
import com.calratec.lib3.InputEvent.ETYPE;

/**
 * Keys and the pointer to Tools.inputEvents: Escape is BACK, F10 the in-game menu, F2 a new game;
 * the pointer presses buttons, touches the coin and planes, and drags the player's cards.
 */
public class GameInput extends InputBase implements ActionListener, AnalogListener
{
	private final Main main;
	/**
	 * Set between press and release; touch sets at most one of pressed and dragged.
	 */
	private Button3d pressed;
	private Card dragged;
	/**
	 * Offset from the card's origin to the grab point in the parent's coordinates, so the card
	 * keeps its place under the pointer instead of jumping its centre to it.
	 */
	private Vector3f grab;

	public GameInput(Main main)
	{
		super(main);
		this.main = main;
	}

	@Override
	public void init()
	{
		app.getInputManager().addMapping("BACK", new KeyTrigger(KeyInput.KEY_ESCAPE));
		app.getInputManager().addMapping("F10", new KeyTrigger(KeyInput.KEY_F10));
		app.getInputManager().addMapping("NEW_GAME", new KeyTrigger(KeyInput.KEY_F2));
		app.getInputManager().addMapping("TOUCH", new MouseButtonTrigger(MouseInput.BUTTON_LEFT));
		// Four axis directions, so any pointer motion reaches onAnalog.
		app.getInputManager().addMapping("DRAG", new MouseAxisTrigger(MouseInput.AXIS_X, true), new MouseAxisTrigger(MouseInput.AXIS_X, false),
				new MouseAxisTrigger(MouseInput.AXIS_Y, true), new MouseAxisTrigger(MouseInput.AXIS_Y, false));
		app.getInputManager().addListener(this, "BACK", "F10", "NEW_GAME", "TOUCH", "DRAG");
	}

	private static void queue(ETYPE type, Object object, boolean param, String name)
	{
		Tools.inputEvents.add(new InputEvent(type, object, param, name));
	}

	@Override
	public void onAction(String name, boolean isPressed, float tpf)
	{
		if (!name.equals("TOUCH"))
		{
			// The mapping names equal the ETYPE constants BACK, F10 and NEW_GAME, so valueOf turns
			// them into types; only the press is queued.
			if (isPressed && !name.equals("DRAG")) queue(ETYPE.valueOf(name), null, false, name);
		}
		else if (isPressed) touch(pick(app.getRootNode()));
		else
		{
			// The flag tells whether the release lands on the same button, so a press moved off it
			// can be told apart.
			if (pressed != null) queue(ETYPE.BUTTON_UP, pressed, button(pick(app.getRootNode())) == pressed, pressed.getName());
			if (dragged != null) queue(ETYPE.CARD_UP, dragged, false, dragged.getName());
			pressed = null;
			dragged = null;
		}
	}

	/** The button under the pointer: itself, or the one its plane works. */
	private static Button3d button(CollisionResult hit)
	{
		if (hit == null) return null;
		Button3d b = holder(hit.getGeometry(), Button3d.class);
		InfoPlane p = holder(hit.getGeometry(), InfoPlane.class);
		// A button above the hit geometry wins; otherwise the InfoPlane's target, which may be
		// null.
		return b != null || p == null ? b : p.getTarget();
	}

	private void touch(CollisionResult hit)
	{
		if (hit == null) return;
		Geometry g = hit.getGeometry();
		InfoPlane plane = holder(g, InfoPlane.class);
		// Only cards of set 'D' are looked up, so only those can be dragged.
		Card card = main.GAME.getCS('D').find(g.getName());
		pressed = button(hit);
		// Checks go in order: button, coin, the player's card, then planes; the first match queues
		// its event.
		if (pressed != null) queue(ETYPE.BUTTON_DOWN, pressed, false, pressed.getName());
		else if (g.getName().equals("Coin")) queue(ETYPE.CLICK_COIN, g, false, g.getName());
		else if (card != null && card.getGe() == g)
		{
			dragged = card;
			// A 40 by 40 quad from -20 to 20 at the card's depth under the same parent gives
			// onAnalog a surface to cast onto; CullHint.Always keeps it unseen and makes pick skip
			// it.
			Geometry movePlane = new Geometry("move_plane", new Quad(40, 40));
			movePlane.setLocalTranslation(-20, -20, card.getGe().getLocalTranslation().z);
			movePlane.setCullHint(Spatial.CullHint.Always);
			g.getParent().attachChild(movePlane);
			grab = g.getParent().worldToLocal(hit.getContactPoint(), null).subtractLocal(g.getLocalTranslation());
			queue(ETYPE.CARD_DOWN, card, false, card.getName());
		}
		else if (plane == main.UIM.getPlane('M')) queue(ETYPE.CLICK_MENU, plane, false, plane.getName());
		else if (plane == main.UIM.getPlane('G')) queue(ETYPE.CLICK_NAME, plane, false, plane.getName());
		else if (plane != null && plane.getName().contains("pln_google_play"))
			queue(ETYPE.CLICK_MULTIPANEL, plane.worldToLocal(hit.getContactPoint(), null), false, plane.getName());
	}

	/** A dragged card follows the pointer over the move plane under its parent. */
	@Override
	public void onAnalog(String name, float value, float tpf)
	{
		if (dragged == null || dragged.getGe().getParent() == null) return;
		Node parent = dragged.getGe().getParent();
		Spatial movePlane = parent.getChild("move_plane");
		CollisionResults results = new CollisionResults();
		// With no plane, or when the pointer's ray misses the quad, the card stays where it was.
		if (movePlane == null || movePlane.collideWith(pointerRay(), results) == 0) return;
		Vector3f at = parent.worldToLocal(results.getClosestCollision().getContactPoint(), null);
		// Keeps the card's depth; only x and y follow the pointer.
		dragged.getGe().setLocalTranslation(at.x - grab.x, at.y - grab.y, dragged.getGe().getLocalTranslation().z);
	}
}
