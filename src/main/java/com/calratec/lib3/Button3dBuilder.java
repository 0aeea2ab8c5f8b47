/*
 * Collects button parameters and hands itself to the Button3d constructor, which reads them.
 * Nothing is reset after build, so one builder can lay out a row by changing only the place and
 * the name. setAndInitRadio makes later buttons radio buttons until setType is called again, and
 * its selected flag also stays for the next builds.
 */
package com.calratec.lib3;

import java.util.List;

/**
 * Builds buttons; every setting carries over to the next build until it is set again.
 */
public class Button3dBuilder
{
	final RessKeeper rKeeper;
	/**
	 * Must be set before build, which adds each button to it; radio buttons find their group
	 * through this same list.
	 */
	List<Button3d> btnList;
	List<FaceState> faces;
	float x, y, z;
	ButtonListener listener;
	/**
	 * PUSH and LARGE apply until they are set otherwise.
	 */
	Button3d.BTYPE type = Button3d.BTYPE.PUSH;
	Button3d.BSIZE size = Button3d.BSIZE.LARGE;
	int group;
	boolean selected;

	public Button3dBuilder(RessKeeper rKeeper)
	{
		this.rKeeper = rKeeper;
	}

	public Button3dBuilder setBtnList(List<Button3d> btnList) { this.btnList = btnList; return this; }
	public Button3dBuilder setFaces(List<FaceState> faces) { this.faces = faces; return this; }
	public Button3dBuilder setPlace(float x, float y, float z) { this.x = x; this.y = y; this.z = z; return this; }
	public Button3dBuilder setIf(ButtonListener listener) { this.listener = listener; return this; }
	/** The built buttons do not depend on their section. */
	public Button3dBuilder setSection(int section) { return this; }
	public Button3dBuilder setType(Button3d.BTYPE type) { this.type = type; return this; }
	public Button3dBuilder setSize(Button3d.BSIZE size) { this.size = size; return this; }

	public Button3dBuilder setAndInitRadio(int group, boolean selected)
	{
		this.type = Button3d.BTYPE.RADIO;
		this.group = group;
		this.selected = selected;
		return this;
	}

	/** The button joins the list and hangs under its listener's parent node. */
	public Button3d build(String name)
	{
		Button3d b = new Button3d(name, this);
		btnList.add(b);
		// The parent is looked up by the button's name, so one listener can place buttons under
		// different nodes.
		listener.getParentNode(name).attachChild(b);
		return b;
	}
}
