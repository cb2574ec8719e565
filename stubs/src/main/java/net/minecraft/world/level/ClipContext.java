// Stand-in for the game's class net.minecraft.world.level.ClipContext, written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class ClipContext {
	private final Vec3 from;
	private final Vec3 to;
	private final Block block;
	private final Fluid fluid;

	private final Entity entity;

	private final CollisionContext collisionContext;

	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
		this.from = from;
		this.to = to;
		this.block = block;
		this.fluid = fluid;
		this.entity = entity;
		this.collisionContext = null;
	}

	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
		this.from = from;
		this.to = to;
		this.block = block;
		this.fluid = fluid;
		this.entity = null;
		this.collisionContext = collisionContext;
	}

	public Vec3 getFrom() {
		return from;
	}

	public Vec3 getTo() {
		return to;
	}

	public Block block() {
		return block;
	}

	public Fluid fluid() {
		return fluid;
	}

	public Entity entity() {
		return entity;
	}

	/** Whether the ray stops in the block at pos: a block counts as a full cube unless its shape for this mode is empty. */
	boolean hits(BlockGetter level, BlockPos pos) {
		BlockState s = level.getBlockState(pos);
		if (!s.isAir()) {
			boolean solid;
			if (block == Block.COLLIDER) {
				solid = !s.getCollisionShape(level, pos).isEmpty();
			} else {
				// OUTLINE, VISUAL and FALLDAMAGE_RESETTING treat every non-air block as solid; the
				// game tests each mode's own shape.
				solid = true;
			}
			if (solid)
				return true;
		}
		if (fluid != Fluid.NONE) {
			var fs = s.getFluidState();
			if (!fs.isEmpty())
				return fluid == Fluid.ANY || fs.isSource();
		}
		return false;
	}

	public enum Block {
		COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING
	}

	public enum Fluid {
		NONE, SOURCE_ONLY, ANY, WATER
	}
}
