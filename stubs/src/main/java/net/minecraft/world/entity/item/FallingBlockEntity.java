// Stand-in for the game's class net.minecraft.world.entity.item.FallingBlockEntity, written from the mod's calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A falling block: falls with gravity and places its block where it lands (or drops it as an item if the spot is taken). */
public class FallingBlockEntity extends Entity {
	private BlockState blockState = Blocks.SAND.defaultBlockState();
	public int time;
	public boolean dropItem = true;
	private boolean cancelDrop;
	private boolean hurtEntities;
	private int fallDamageMax = 40;
	private float fallDamagePerDistance;
	private BlockPos startPos = BlockPos.ZERO;

	public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
		super(type, level);
	}

	private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
		this(EntityType.FALLING_BLOCK, level);
		this.blockState = state;
		setPos(x, y, z);
		setDeltaMovement(Vec3.ZERO);
		this.xo = x;
		this.yo = y;
		this.zo = z;
		this.startPos = blockPosition();
	}

	/** Replaces the block at pos by air and adds a falling entity carrying the state. */
	public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
		FallingBlockEntity e = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, state);
		// Always leaves air; the game leaves the block's fluid in place and strips waterlogging
		// from the carried state.
		level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
		level.addFreshEntity(e);
		return e;
	}

	public BlockState getBlockState() {
		return blockState;
	}

	public void setStartPos(BlockPos pos) {
		this.startPos = pos;
	}

	public BlockPos getStartPos() {
		return startPos;
	}

	public void setHurtsEntities(float perDistance, int max) {
		this.hurtEntities = true;
		this.fallDamagePerDistance = perDistance;
		this.fallDamageMax = max;
	}

	public void disableDrop() {
		this.cancelDrop = true;
	}

	@Override
	protected double getDefaultGravity() {
		return 0.04;
	}

	@Override
	public void tick() {
		if (blockState.isAir()) {
			discard();
			return;
		}
		super.tick();
		time++;
		applyGravity();
		move(MoverType.SELF, getDeltaMovement());
		if (!level().isClientSide()) {
			BlockPos pos = blockPosition();
			if (onGround()) {
				BlockState here = level().getBlockState(pos);
				setDeltaMovement(getDeltaMovement().multiply(0.7, -0.5, 0.7));
				// Only air or fluid takes the block, and cancelDrop does not stop placement here;
				// the game also places into replaceable blocks when the state can survive, and
				// with cancelDrop set it neither places nor drops.
				if (here.isAir() || !here.getFluidState().isEmpty()) {
					level().setBlock(pos, blockState, 3);
					discard();
				} else {
					discard();
					if (dropItem && !cancelDrop && level() instanceof ServerLevel sl) {
						spawnAtLocation(sl, new ItemStack(blockState.getBlock()));
					}
				}
				return;
			}
			if (time > 100 && (pos.getY() <= level().getMinY() || pos.getY() > level().getMaxY()) || time > 600) {
				if (dropItem && !cancelDrop && level() instanceof ServerLevel sl) {
					spawnAtLocation(sl, new ItemStack(blockState.getBlock()));
				}
				discard();
				return;
			}
		}
		setDeltaMovement(getDeltaMovement().scale(0.98));
	}

	@Override
	public boolean causeFallDamage(double fallDistance, float multiplier, net.minecraft.world.damagesource.DamageSource source) {
		if (!hurtEntities) {
			return false;
		}
		int d = (int) Math.ceil(fallDistance - 1.0);
		if (d < 0) {
			return false;
		}
		// A falling anvil is never chipped here, while the game's version may turn it into a
		// damaged anvil.
		float dmg = Math.min((float) Math.floor(d * fallDamagePerDistance), fallDamageMax);
		if (dmg > 0 && level() instanceof ServerLevel sl) {
			for (Entity e : sl.getEntities(this, getBoundingBox(), Entity::isAlive)) {
				e.hurtServer(sl, damageSources().fallingBlock(this), dmg);
			}
		}
		return false;
	}
}
