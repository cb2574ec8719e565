// Stand-in for the game's class net.minecraft.world.level.Explosion, written from the mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** One explosion: where, how strong, who caused it, and the blocks and entities it hit. */
public class Explosion {
	private final Level level;

	private final Entity source;
	private final Vec3 center;
	private final float radius;
	private final boolean fire;
	private final Level.ExplosionInteraction interaction;
	private final List<BlockPos> toBlow = new ArrayList<>();
	private final List<Entity> hit = new ArrayList<>();

	public Explosion(Level level, Entity source, Vec3 center, float radius, boolean fire, Level.ExplosionInteraction interaction) {
		this.level = level;
		this.source = source;
		this.center = center;
		this.radius = radius;
		this.fire = fire;
		this.interaction = interaction;
	}

	public Level level() {
		return level;
	}

	public Vec3 center() {
		return center;
	}

	public float radius() {
		return radius;
	}

	public boolean fire() {
		return fire;
	}

	public Level.ExplosionInteraction interaction() {
		return interaction;
	}

	public Entity getDirectSourceEntity() {
		return source;
	}

	public LivingEntity getIndirectSourceEntity() {
		// Only a living direct source counts; the game also follows projectile and primed TNT
		// owners.
		return source instanceof LivingEntity l ? l : null;
	}

	/** The blocks the explosion removed (after ExplosionEvent.Detonate). */
	public List<BlockPos> getToBlow() {
		return toBlow;
	}

	/** The entities the explosion damaged. */
	public List<Entity> getHitPlayers() {
		return hit;
	}
}
