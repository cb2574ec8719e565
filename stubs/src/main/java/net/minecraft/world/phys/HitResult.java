// Stand-in for the game's class net.minecraft.world.phys.HitResult, written from the mod's calls.
package net.minecraft.world.phys;

public abstract class HitResult {
	protected final Vec3 location;

	protected HitResult(Vec3 location) {
		this.location = location;
	}

	public double distanceTo(net.minecraft.world.entity.Entity entity) {
		double dx = location.x - entity.getX(), dy = location.y - entity.getY(), dz = location.z - entity.getZ();
		return dx * dx + dy * dy + dz * dz;
	}

	public abstract Type getType();

	public Vec3 getLocation() {
		return location;
	}

	public enum Type {
		MISS, BLOCK, ENTITY
	}
}
