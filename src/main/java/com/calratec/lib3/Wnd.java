/*
 * A popup node built once and reused: the constructor lays out a frame quad, the caption near the
 * top, the message below it and the buttons, and show later only swaps the texts and which of the
 * left and right buttons are attached. The popup is the ButtonListener of its own buttons, so
 * clickButton removes it from the scene and reports the button's name to the owner set with
 * setMyOwner.
 */
package com.calratec.lib3;

import com.jme3.animation.AnimEventListener;
import com.jme3.font.BitmapFont;
import com.jme3.font.BitmapText;
import com.jme3.font.Rectangle;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A popup window: a caption, a message and its buttons, either a column of menu buttons
 * "pubtn_menu00".. or "pubtn_left" and "pubtn_right". A press of a button closes the popup and
 * tells the owner.
 */
public class Wnd extends Node implements ButtonListener
{
	public enum PU_TYPE { YES_ONLY, OK_CANCEL, CANCEL_ONLY }

	private final List<Button3d> buttons = new ArrayList<>();
	private final BitmapText caption, message;
	private IPUowner owner;
	private PU_TYPE pu_type = PU_TYPE.YES_ONLY;

	/** frameTexWidth: the frame texture's width in pixels, which its whole face spans. */
	public Wnd(RessKeeper rKeeper, char id, String caption, String message, float dx, float dy, int frameTexWidth, int menuButtons)
	{
		super("popup_" + id);
		attachChild(FaceState.quad(getName(), Collections.singletonList(new FaceState(rKeeper).init("Рамка1Центр", ToolsBase.singleTex)), dx, dy));
		this.caption = FaceState.text(rKeeper, 0, 0.35f, ColorRGBA.Black);
		this.caption.setBox(new Rectangle(-dx, 0, dx * 2, 0.4f));
		this.caption.setAlignment(BitmapFont.Align.Center);
		this.caption.setLocalTranslation(0, dy - 0.1f, 0.01f);
		this.message = FaceState.text(rKeeper, 0, 0.3f, ColorRGBA.Black);
		// The message box keeps 0.2 of margin inside each side of the frame.
		this.message.setBox(new Rectangle(-dx + 0.2f, 0, dx * 2 - 0.4f, dy));
		this.message.setLocalTranslation(0, dy - 0.6f, 0.01f);
		attachChild(this.caption);
		attachChild(this.message);
		setCaption(caption);
		this.message.setText(message);
		RessBase r = rKeeper.getRess();
		// Button face: atlas pixels 384 to 512 across and 0 to 64 down, with the corners given
		// bottom left, bottom right, top left, top right.
		List<FaceState> face = Collections.singletonList(new FaceState(rKeeper).init("Общий",
				r.getTextX(384), r.getTextY(64), r.getTextX(512), r.getTextY(64), r.getTextX(384), 0, r.getTextX(512), 0));
		Button3dBuilder b = new Button3dBuilder(rKeeper).setBtnList(buttons).setFaces(face).setIf(this);
		// Menu button i is centred in the i-th of n equal rows down the frame: dy 2.9 with two
		// buttons gives y 1.45 and -1.45.
		if (menuButtons > 0)
			for (int i = 0; i < menuButtons; i++)
				b.setPlace(0, dy - (i + 0.5f) * dy * 2 / menuButtons, 0.05f).build("pubtn_menu0" + i);
		else
		{
			// Left and right buttons sit a quarter of the width either side of the centre, 0.5
			// above the bottom edge.
			b.setSize(Button3d.BSIZE.MEDIUM).setPlace(-dx / 2, -dy + 0.5f, 0.05f).build("pubtn_left");
			b.setPlace(dx / 2, -dy + 0.5f, 0.05f).build("pubtn_right");
		}
	}

	/** Sets the texts; YES_ONLY shows the right button only, CANCEL_ONLY the left only. */
	void show(String caption, String message, String left, String right, PU_TYPE type, float size)
	{
		pu_type = type;
		setCaption(caption);
		this.message.setSize(size);
		this.message.setText(message);
		for (Button3d b : buttons)
		{
			boolean isLeft = b.getName().equals("pubtn_left"), isRight = b.getName().equals("pubtn_right");
			if (isLeft) b.setText(left);
			if (isRight) b.setText(right);
			// YES_ONLY hides the left button and CANCEL_ONLY the right; attaching the rest brings
			// back a button hidden by an earlier show, and menu buttons are always attached.
			if (isLeft && type == PU_TYPE.YES_ONLY || isRight && type == PU_TYPE.CANCEL_ONLY) b.removeFromParent();
			else attachChild(b);
		}
	}

	/** Shows a table in the message, its line row in red. */
	public void setTableMessage(String text, float size, int row)
	{
		message.setSize(size);
		message.setText(text);
		int start = 0;
		// Skips row newlines to find where that line starts: with text a, newline, b, newline, c
		// and row 1, start is 2 and end is 3, so only b turns red.
		for (int i = 0; i < row && start >= 0; i++)
		{
			int nl = text.indexOf('\n', start);
			start = nl < 0 ? -1 : nl + 1;
		}
		// With fewer lines than row, nothing turns red.
		if (start < 0) return;
		int end = text.indexOf('\n', start);
		message.setColor(start, end < 0 ? text.length() : end, ColorRGBA.Red);
	}

	public void setCaption(String text) { caption.setText(text); }
	public void setMyPlace(Vector3f place) { setLocalTranslation(place); }
	public void setMyOwner(IPUowner owner) { this.owner = owner; }
	public PU_TYPE getPu_type() { return pu_type; }
	public List<Button3d> getButtons() { return buttons; }

	@Override
	public void clickButton(String name)
	{
		// Removed before the owner hears of it, so the owner may show it again from its callbacks;
		// with no owner, a press only closes the popup.
		removeFromParent();
		if (owner == null) return;
		owner.popUpClosing(this, name);
		owner.popUpClosed(this, name);
	}

	@Override
	public Node getParentNode(String name) { return this; }
	@Override
	public void selectRadio(String name) { }
	@Override
	public void changeCheckbox(String name, boolean state) { }
	@Override
	public AnimEventListener getAEL() { return null; }
}
