/*
 * A face holds a material and a flat array of UV pairs, eight numbers per quad, so a face with 16
 * numbers gives two states. A list of faces is read as one sequence of states: states counts them,
 * and show finds the face that holds state n and applies its material and coordinates. quad makes
 * the first mesh. Button3d relies on this to switch between its on and off looks.
 */
package com.calratec.lib3;

import com.jme3.font.BitmapText;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Geometry;

import java.util.List;

/**
 * A look of a button or plane: a material and the UVs of one quad's corners (bottom left, bottom
 * right, top left, top right), or of two quads for a control's two states.
 */
public class FaceState
{
	private final RessKeeper rKeeper;
	Material material;
	float[] uv;

	public FaceState(RessKeeper rKeeper)
	{
		this.rKeeper = rKeeper;
	}

	public FaceState init(String material, float... uv)
	{
		this.material = rKeeper.getRess().getMaterial(material);
		// Copied so that scale changes this face only.
		this.uv = uv.clone();
		return this;
	}

	public FaceState scale(float u, float v)
	{
		// Multiplies every u and v, so u 512 with factor 1/1024 becomes 0.5.
		for (int i = 0; i < uv.length; i += 2)
		{
			uv[i] *= u;
			uv[i + 1] *= v;
		}
		return this;
	}

	/** Width / height of the first quad on the atlas, in pixels. */
	float aspect()
	{
		RessBase r = rKeeper.getRess();
		// uv[2] - uv[0] is the bottom edge's u span and uv[5] - uv[1] the left edge's v span; abs
		// allows a flipped v. A span of 0.25 across and 0.125 up on a square atlas gives 2.
		return Math.abs((uv[2] - uv[0]) * r.getTX_W() / ((uv[5] - uv[1]) * r.getTX_H()));
	}

	/** A quad of half size w x h showing the first state of faces. */
	static Geometry quad(String name, List<FaceState> faces, float w, float h)
	{
		Geometry g = new Geometry(name, ToolsBase.make2planes(w, h, 0, texCoords(faces.get(0).uv, 0), null));
		show(g, faces, 0);
		return g;
	}

	/** Shows state n: the n-th quad of all the faces, in order. */
	static void show(Geometry g, List<FaceState> faces, int n)
	{
		for (FaceState f : faces)
		{
			// With faces of one and two quads, n 0 is the first face, and n 1 and 2 are the second
			// face's quads 0 and 1.
			if (n < f.uv.length / 8)
			{
				g.setMaterial(f.material);
				ToolsBase.make2planes(0, 0, 0, texCoords(f.uv, n), g.getMesh());
				return;
			}
			n -= f.uv.length / 8;
		}
	}

	static int states(List<FaceState> faces)
	{
		int n = 0;
		for (FaceState f : faces) n += f.uv.length / 8;
		return n;
	}

	private static Vector2f[] texCoords(float[] uv, int quad)
	{
		Vector2f[] t = new Vector2f[8];
		// i % 4 makes entries 4..7 repeat the quad's four corners, so both planes get the same
		// coordinates.
		for (int i = 0; i < 8; i++) t[i] = new Vector2f(uv[quad * 8 + i % 4 * 2], uv[quad * 8 + i % 4 * 2 + 1]);
		return t;
	}

	/** A text of the given font, drawn after the opaque faces it stands on. */
	static BitmapText text(RessKeeper rKeeper, int fontNo, float size, ColorRGBA color)
	{
		BitmapText t = new BitmapText(rKeeper.getRess().getFont(fontNo));
		t.setSize(size);
		t.setColor(color);
		t.setQueueBucket(RenderQueue.Bucket.Transparent);
		return t;
	}
}
