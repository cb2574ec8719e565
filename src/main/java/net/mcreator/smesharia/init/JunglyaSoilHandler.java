/*
 * When an entity places vanilla dirt in either local biome directly on local grass or local dirt,
 * the placed block is swapped at once for a local block. It becomes local grass if the space above
 * is air and bright enough, and local dirt otherwise.
 */
package net.mcreator.smesharia.init;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "smesharia")
public class JunglyaSoilHandler {
	/**
	 * Registry ids of the two biomes where the swap applies.
	 */
	private static final ResourceLocation FOREST = ResourceLocation.fromNamespaceAndPath("smesharia", "junglyaforest");
	private static final ResourceLocation RIVERS = ResourceLocation.fromNamespaceAndPath("smesharia", "junglyariversandlakes");

	// Vanilla dirt placed on local soil turns into local grass or dirt
	@SubscribeEvent
	public static void onPlace(BlockEvent.EntityPlaceEvent event) {
		LevelAccessor world = event.getLevel();
		if (world.isClientSide())
			return;
		BlockState placed = event.getPlacedBlock();
		if (!placed.is(Blocks.DIRT))
			return;
		BlockPos pos = event.getPos();
		Holder<Biome> biome = world.getBiome(pos);
		// A biome without a registry key gives null, which equals neither id and ends the handler.
		ResourceLocation id = biome.unwrapKey().map(k -> k.location()).orElse(null);
		if (!FOREST.equals(id) && !RIVERS.equals(id))
			return;
		BlockState below = world.getBlockState(pos.below());
		boolean onLocal = below.is(SmeshariaModBlocks.JUNGLYAGRASSBLOCK.get()) || below.is(SmeshariaModBlocks.JUNGLYADIRTBLOCK.get());
		if (!onLocal)
			return;
		BlockPos up = pos.above();
		BlockState upState = world.getBlockState(up);
		// The brightness check reads the light at the block above: 9 or more, with air above,
		// gives grass. For example, light 12 under open sky gives grass, while a slab above gives
		// dirt at any light level.
		boolean brightEnough = world.getMaxLocalRawBrightness(up) >= 9;
		boolean freeSpace = upState.isAir();
		BlockState result = (brightEnough && freeSpace) ? SmeshariaModBlocks.JUNGLYAGRASSBLOCK.get().defaultBlockState() : SmeshariaModBlocks.JUNGLYADIRTBLOCK.get().defaultBlockState();
		// Flag 3 updates neighbours and sends the change to clients.
		world.setBlock(pos, result, 3);
	}
}
