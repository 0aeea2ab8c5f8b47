/*
 * Game resource holder that builds its resources through RessBase and adds no extra textures or
 * materials.
 */
package com.calratec.nine;

import com.jme3.asset.AssetManager;
import com.calratec.lib3.RessBase;

public class Ress extends RessBase
{
	public Ress(AssetManager assetManager)
	{
		super(assetManager);
	}
	 protected void initMoreTextures()
	 {
	 }

  protected void initMoreMaterials()
  {
  }
}
