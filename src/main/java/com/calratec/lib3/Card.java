/*
 * A card owns one Geometry whose mesh has two quads, the face cell and a back cell of the shared
 * texture atlas, plus its own copy of the card material. The endpoint transform is the card's
 * target: setEndpoint or setStateStr fill it, applyEndpoint jumps the geometry there, and
 * CardAnimatorBase flies it there. Each card's AnimControl carries an Idle animation and one
 * channel for the animator's flights, and it reports to the game's animation listener.
 */
package com.calratec.lib3;

import com.jme3.animation.AnimControl;
import com.jme3.animation.Animation;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Transform;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.texture.Image;

/**
 * A playing card: rank 6..14, suit 1..4 (3 is diamonds), named like "9D". Its geometry shows the
 * face on the front and the back behind; the endpoint is where the card belongs in its set.
 */
public class Card
{
	static final float W = 0.5f, H = 0.75f;
	/**
	 * Indexed by rank - 6: rank 6 is "6", rank 14 is "A".
	 */
	private static final String[] RANKS = {"6", "7", "8", "9", "10", "J", "Q", "K", "A"};
	/**
	 * Indexed by suit - 1, so suit 3 is D; rank 9 with suit 3 gives the name 9D.
	 */
	private static final String SUITS = "SCDH";
	private static final ColorRGBA VALID = new ColorRGBA(0.6f, 1f, 0.6f, 1f), INVALID = new ColorRGBA(1f, 0.5f, 0.5f, 1f);

	private final String name;
	private final int rank, suit;
	private final Geometry ge;
	private final Image atlas;
	private final Transform endpoint = new Transform();
	/**
	 * Stays the zero char until setOwner or setStateStr sets it.
	 */
	private char owner;
	private boolean face = true, valid;
	private int weight;

	public Card(AppBase app, int rank, int suit, int background)
	{
		this.rank = rank;
		this.suit = suit;
		name = RANKS[rank - 6] + SUITS.charAt(suit - 1);
		atlas = app.getRess().getTexture("Карты").getImage();
		ge = new Geometry(name);
		setBackground(background);
		// Cloned so setHi's tint colours this card only.
		ge.setMaterial(app.getRess().getMaterial("Карты").clone());
		AnimControl control = new AnimControl();
		control.addListener(app.getGameAEL());
		ge.addControl(control);
		// The zero-length Idle animation and the single channel created here are what the
		// animator's getChannel(0) later uses.
		control.addAnim(new Animation("Idle", 0));
		control.createChannel();
	}

	/** Face cells of 100 x 100 pixels: rank across, suit down; the backs in the fifth row. */
	public void setBackground(int background)
	{
		Vector2f[] t = new Vector2f[8];
		// Coordinates 0..3 are the face quad and 4..7 the back quad.
		cell(t, 0, rank - 6, suit - 1);
		// background 1 takes column 0 of the fifth row.
		cell(t, 4, background - 1, 4);
		ge.setMesh(ToolsBase.make2planes(W, H, 0.01f, t, ge.getMesh()));
		for (Vector2f v : t) ToolsBase.vPool.freeV2(v);
	}

	private void cell(Vector2f[] t, int at, int col, int row)
	{
		// u and v are fractions of the atlas: on a 900-pixel-wide atlas, the cell in column 3
		// spans u 0.333 to 0.444.
		float u1 = col * 100f / atlas.getWidth(), u2 = u1 + 100f / atlas.getWidth();
		float v1 = row * 100f / atlas.getHeight(), v2 = v1 + 100f / atlas.getHeight();
		// The corners are (u1,v2), (u2,v2), (u1,v1), (u2,v1), the order that FaceState also uses,
		// with the larger v on the first two.
		t[at] = ToolsBase.vPool.getV2(u1, v2);
		t[at + 1] = ToolsBase.vPool.getV2(u2, v2);
		t[at + 2] = ToolsBase.vPool.getV2(u1, v1);
		t[at + 3] = ToolsBase.vPool.getV2(u2, v1);
	}

	/** The place in the set's node: turned by angle about z, face up or down, scaled. */
	public void setEndpoint(float x, float y, float z, float angle, float scale, boolean face)
	{
		this.face = face;
		Quaternion q = new Quaternion().fromAngleAxis(angle, Vector3f.UNIT_Z);
		// Face down adds a half turn about y to the z turn, so the back is shown.
		if (!face) q.multLocal(new Quaternion().fromAngleAxis(FastMath.PI, Vector3f.UNIT_Y));
		endpoint.set(new Transform(new Vector3f(x, y, z), q, new Vector3f(scale, scale, scale)));
	}

	/** Reads what CardSet.forSaveCards wrote: the owner, FACE or BACK, the transform, the weight. */
	public void setStateStr(String owner, String state, String transform, String weight)
	{
		this.owner = owner.charAt(0);
		face = state.equals("FACE");
		// Brackets and commas become spaces, so text holding ten numbers, such as "(1.0, 2.0, 0.5)
		// (0, 0, 0, 1) (1, 1, 1)", splits into translation, quaternion x y z w, and scale.
		String[] n = transform.replaceAll("[()]", " ").replace(',', ' ').trim().split(" +");
		float[] f = new float[n.length];
		for (int i = 0; i < n.length; i++) f[i] = Float.parseFloat(n[i]);
		endpoint.set(new Transform(new Vector3f(f[0], f[1], f[2]), new Quaternion(f[3], f[4], f[5], f[6]), new Vector3f(f[7], f[8], f[9])));
		// The card jumps to the loaded place at once, without a flight.
		applyEndpoint();
		this.weight = Integer.parseInt(weight);
	}

	public void setHi(boolean hi, boolean valid)
	{
		this.valid = valid;
		setHi(hi);
	}

	/** A pressed card is tinted green when it is a valid move, red when not. */
	public void setHi(boolean hi)
	{
		// Not pressed gives plain white; pressed uses the valid flag last given to setHi(hi,
		// valid).
		ge.getMaterial().setColor("Color", !hi ? ColorRGBA.White : valid ? VALID : INVALID);
	}

	public void applyEndpoint() { ge.setLocalTransform(endpoint); }
	public float getDistance() { return ge.getLocalTranslation().distance(endpoint.getTranslation()); }
	public Vector3f getEndpointM() { return endpoint.getTranslation(); }
	public Transform getEndpoint() { return endpoint; }
	public boolean isFace() { return face; }
	public boolean isValid() { return valid; }
	public String getName() { return name; }
	public int getRank() { return rank; }
	public int getSuit() { return suit; }
	public Geometry getGe() { return ge; }
	public char getOwner() { return owner; }
	public void setOwner(char owner) { this.owner = owner; }
	public int getWeight() { return weight; }
	public void setWeight(int weight) { this.weight = weight; }
}
