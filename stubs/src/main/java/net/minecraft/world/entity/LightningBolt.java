// Stand-in for the game's class net.minecraft.world.entity.LightningBolt, written from the mod's calls.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** Strikes on its first tick (unless visual only): every entity within 3 blocks gets thunderHit; gone after a few ticks. */
public class LightningBolt extends Entity {
	private int life = 2;
	private boolean visualOnly;
	private ServerPlayer cause;
	private final Set<Entity> hitEntities = new HashSet<>();
	private float damage = 5.0F;

	public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	public void setVisualOnly(boolean visualOnly) {
		this.visualOnly = visualOnly;
	}

	public boolean isVisualOnly() {
		return visualOnly;
	}

	public void setCause(ServerPlayer cause) {
		this.cause = cause;
	}
	public ServerPlayer getCause() {
		return cause;
	}

	public float getDamage() {
		return damage;
	}

	public void setDamage(float damage) {
		this.damage = damage;
	}

	public List<Entity> getHitEntities() {
		return List.copyOf(hitEntities);
	}

	@Override
	public void tick() {
		super.tick();
		// Unlike the game, this strike lights no fire and posts no NeoForge struck-by-lightning
		// event before thunderHit.
		if (life == 2 && !visualOnly && level() instanceof ServerLevel sl) {
			AABB box = new AABB(getX() - 3.0, getY() - 3.0, getZ() - 3.0, getX() + 3.0, getY() + 6.0 + 3.0, getZ() + 3.0);
			for (Entity e : sl.getEntities(this, box, Entity::isAlive)) {
				e.thunderHit(sl, this);
				hitEntities.add(e);
			}
		}
		life--;
		if (life < 0 && !level().isClientSide()) {
			discard();
		}
	}
}
