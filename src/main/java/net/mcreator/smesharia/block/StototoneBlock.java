/*
 * A stone-like block with deepslate sounds, hardness 3 and blast resistance 30, which drops only
 * when mined with the correct tool. Its nested item class places that block and adds one
 * translated description line to the item tooltip.
 */
package net.mcreator.smesharia.block;

import java.util.function.Consumer;

import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class StototoneBlock extends Block {
	public StototoneBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.DEEPSLATE).strength(3f, 30f).requiresCorrectToolForDrops());
	}

	/**
	 * Binds itself to the block that SmeshariaModBlocks.STOTOTONE supplies at the time the item is
	 * constructed.
	 */
	public static class Item extends BlockItem {
		public Item(Item.Properties properties) {
			super(SmeshariaModBlocks.STOTOTONE.get(), properties);
		}

		@Override
		public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, TooltipDisplay tooltipDisplay,
				Consumer<Component> tooltip, TooltipFlag flag) {
			// Calling super first keeps the default tooltip lines above the added description.
			super.appendHoverText(itemstack, context, tooltipDisplay, tooltip, flag);
			tooltip.accept(Component.translatable("block.smesharia.stototone.description_0"));
		}
	}
}
