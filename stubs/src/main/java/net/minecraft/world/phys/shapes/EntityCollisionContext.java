// Stand-in for the game's class net.minecraft.world.phys.shapes.EntityCollisionContext, written from the mod's calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
	static final CollisionContext EMPTY = new EntityCollisionContext(null);
	private final Entity entity;

	public EntityCollisionContext(Entity entity) {
		this.entity = entity;
	}

	@Override
	public boolean isDescending() {
		return entity != null && entity.isShiftKeyDown();
	}

	@Override
	public Entity getEntity() {
		return entity;
	}
}
