/*
 * Collects settings through chained setters; build hands the builder itself to the InfoPlane
 * constructor, which reads the package fields, and stores the new plane in the container under its
 * char id. Settings persist between builds, so one builder can make several planes that share most
 * of their look.
 */
package com.calratec.lib3;

import com.jme3.font.BitmapFont;
import com.jme3.font.Rectangle;
import com.jme3.math.ColorRGBA;

import java.util.List;
import java.util.Map;

/**
 * Builds info planes; every setting carries over to the next build until it is set again.
 * Dimensions are half sizes; without setDim the width follows the face's proportions.
 */
public class InfoPlaneBuilder
{
	final RessKeeper rKeeper;
	/**
	 * Must be set before build; an id already present is replaced by the new plane.
	 */
	private Map<Character, InfoPlane> container;
	List<FaceState> faces;
	/**
	 * dimX stays 0 until setDim, which makes InfoPlane take the width from the face's aspect.
	 */
	float dimX, dimY = 0.5f;
	int fontNo;
	ColorRGBA fontColor = ColorRGBA.Black;
	float fontSize = 0.3f, fontX, fontY;
	BitmapFont.Align fontAlign = BitmapFont.Align.Center;
	/**
	 * Null makes InfoPlane build a box as wide as the plane.
	 */
	Rectangle fontRectangle;
	float x, y, z;
	/**
	 * Carried into InfoPlane.getTarget, so a touch on the plane counts as a touch on this button.
	 */
	Button3d target;

	public InfoPlaneBuilder(RessKeeper rKeeper)
	{
		this.rKeeper = rKeeper;
	}

	public InfoPlaneBuilder setContainer(Map<Character, InfoPlane> container) { this.container = container; return this; }
	public InfoPlaneBuilder setFaces(List<FaceState> faces) { this.faces = faces; return this; }
	public InfoPlaneBuilder setDim(float x, float y) { dimX = x; dimY = y; return this; }
	public InfoPlaneBuilder setDimY(float y) { dimY = y; return this; }
	public InfoPlaneBuilder setFontNo(int no) { fontNo = no; return this; }
	public InfoPlaneBuilder setFontColor(ColorRGBA color) { fontColor = color; return this; }
	public InfoPlaneBuilder setFontSize(float size) { fontSize = size; return this; }
	public InfoPlaneBuilder setFontX(float x) { fontX = x; return this; }
	public InfoPlaneBuilder setFontY(float y) { fontY = y; return this; }
	public InfoPlaneBuilder setFontAlign(BitmapFont.Align align) { fontAlign = align; return this; }
	public InfoPlaneBuilder setFontRectangle(Rectangle rectangle) { fontRectangle = rectangle; return this; }
	public InfoPlaneBuilder setPlace(float x, float y, float z) { this.x = x; this.y = y; this.z = z; return this; }
	public InfoPlaneBuilder setTarget(Button3d target) { this.target = target; return this; }

	public InfoPlane build(char id, String name)
	{
		InfoPlane p = new InfoPlane(name, this);
		container.put(id, p);
		return p;
	}
}
