/*
 * Base for the game's input handler: a subclass registers its mappings in init, then uses
 * pointerRay, pick and holder to find what the pointer is over in the scene graph.
 */
package com.calratec.lib3;

import com.jme3.collision.CollisionResult;
import com.jme3.collision.CollisionResults;
import com.jme3.math.Ray;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

/**
 * The game's input: it turns keys and the pointer into InputEvents on Tools.inputEvents.
 */
public abstract class InputBase
{
	protected final AppBase app;

	public InputBase(AppBase app)
	{
		this.app = app;
	}

	public abstract void init();

	/** The ray from the camera through the pointer. */
	protected Ray pointerRay()
	{
		Vector2f cursor = app.getInputManager().getCursorPosition();
		// Depth 0 and 1 give the cursor's points on the near and far planes; their difference,
		// normalised, is the ray's direction.
		Vector3f from = app.getCamera().getWorldCoordinates(cursor, 0);
		return new Ray(from, app.getCamera().getWorldCoordinates(cursor, 1).subtractLocal(from).normalizeLocal());
	}

	/** The nearest shown geometry under the pointer in spatial, or null. */
	protected CollisionResult pick(Spatial spatial)
	{
		CollisionResults results = new CollisionResults();
		spatial.collideWith(pointerRay(), results);
		// Results iterate nearest first, so the first one not culled Always wins; this skips
		// hidden helpers such as GameInput's drag plane.
		for (CollisionResult r : results)
			if (r.getGeometry().getCullHint() != Spatial.CullHint.Always) return r;
		return null;
	}

	/** The spatial itself or the nearest of its parents of the type, or null. */
	protected static <T> T holder(Spatial spatial, Class<T> type)
	{
		for (; spatial != null; spatial = spatial.getParent())
			if (type.isInstance(spatial)) return type.cast(spatial);
		return null;
	}
}
