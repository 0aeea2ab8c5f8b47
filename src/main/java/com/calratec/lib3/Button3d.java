/*
 * Builds a button node from a Button3dBuilder's current values: a quad of the first face, sized by
 * BSIZE, and a centred caption. TouchDown and TouchUp form the press cycle: they scale the node
 * and play a sound. Only a release still over the button acts, calling the listener according to
 * the button's type. A RADIO button reaches the other members of its group through the shared
 * button list and its group number.
 */
package com.calratec.lib3;

import com.jme3.font.BitmapText;
import com.jme3.math.ColorRGBA;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;

import java.util.List;

/**
 * A button of the 3D interface: a push button, a CHECK that flips between its two faces, or a
 * radio button of a group, whose unselected members show their second face.
 */
public class Button3d extends Node
{
	public enum BTYPE { PUSH, CHECK, RADIO }
	public enum BSIZE { SMALL, MEDIUM, LARGE }
	/**
	 * Full heights by BSIZE ordinal; the node keeps half of each as dy.
	 */
	private static final float[] HEIGHT = {0.45f, 0.6f, 0.9f};

	private final RessKeeper rKeeper;
	private final ButtonListener listener;
	private final List<FaceState> faces;
	private final List<Button3d> group;
	private final BTYPE type;
	final int radioGroup;
	final float dx, dy;
	private final Geometry face;
	private final BitmapText text;
	private boolean on;

	Button3d(String name, Button3dBuilder b)
	{
		super(name);
		rKeeper = b.rKeeper;
		listener = b.listener;
		faces = b.faces;
		group = b.btnList;
		type = b.type;
		// Non-radio buttons take -1, which keeps them out of the TouchUp radio loop for every
		// group numbered other than -1.
		radioGroup = type == BTYPE.RADIO ? b.group : -1;
		dy = HEIGHT[b.size.ordinal()] / 2;
		// Width follows the first face's pixel aspect: a LARGE button has dy 0.45, so a face twice
		// as wide as it is high gives dx 0.9.
		dx = dy * faces.get(0).aspect();
		face = FaceState.quad(name, faces, dx, dy);
		attachChild(face);
		text = FaceState.text(rKeeper, 0, dy * 0.7f, ColorRGBA.Black);
		attachChild(text);
		// a button that no caption reaches shows its name
		setText(name.replace("btn_", ""));
		// A CHECK always starts checked whatever selected says; other types start with the
		// builder's selected flag.
		setOn(b.selected || type == BTYPE.CHECK);
		setLocalTranslation(b.x, b.y, b.z);
	}

	public float getDx()
	{
		return dx;
	}

	/** The caption, made smaller where it is wider than the button. */
	public void setText(String caption)
	{
		text.setSize(dy * 0.7f);
		text.setText(caption);
		if (text.getLineWidth() > dx * 1.8f) text.setSize(text.getSize() * dx * 1.8f / text.getLineWidth());
		// Centres the line across and lifts it by half a line height; the small z puts it in front
		// of the face.
		text.setLocalTranslation(-text.getLineWidth() / 2, text.getLineHeight() / 2, 0.01f);
	}

	/** Checked or selected: the first face; else the second, where there is one. */
	public void setOn(boolean on)
	{
		this.on = on;
		// A one-state button keeps its face, and on then only changes what a CHECK reports.
		if (FaceState.states(faces) > 1) FaceState.show(face, faces, on ? 0 : 1);
	}

	public void TouchDown()
	{
		setLocalScale(0.92f);
		((AppBase) rKeeper).SOUND.playSound("КнопкаВниз");
	}

	public void TouchUp(boolean stillOver)
	{
		setLocalScale(1f);
		((AppBase) rKeeper).SOUND.playSound("КнопкаВверх");
		// A release off the button only restores its size.
		if (!stillOver) return;
		switch (type)
		{
			case PUSH: listener.clickButton(getName()); break;
			case CHECK:
				setOn(!on);
				listener.changeCheckbox(getName(), on);
				break;
			case RADIO:
				// Every button in the shared list with the same group is set: this one on, the
				// rest off.
				for (Button3d b : group)
					if (b.radioGroup == radioGroup) b.setOn(b == this);
				listener.selectRadio(getName());
				break;
		}
	}
}
