/*
 * Loads the shared textures at construction and makes one unshaded material per texture under the
 * same name, plus two variants of the common.png texture. Subclasses add their own through the two
 * hooks, which run inside this constructor, before any subclass field initialisers. Fonts come
 * later, through initFonts, and are taken by number. The pixel helpers turn atlas pixels into
 * texture coordinates for building faces.
 */
package com.calratec.lib3;

import com.jme3.asset.AssetManager;
import com.jme3.asset.TextureKey;
import com.jme3.font.BitmapFont;
import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.math.ColorRGBA;
import com.jme3.texture.Texture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Textures, materials and fonts. The common atlas holds the interface's pieces; atlas pixels are
 * counted from its top left corner.
 */
public class RessBase
{
	protected final AssetManager assetManager;
	protected final Map<String, Texture> textures = new HashMap<>();
	protected final Map<String, Material> materials = new HashMap<>();
	private final List<BitmapFont> fonts = new ArrayList<>();

	public RessBase(AssetManager assetManager)
	{
		this.assetManager = assetManager;
		loadTexture("Общий", "common");
		loadTexture("Стол", "table");
		loadTexture("СтолТемный", "table_dark");
		loadTexture("Рамка1Центр", "frame");
		loadTexture("Карты", "cards");
		// Runs before the material loop, so textures a subclass loads here get a material too.
		initMoreTextures();
		for (String name : textures.keySet()) makeMaterial(name, name);
		// The same atlas drawn with alpha blending, for see-through pieces.
		makeMaterial("ОбщийПрозрачный", "Общий").getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
		// The same atlas tinted to 45 percent grey for a dimmed look.
		makeMaterial("ОбщийПлохо", "Общий").setColor("Color", new ColorRGBA(0.45f, 0.45f, 0.45f, 1f));
		// Runs last, so a subclass can take or change any material made above.
		initMoreMaterials();
	}

	protected void loadTexture(String name, String file)
	{
		// not flipped: texture y runs down from the image's top, as the atlas pixels do
		textures.put(name, assetManager.loadTexture(new TextureKey("Textures/" + file + ".png", false)));
	}

	protected Material makeMaterial(String name, String texture)
	{
		Material m = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
		m.setTexture("ColorMap", textures.get(texture));
		// the atlas' empty parts are not drawn and hide nothing behind them
		m.setFloat("AlphaDiscardThreshold", 0.5f);
		materials.put(name, m);
		return m;
	}

	protected void initMoreTextures()
	{
	}

	protected void initMoreMaterials()
	{
	}

	/** Loads each font file of Interface/Fonts under its alias; fonts are also numbered in that order. */
	public void initFonts(Map<String, String> aliases)
	{
		for (String file : aliases.values())
			fonts.add(assetManager.loadFont("Interface/Fonts/" + file + ".fnt"));
	}

	public BitmapFont getFont(int no)
	{
		// The number wraps: with three fonts, number 4 gives font 1; with none loaded, the modulo
		// by zero throws.
		return fonts.get(no % fonts.size());
	}

	public int getTX_W() { return textures.get("Общий").getImage().getWidth(); }
	public int getTX_H() { return textures.get("Общий").getImage().getHeight(); }
	/**
	 * Pixel to texture coordinate: on a 1024-pixel-wide atlas, px 384 gives 0.375.
	 */
	public float getTextX(int px) { return px / (float) getTX_W(); }
	public float getTextY(int px) { return px / (float) getTX_H(); }
	public Material getMaterial(String name) { return materials.get(name); }
	public Texture getTexture(String name) { return textures.get(name); }

	public float getTexW2HMaterial(String name)
	{
		Texture t = materials.get(name).getTextureParam("ColorMap").getTextureValue();
		// Width over height of the material's colour map; a 2048 by 1024 image gives 2.
		return t.getImage().getWidth() / (float) t.getImage().getHeight();
	}
}
