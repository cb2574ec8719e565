package net.mcreator.smesharia.block;

import com.mojang.serialization.MapCodec;

import net.mcreator.smesharia.block.entity.DrevonidGrowthBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ripe alien seed. It falls like sand (SeedFallManager drops it with FallingBlockEntity.fall) and
 * carries the drevonid growth block entity.
 */
public class AlienseedBlock extends FallingBlock implements EntityBlock {
	/**
	 * FallingBlock subclasses must return a codec. simpleCodec builds it from the properties-only
	 * constructor.
	 */
	public static final MapCodec<AlienseedBlock> CODEC = simpleCodec(AlienseedBlock::new);

	/**
	 * Hardness 1 and resistance 5, with wood sound.
	 */
	public AlienseedBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.WOOD).strength(1f, 5f).noOcclusion());
	}

	@Override
	public MapCodec<AlienseedBlock> codec() {
		return CODEC;
	}

	@Override
	public int getDustColor(BlockState state, BlockGetter world, BlockPos pos) {
		// Colour of the dust particles seen under the block before it falls.
		return 0xFFE08A3C;
	}

	/**
	 * The growth state lives in this block entity, not in block state properties.
	 */
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new DrevonidGrowthBlockEntity(pos, state);
	}
}
