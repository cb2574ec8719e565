/*
 * A copper-sounding full block with hardness 2 and resistance 6, drawn without occlusion so
 * neighbouring faces stay visible.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class CoppervalveBlock extends Block {
	public CoppervalveBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.COPPER).strength(2f, 6f).noOcclusion());
	}
}
