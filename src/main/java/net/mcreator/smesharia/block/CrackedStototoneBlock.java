/*
 * Defines a deepslate-sounding block with hardness 3 and blast resistance 30 that needs the
 * correct tool for drops, together with a matching block item that adds a tooltip line. The item
 * looks up the block in the mod registry when it is constructed, so it can only be built once the
 * block is registered.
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

public class CrackedStototoneBlock extends Block {
	public CrackedStototoneBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.DEEPSLATE).strength(3f, 30f).requiresCorrectToolForDrops());
	}

	public static class Item extends BlockItem {
		public Item(Item.Properties properties) {
			super(SmeshariaModBlocks.CRACKED_STOTOTONE.get(), properties);
		}

		/**
		 * Keeps whatever tooltip lines the parent adds, then appends one line translated from its
		 * key, so the description always comes last.
		 */
		@Override
		public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltip, TooltipFlag flag) {
			super.appendHoverText(itemstack, context, tooltipDisplay, tooltip, flag);
			tooltip.accept(Component.translatable("block.smesharia.cracked_stototone.description_0"));
		}
	}
}
