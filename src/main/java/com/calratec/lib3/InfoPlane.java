/*
 * A scene node holding a textured quad sized from a builder, two text lines and an optional card
 * picture. The constructor copies every builder setting at build time, so later builder changes do
 * not alter a plane already built. Text and picture share the top slot: setPict clears text1, and
 * setText1 detaches the picture.
 */
package com.calratec.lib3;

import com.jme3.font.BitmapText;
import com.jme3.font.Rectangle;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;

import java.util.List;

/**
 * A plane of the interface with two text lines (text1 above text2) or a card's picture.
 */
public class InfoPlane extends Node
{
	private final List<FaceState> faces;
	private final Geometry face;
	private final BitmapText text1, text2;
	private final Button3d target;
	/**
	 * Half width and half height; UImanagerBase places buttons on the plane from them.
	 */
	final float hw, hh;
	private Geometry pict;

	InfoPlane(String name, InfoPlaneBuilder b)
	{
		super(name);
		faces = b.faces;
		hh = b.dimY;
		// Without a set width the face's aspect gives it: dimY 0.4 with aspect 2.5 makes hw 1.0.
		hw = b.dimX > 0 ? b.dimX : hh * faces.get(0).aspect();
		target = b.target;
		face = FaceState.quad(name, faces, hw, hh);
		attachChild(face);
		text1 = text(b, b.fontY);
		// The second line sits 1.1 font sizes below the first: fontY 0.15 and size 0.3 put it at
		// -0.18.
		text2 = text(b, b.fontY - b.fontSize * 1.1f);
		setLocalTranslation(b.x, b.y, b.z);
	}

	private BitmapText text(InfoPlaneBuilder b, float y)
	{
		BitmapText t = FaceState.text(b.rKeeper, b.fontNo, b.fontSize, b.fontColor);
		// The default box starts at -hw - fontX, so once the text is moved by fontX it spans the
		// plane from -hw to hw.
		t.setBox(b.fontRectangle != null ? b.fontRectangle : new Rectangle(-hw - b.fontX, 0, hw * 2, b.fontSize));
		t.setAlignment(b.fontAlign);
		t.setLocalTranslation(b.fontX, y, 0.01f);
		attachChild(t);
		return t;
	}

	public void setText1(String text)
	{
		if (pict != null) pict.removeFromParent();
		text1.setText(text);
	}

	public void setText2(String text)
	{
		text2.setText(text);
	}

	/** Shows the card's face in place of the text. */
	public void setPict(Card card)
	{
		setText1("");
		pict = new Geometry("pict", card.getGe().getMesh());
		pict.setMaterial(card.getGe().getMaterial());
		// Scales by hh / Card.H times 0.9, so a plane whose hh equals Card.H shows the card at
		// nine tenths size.
		pict.setLocalScale(hh / Card.H * 0.9f);
		// z 0.02 puts the picture in front of the texts at 0.01.
		pict.setLocalTranslation(0, 0, 0.02f);
		attachChild(pict);
	}

	/** Shows state n of the plane's faces. */
	public void setFace(int n)
	{
		FaceState.show(face, faces, n);
	}

	/** The button that a touch on the plane works, or null. */
	public Button3d getTarget()
	{
		return target;
	}

	public Node getNodePlane()
	{
		return this;
	}
}
