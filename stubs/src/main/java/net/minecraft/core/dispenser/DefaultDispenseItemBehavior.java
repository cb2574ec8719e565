// Stand-in for the game's class net.minecraft.core.dispenser.DefaultDispenseItemBehavior, written from the mod's calls.
package net.minecraft.core.dispenser;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/** Drops one item of the stack in front of the dispenser. */
public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
	@Override
	public final ItemStack dispense(BlockSource source, ItemStack stack) {
		ItemStack result = execute(source, stack);
		playSound(source);
		playAnimation(source, facing(source));
		return result;
	}

	protected ItemStack execute(BlockSource source, ItemStack stack) {
		Direction dir = facing(source);
		ItemStack one = stack.split(1);
		spawnItem(source.level(), one, 6, dir, source.center().add(dir.getStepX() * 0.7, dir.getStepY() * 0.7, dir.getStepZ() * 0.7));
		return stack;
	}

	public static Direction facing(BlockSource source) {
		if (source.state() != null && source.state().hasProperty(BlockStateProperties.FACING))
			return source.state().getValue(BlockStateProperties.FACING);
		return Direction.NORTH;
	}

	public static void spawnItem(Level level, ItemStack stack, int speed, Direction dir, Vec3 pos) {
		ItemEntity e = new ItemEntity(level, pos.x, pos.y - (dir.getAxis() == Direction.Axis.Y ? 0.125 : 0.15625), pos.z, stack);
		// The velocity is fixed here with no random spread, unlike the game's randomised throw.
		e.setDeltaMovement(dir.getStepX() * 0.1 * speed / 6.0, dir.getStepY() * 0.1 * speed / 6.0 + 0.2, dir.getStepZ() * 0.1 * speed / 6.0);
		level.addFreshEntity(e);
	}

	/**
	 * Empty here, as is playAnimation; the game plays the dispense sound and smoke particles.
	 */
	protected void playSound(BlockSource source) {
	}

	protected void playAnimation(BlockSource source, Direction dir) {
	}
}
