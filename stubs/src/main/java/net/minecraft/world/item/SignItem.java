// Stand-in for the game's class net.minecraft.world.item.SignItem, written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class SignItem extends StandingAndWallBlockItem {
	public SignItem(Block standing, Block wall, Properties properties) {
		super(standing, wall, properties);
	}

	public SignItem(Properties properties, Block standing, Block wall) {
		super(standing, wall, properties);
	}
}
