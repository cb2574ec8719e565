/*
 * A gravel-sounding dirt block that a shovel flattens into vanilla dirt path and a hoe tills into
 * vanilla farmland.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class JunglyadirtblockBlock extends Block {
	public JunglyadirtblockBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GRAVEL).strength(1f, 10f));
	}

	@Override
	public BlockState getToolModifiedState(BlockState state, UseOnContext context, ItemAbility itemAbility, boolean simulate) {
		// Each matching ability returns the vanilla default state whether or not simulate is set,
		// so a simulated check reports the same result.
		if (ItemAbilities.SHOVEL_FLATTEN.equals(itemAbility)) {
			return Blocks.DIRT_PATH.defaultBlockState();
		}
		if (ItemAbilities.HOE_TILL.equals(itemAbility)) {
			return Blocks.FARMLAND.defaultBlockState();
		}
		// Any other ability, such as an axe, gets null, which means this block cannot be modified
		// by that tool.
		return null;
	}
}
