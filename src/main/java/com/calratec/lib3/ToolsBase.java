/*
 * Holds shared static state, a vector pool, a list of delayed actions and an input queue, plus
 * mesh and transform helpers. The input queue is a concurrent queue and the waiter list is guarded
 * by its own lock.
 */
package com.calratec.lib3;

import com.jme3.math.Quaternion;
import com.jme3.math.Transform;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.Mesh;
import com.jme3.scene.VertexBuffer;
import com.jme3.util.BufferUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Static helpers of the library, reached by the game as Tools.x.
 */
public class ToolsBase
{
	/** UVs of a whole texture, corners in FaceState order. */
	public static final float[] singleTex = {0, 0, 1, 0, 0, 1, 1, 1};
	/** Two triangles per quad; the second quad, on vertices 4 to 7, faces the other way. */
	static final short[] indexes2p = {2, 0, 1, 1, 3, 2, 7, 5, 4, 4, 6, 7};

	public static final VPool vPool = new VPool();
	public static final Waiters waiters = new Waiters();
	public static final InputEvents inputEvents = new InputEvents();

	/** Pooled vectors and quaternions, for the game thread. */
	public static class VPool
	{
		private final ArrayDeque<Vector2f> v2 = new ArrayDeque<>();
		private final ArrayDeque<Vector3f> v3 = new ArrayDeque<>();
		private final ArrayDeque<Quaternion> qt = new ArrayDeque<>();

		/**
		 * Takes a freed vector when there is one and overwrites its values, else makes a new one;
		 * once it is handed back with freeV2 the caller must stop using it.
		 */
		public Vector2f getV2(float x, float y) { return v2.isEmpty() ? new Vector2f(x, y) : v2.pop().set(x, y); }
		public Vector3f getV3(float x, float y, float z) { return v3.isEmpty() ? new Vector3f(x, y, z) : v3.pop().set(x, y, z); }
		public Vector3f getV3(Vector3f v) { return getV3(v.x, v.y, v.z); }
		/**
		 * A reused quaternion is reset to identity first.
		 */
		public Quaternion getQt() { return qt.isEmpty() ? new Quaternion() : qt.pop().set(0, 0, 0, 1); }
		public Quaternion getQt(float ax, float ay, float az) { return getQt().fromAngles(ax, ay, az); }
		public void freeV2(Vector2f v) { v2.push(v); }
		public void freeV3(Vector3f v) { v3.push(v); }
		public void freeQt(Quaternion q) { qt.push(q); }
	}

	/** Delayed actions, each run once by its own executor's checkActions. */
	public static class Waiters
	{
		private final List<WaiterElement> list = new ArrayList<>();

		/**
		 * Seconds count down only through checkActions calls for the same executor.
		 */
		public synchronized void initWaiter(IExecutor executor, WaiterElement.WAITERTYPE type, String info, float seconds)
		{
			list.add(new WaiterElement(executor, type, info, seconds));
		}

		public void checkActions(IExecutor executor, float tpf)
		{
			List<WaiterElement> due = new ArrayList<>();
			synchronized (this)
			{
				// Only this executor's waiters count down, each by the frame time: one set for 2
				// seconds with tpf 0.5 falls due on the fourth call.
				for (WaiterElement w : list)
					if (w.executor == executor && (w.left -= tpf) <= 0) due.add(w);
				list.removeAll(due);
			}
			// Runs outside the lock and after the list is trimmed, so execute may call initWaiter
			// without disturbing the loop above.
			for (WaiterElement w : due) executor.execute(w);
		}
	}

	/** The input events the game takes each frame. */
	public static class InputEvents extends ConcurrentLinkedQueue<InputEvent>
	{
		/**
		 * Null when the queue is empty.
		 */
		public InputEvent getEvent() { return poll(); }
	}

	/**
	 * Two quads of half size w x h, hh apart: the front faces +z, the back -z. texCoord gives the
	 * UVs of the front's four corners (bottom left, bottom right, top left, top right), then the
	 * back's. The buffers go into mesh, or into a new one when it is null.
	 */
	public static Mesh make2planes(float w, float h, float hh, Vector2f[] texCoord, Mesh mesh)
	{
		// Positions and indexes are built only for a new mesh; for a given mesh, w, h and hh are
		// ignored and only the UVs change.
		if (mesh == null)
		{
			mesh = new Mesh();
			float z = hh / 2;
			mesh.setBuffer(VertexBuffer.Type.Position, 3, new float[] {-w, -h, z, w, -h, z, -w, h, z, w, h, z,
					-w, -h, -z, w, -h, -z, -w, h, -z, w, h, -z});
			mesh.setBuffer(VertexBuffer.Type.Index, 3, indexes2p);
			mesh.updateBound();
		}
		mesh.setBuffer(VertexBuffer.Type.TexCoord, 2, BufferUtils.createFloatBuffer(texCoord));
		return mesh;
	}

	/** The local transform that keeps a spatial's world transform under a parent's world transform. */
	public static Transform getLocalTransformToPreserveWorldTransform(Transform parentWorld, Transform world)
	{
		Transform local = new Transform();
		// Component-wise: parent scale 2 and world scale 4 give a local scale of 2.
		local.setScale(world.getScale().divide(parentWorld.getScale()));
		// The parent's inverse rotation times the world rotation, so the parent's rotation times
		// this one gives back the world rotation.
		local.setRotation(parentWorld.getRotation().inverse().multLocal(world.getRotation()));
		local.setTranslation(parentWorld.transformInverseVector(world.getTranslation(), null));
		return local;
	}
}
