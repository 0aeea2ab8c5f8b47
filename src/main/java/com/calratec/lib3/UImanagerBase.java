/*
 * Builds the library's interface when constructed, calling init, makeButtons, makePlanes,
 * makePopups and updateCaptions in that order; subclasses override these hooks, which run before
 * the subclass's own fields are set. Buttons are kept in a list and found by name, planes and
 * popups in maps by char id. A popup is shown by attaching it to the application's root node and
 * hidden by detaching it, so being attached is what marks it as open.
 */
package com.calratec.lib3;

import com.jme3.app.SimpleApplication;
import com.jme3.font.BitmapFont;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The 3D interface: buttons, then planes, then popups, then captions. The library's own pieces are
 * the menu plane 'M', the Play Games panel 'P' and the popup 'A'.
 */
public abstract class UImanagerBase
{
	protected final RessKeeper rKeeper;
	protected final List<Button3d> buttons = new ArrayList<>();
	protected final Map<Character, InfoPlane> planes = new HashMap<>();
	protected final Map<Character, Wnd> popups = new HashMap<>();
	private final Node root;

	public UImanagerBase(RessKeeper rKeeper)
	{
		this.rKeeper = rKeeper;
		// rKeeper must also be the SimpleApplication; the cast fails otherwise.
		root = ((SimpleApplication) rKeeper).getRootNode();
		init();
		makeButtons();
		makePlanes();
		makePopups();
		updateCaptions();
	}

	protected void init() { }
	protected void makeButtons() { }
	public void updateCaptions() { }

	protected void makePlanes()
	{
		InfoPlaneBuilder b = new InfoPlaneBuilder(rKeeper).setContainer(planes).setDimY(0.4f);
		// 'M' sits 0.6 in from the table's right edge by deskHw, so deskHw must be set before this
		// runs.
		b.setFaces(face(0, 0, 128, 128, 1)).setFontY(0.15f).setPlace(SettBase.deskHw - 0.6f, -3.5f, 0.05f).build('M', "pln_menu").setText1("Menu");
		// The builder keeps fontY 0.15 from 'M'; 'P' takes two stacked quads of the atlas.
		b.setFaces(face(128, 0, 384, 96, 2)).setDimY(0.45f).setPlace(-4.5f, -2.8f, 1).build('P', "pln_google_play").setText1("Games");
	}

	/** A face of quads stacked down the common atlas, each x1..x2, y1..y2 in pixels. */
	private List<FaceState> face(int x1, int y1, int x2, int y2, int quads)
	{
		RessBase r = rKeeper.getRess();
		// h is one quad's height in texture units; rows are counted down from the atlas top.
		float u1 = r.getTextX(x1), u2 = r.getTextX(x2), h = r.getTextY(y2 - y1);
		float[] uv = new float[quads * 8];
		for (int q = 0; q < quads; q++)
		{
			float top = r.getTextY(y1) + q * h;
			// Corners go bottom left, bottom right, top left, top right, and bottom is top + h
			// because texture y runs down: face(128, 0, 384, 96, 2) on a 512-high atlas gives
			// quads from 0 to 0.1875 and from 0.1875 to 0.375.
			System.arraycopy(new float[] {u1, top + h, u2, top + h, u1, top, u2, top}, 0, uv, q * 8, 8);
		}
		return Collections.singletonList(new FaceState(rKeeper).init("Общий", uv));
	}

	protected void makePopups()
	{
		// Zero menu buttons gives the popup its left and right buttons.
		Wnd popup = new Wnd(rKeeper, 'A', "", "", 3.4f, 2.9f,
				rKeeper.getRess().getTexture("Рамка1Центр").getImage().getWidth(), 0);
		popup.setMyPlace(new Vector3f(0, 0, 2f));
		popups.put('A', popup);
	}

	public Button3d getButton(String name)
	{
		for (Button3d b : buttons)
			if (b.getName().equals(name)) return b;
		// Null when no button has the name; the first match wins.
		return null;
	}

	public InfoPlane getPlane(char id) { return planes.get(id); }
	public Wnd getPopup(char id) { return popups.get(id); }

	public void setText1(String text, char plane)
	{
		if (planes.containsKey(plane)) planes.get(plane).setText1(text);
	}

	public void setText2(String text, char plane)
	{
		if (planes.containsKey(plane)) planes.get(plane).setText2(text);
	}

	/** The Play Games panel's second face shows a signed-in player. */
	public void setGPmaterial(boolean signedIn)
	{
		planes.get('P').setFace(signedIn ? 1 : 0);
	}

	public void showPopup(char id, String caption, String message, String left, String right, String middle, Wnd.PU_TYPE type)
	{
		showPopup(id, caption, message, left, right, middle, type, 0.3f);
	}

	/** size: the message's font size. Popups have no middle button. */
	public void showPopup(char id, String caption, String message, String left, String right, String middle, Wnd.PU_TYPE type, float size)
	{
		Wnd w = popups.get(id);
		w.show(caption, message, left, right, type, size);
		root.attachChild(w);
	}

	/** Opens the popup when it is closed, else closes it. */
	public void switchPopup(char id, String caption, String left, String middle, String right, Wnd.PU_TYPE type)
	{
		// Any parent counts as open, not only the root.
		if (popups.get(id).getParent() != null) closePopup(id);
		else showPopup(id, caption, "", left, right, middle, type);
	}

	public void closePopup(char id)
	{
		popups.get(id).removeFromParent();
	}

	public void showTablePopup(char id, String caption, String table, int row, String button, float fontSize)
	{
		// The button text goes to the left slot, and CANCEL_ONLY keeps only the left button, so
		// the table popup has one button.
		showPopup(id, caption, "", button, "", "", Wnd.PU_TYPE.CANCEL_ONLY);
		// Runs after showPopup, so its font size replaces the 0.3 that showPopup set.
		popups.get(id).setTableMessage(table, fontSize, row);
	}

	/** Puts the button on the plane, at the side and height given. */
	public void distributeOnPlane(BitmapFont.Align align, BitmapFont.VAlign valign, char plane, String button)
	{
		InfoPlane p = planes.get(plane);
		Button3d b = getButton(button);
		// Side buttons sit 1.2 times the button's dx in from the edge: hw 2 and dx 0.5 give x 1.4
		// for Right; any other align centres the button.
		float x = align == BitmapFont.Align.Right ? p.hw - b.dx * 1.2f : align == BitmapFont.Align.Left ? -p.hw + b.dx * 1.2f : 0;
		// Top and Bottom sit the button's dy in from the edge; any other valign centres it
		// vertically.
		float y = valign == BitmapFont.VAlign.Top ? p.hh - b.dy : valign == BitmapFont.VAlign.Bottom ? -p.hh + b.dy : 0;
		b.setLocalTranslation(x, y, 0.05f);
		p.attachChild(b);
	}

	/** Spreads the radio group's buttons evenly across the plane, below its text line. */
	public void distributeRadioGroupOnPlane(int group, char plane)
	{
		InfoPlane p = planes.get(plane);
		List<Button3d> members = new ArrayList<>();
		for (Button3d b : buttons)
			if (b.radioGroup == group) members.add(b);
		for (int i = 0; i < members.size(); i++)
		{
			// Each button takes the centre of one of n equal slots: hw 3 and three buttons give x
			// -2, 0 and 2, all a fifth of hh below the middle.
			members.get(i).setLocalTranslation(-p.hw + (2 * i + 1) * p.hw / members.size(), -0.2f * p.hh, 0.05f);
			p.attachChild(members.get(i));
		}
	}
}
