// Stand-in for the game's class net.minecraft.world.item.HangingSignItem, written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class HangingSignItem extends StandingAndWallBlockItem {
	public HangingSignItem(Block hanging, Block wallHanging, Properties properties) {
		super(hanging, wallHanging, properties);
	}
}
