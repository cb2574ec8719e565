// Stand-in for the game's class net.minecraft.core.dispenser.BoatDispenseItemBehavior, written from the mod's calls.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

/** Places the boat of its entity type in front of the dispenser (on the block there, or floating on water). */
public class BoatDispenseItemBehavior extends DefaultDispenseItemBehavior {
	private final EntityType<? extends Entity> type;

	public BoatDispenseItemBehavior(EntityType<? extends Entity> type) {
		this.type = type;
	}

	public EntityType<? extends Entity> getType() {
		return type;
	}

	@Override
	public ItemStack execute(BlockSource source, ItemStack stack) {
		Direction dir = facing(source);
		ServerLevel level = source.level();
		double x = source.center().x + dir.getStepX() * 1.125;
		double y = source.pos().getY() + dir.getStepY() * 1.125;
		double z = source.center().z + dir.getStepZ() * 1.125;
		BlockPos front = source.pos().relative(dir);
		double dy;
		// Always places the boat; the game's drops the item unless water is in front or below air
		// there.
		if (!level.getFluidState(front).isEmpty())
			dy = 1.0;
		else if (!level.getBlockState(front).isAir())
			dy = 1.0;
		else if (!level.getFluidState(front.below()).isEmpty())
			dy = 0.0;
		else
			dy = 0.0;
		Entity boat = type.create(level, EntitySpawnReason.DISPENSER);
		if (boat == null)
			return stack;
		boat.setPos(x, y + dy, z);
		boat.setYRot(dir.toYRot());
		level.addFreshEntity(boat);
		stack.shrink(1);
		return stack;
	}
}
