// Stand-in for the game's class net.minecraft.client.Camera, written from the mod's calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Placed at the camera entity's eyes each frame. */
public class Camera {
	private Vec3 position = Vec3.ZERO;
	private Entity entity;
	private float xRot;
	private float yRot;
	private boolean detached;
	private boolean initialized;

	public void setup(Entity entity, boolean detached, float partialTick) {
		this.entity = entity;
		this.detached = detached;
		this.initialized = entity != null;
		if (entity != null) {
			// Unlike the game, partialTick is ignored: there is no interpolation and no
			// third-person offset.
			this.position = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
			this.xRot = entity.getXRot();
			this.yRot = entity.getYRot();
		}
	}

	public Vec3 getPosition() {
		return position;
	}

	public Entity getEntity() {
		return entity;
	}

	public float getXRot() {
		return xRot;
	}

	public float getYRot() {
		return yRot;
	}

	public boolean isDetached() {
		return detached;
	}

	public boolean isInitialized() {
		return initialized;
	}
}
