/*
 * Defines properties only, with no behaviour. Hardness -1 makes it unmineable, resistance 3600000
 * resists any explosion, and light level 11 holds in every state.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FallenDrevonidPortalBlock extends Block {
	public FallenDrevonidPortalBlock(BlockBehaviour.Properties properties) {
		// Unbreakable, walk-through and glowing, as a portal is.
		super(properties.sound(SoundType.GLASS).strength(-1f, 3600000f).noCollission().noOcclusion().lightLevel(s -> 11));
	}
}
