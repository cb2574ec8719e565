/*
 * Game tests that run against a live overworld through the Game helper, each in its own x band so
 * that blocks from different tests do not overlap. Helpers teleport the player, lay stone floors
 * at y 63, build hit results on a block's top face and reset positions to air. Most tests place or
 * use items through the player's game mode, advance ticks with Game.tick, and check block states,
 * block entities, fluids, drops and health. Most also reset the blocks they placed to air.
 */
package net.mcreator.smesharia;

import net.mcreator.smesharia.block.LifiberrybushBlock;
import net.mcreator.smesharia.block.entity.DrevonidGrowthBlockEntity;
import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.mcreator.smesharia.init.SmeshariaModFluids;
import net.mcreator.smesharia.init.SmeshariaModItems;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ServerboundPickItemFromBlockPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.HangingSignBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** The block registry, signs, seed block entities, fluids, the Lifi bush, Junglya grass, special blocks. Area x 3000–3999. */
class BlocksTest {
	/**
	 * Every test uses the overworld, fetched by its id from the shared Game.
	 */
	private static ServerLevel world() {
		return Game.level("minecraft:overworld");
	}

	/**
	 * Centres the player on the block at y 64, standing on a y 63 floor, and clears fall distance
	 * before the test acts.
	 */
	private static ServerPlayer playerAt(int x, int z) {
		ServerPlayer player = Game.player();
		player.teleportTo(world(), x + 0.5, 64, z + 0.5, Set.of(), 0, 0, false);
		player.resetFallDistance();
		return player;
	}

	/**
	 * Lays stone at y 63 over a square with side 2 × size + 1; for example, size 2 around x 3000
	 * covers x 2998 to 3002.
	 */
	private static void floor(ServerLevel level, int x0, int z0, int size) {
		for (int x = x0 - size; x <= x0 + size; x++)
			for (int z = z0 - size; z <= z0 + size; z++)
				level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
	}

	/**
	 * A hit on the centre of the block's top face, so an item placed with it puts its block at
	 * pos.above().
	 */
	private static BlockHitResult top(BlockPos pos) {
		return new BlockHitResult(Vec3.atCenterOf(pos).add(0, 0.5, 0), Direction.UP, pos, false);
	}

	private static void clear(ServerLevel level, BlockPos... positions) {
		for (BlockPos p : positions)
			level.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
	}

	/**
	 * Collects every public field whose declared type is a DeferredHolder; f.get(null) reads each
	 * one as a static field.
	 */
	@SuppressWarnings("unchecked")
	private static List<DeferredHolder<?, ?>> holders(Class<?> owner) throws IllegalAccessException {
		List<DeferredHolder<?, ?>> out = new java.util.ArrayList<>();
		for (Field f : owner.getFields())
			if (DeferredHolder.class.isAssignableFrom(f.getType()))
				out.add((DeferredHolder<?, ?>) f.get(null));
		return out;
	}

	@Test
	void everyBlockIsRegisteredAndBlockItemsPlaceTheirBlock() throws Exception {
		// The returned player is not used here.
		Game.player();
		List<DeferredHolder<?, ?>> blocks = holders(SmeshariaModBlocks.class);
		// Exact count of holder fields in SmeshariaModBlocks, so adding or removing a block means
		// changing this number.
		assertEquals(137, blocks.size());
		for (DeferredHolder<?, ?> h : blocks)
			assertSame(h.get(), BuiltInRegistries.BLOCK.getValue(h.getId()), h.getId().toString());
		int blockItems = 0;
		for (DeferredHolder<?, ?> h : holders(SmeshariaModItems.class)) {
			Item item = (Item) h.get();
			assertSame(item, BuiltInRegistries.ITEM.getValue(h.getId()), h.getId().toString());
			// Only block items whose block has the same id are checked against asItem; items named
			// differently from their block are counted but not checked.
			if (item instanceof BlockItem bi) {
				blockItems++;
				// The tabs and the handlers reach block items through Block.asItem().
				if (BuiltInRegistries.BLOCK.getKey(bi.getBlock()).equals(h.getId()))
					assertSame(item, bi.getBlock().asItem(), h.getId().toString());
			}
		}
		// A lower bound, not an exact count, on block items.
		assertTrue(blockItems >= 100, "block items: " + blockItems);
		// The three fluid blocks are liquids of their own fluid, and have no block item.
		assertSame(Items.AIR, SmeshariaModBlocks.MUD_WATER.get().asItem());
	}

	@Test
	void modSignsGetTheGameSignBlockEntities() {
		ServerLevel level = world();
		// Area x 3000: a floor of radius 2 gives stone at x 2998 to 3002, y 63.
		ServerPlayer player = playerAt(3000, 0);
		floor(level, 3000, 0, 2);
		BlockPos ground = new BlockPos(3001, 63, 0);
		ItemStack sign = new ItemStack(SmeshariaModItems.LIFI_SIGN.get());
		player.setItemInHand(InteractionHand.MAIN_HAND, sign);
		// Placing on the top face of the stone at y 63 puts the sign at y 64.
		player.gameMode.useItemOn(player, level, sign, InteractionHand.MAIN_HAND, top(ground));
		BlockPos placed = ground.above();
		assertSame(SmeshariaModBlocks.LIFI_SIGN.get(), level.getBlockState(placed).getBlock());
		assertInstanceOf(SignBlockEntity.class, level.getBlockEntity(placed));
		// Every set's standing, wall and hanging signs are accepted by the vanilla types.
		List<Block> signs = List.of(SmeshariaModBlocks.DREVONID_WOOD_SIGN.get(), SmeshariaModBlocks.DREVONID_WOOD_WALL_SIGN.get(), SmeshariaModBlocks.FALLEN_DREVONID_WOOD_SIGN.get(),
				SmeshariaModBlocks.FALLEN_DREVONID_WOOD_WALL_SIGN.get(), SmeshariaModBlocks.LIFI_WALL_SIGN.get());
		List<Block> hanging = List.of(SmeshariaModBlocks.DREVONID_WOOD_HANGING_SIGN.get(), SmeshariaModBlocks.DREVONID_WOOD_WALL_HANGING_SIGN.get(),
				SmeshariaModBlocks.FALLEN_DREVONID_WOOD_HANGING_SIGN.get(), SmeshariaModBlocks.FALLEN_DREVONID_WOOD_WALL_HANGING_SIGN.get(), SmeshariaModBlocks.LIFI_HANGING_SIGN.get(),
				SmeshariaModBlocks.LIFI_WALL_HANGING_SIGN.get());
		// All sign blocks reuse one position; each setBlockAndUpdate replaces the previous block
		// and its block entity.
		BlockPos p = new BlockPos(3002, 64, 0);
		for (Block b : signs) {
			level.setBlockAndUpdate(p, b.defaultBlockState());
			// Standing and wall signs must use exactly the vanilla SIGN type.
			assertSame(BlockEntityType.SIGN, level.getBlockEntity(p).getType(), b.toString());
		}
		for (Block b : hanging) {
			level.setBlockAndUpdate(p, b.defaultBlockState());
			// Hanging signs are checked by class, not by type.
			assertInstanceOf(HangingSignBlockEntity.class, level.getBlockEntity(p), b.toString());
		}
		// The floor stays; only the sign positions are reset to air.
		clear(level, p, placed);
	}

	@Test
	void seedStagesCarryTheGrowthBlockEntityAndTheRipeSeedFalls() {
		ServerLevel level = world();
		BlockPos p = new BlockPos(3010, 64, 0);
		level.setBlockAndUpdate(p.below(), Blocks.STONE.defaultBlockState());
		for (Block b : List.of(SmeshariaModBlocks.SMALL_UNRAPE_ALIENSEED.get(), SmeshariaModBlocks.UNRAPE_ALIENSEED.get(), SmeshariaModBlocks.ALIENSEED.get(),
				SmeshariaModBlocks.ALIENMINITREE.get())) {
			// Each of the four stages must carry the one shared block entity registered as
			// smesharia:drevonid_growth.
			level.setBlockAndUpdate(p, b.defaultBlockState());
			BlockEntity be = level.getBlockEntity(p);
			assertInstanceOf(DrevonidGrowthBlockEntity.class, be, b.toString());
			assertEquals(ResourceLocation.parse("smesharia:drevonid_growth"), BlockEntityType.getKey(be.getType()));
		}
		// The later stage ALIENSEED_2 must have no block entity at all.
		level.setBlockAndUpdate(p, SmeshariaModBlocks.ALIENSEED_2.get().defaultBlockState());
		assertNull(level.getBlockEntity(p));
		// A ripe seed with nothing under it falls, as sand does, onto the block below.
		BlockPos high = new BlockPos(3011, 70, 0), landing = new BlockPos(3011, 66, 0);
		level.setBlockAndUpdate(landing.below(), Blocks.STONE.defaultBlockState());
		// Placed at y 70 with air below it, above stone at y 65.
		level.setBlockAndUpdate(high, SmeshariaModBlocks.ALIENSEED.get().defaultBlockState());
		// Three ticks later the seed must be gone from y 70 and rest at y 66.
		Game.tick(3);
		assertTrue(level.getBlockState(high).isAir());
		assertSame(SmeshariaModBlocks.ALIENSEED.get(), level.getBlockState(landing).getBlock());
		clear(level, landing, landing.below());
		clear(level, p, p.below());
	}

	@Test
	void bucketsPourSourcesThatFlow() {
		ServerLevel level = world();
		ServerPlayer player = playerAt(3100, 0);
		List<Item> buckets = List.of(SmeshariaModItems.CRYSTALLISAQUA_BUCKET.get(), SmeshariaModItems.MUD_WATER_BUCKET.get(), SmeshariaModItems.ELECTROLYTEAQUA_BUCKET.get());
		List<Fluid> sources = List.of(SmeshariaModFluids.CRYSTALLISAQUA.get(), SmeshariaModFluids.MUD_WATER.get(), SmeshariaModFluids.ELECTROLYTEAQUA.get());
		List<Fluid> flowing = List.of(SmeshariaModFluids.FLOWING_CRYSTALLISAQUA.get(), SmeshariaModFluids.FLOWING_MUD_WATER.get(), SmeshariaModFluids.FLOWING_ELECTROLYTEAQUA.get());
		// One column per fluid, 20 blocks apart on x (3100, 3120, 3140), so the spreading fluids
		// never meet.
		for (int i = 0; i < 3; i++) {
			int x = 3100 + i * 20;
			floor(level, x, 0, 3);
			BlockPos ground = new BlockPos(x, 63, 0);
			ItemStack bucket = new ItemStack(buckets.get(i));
			player.setItemInHand(InteractionHand.MAIN_HAND, bucket);
			// Pouring on the stone's top face puts the source at y 64.
			player.gameMode.useItemOn(player, level, bucket, InteractionHand.MAIN_HAND, top(ground));
			BlockPos source = ground.above();
			assertSame(sources.get(i), level.getFluidState(source).getType());
			assertTrue(level.getFluidState(source).isSource());
			// The hand must be left holding a plain empty bucket.
			assertTrue(player.getMainHandItem().is(Items.BUCKET));
			// Twelve ticks must be enough for flow to reach the east neighbour.
			Game.tick(12);
			assertSame(flowing.get(i), level.getFluidState(source.east()).getType(), buckets.get(i).toString());
			assertTrue(level.getBlockState(source).getBlock() instanceof net.minecraft.world.level.block.LiquidBlock);
			// What the chunk renderer asks: both forms draw translucent.
			assertEquals(ChunkSectionLayer.TRANSLUCENT, ItemBlockRenderTypes.getRenderLayer(sources.get(i)));
			assertEquals(ChunkSectionLayer.TRANSLUCENT, ItemBlockRenderTypes.getRenderLayer(flowing.get(i)));
			// Clears the 7×7 area at y 64 over the radius-3 floor, removing the source and its
			// flow.
			for (int dx = -3; dx <= 3; dx++)
				for (int dz = -3; dz <= 3; dz++)
					clear(level, new BlockPos(x + dx, 64, dz));
		}
	}

	@Test
	void lifiBerryBushIsPickedWhenRipeAndHurtsWalkers() {
		ServerLevel level = world();
		ServerPlayer player = playerAt(3200, 0);
		floor(level, 3200, 0, 3);
		// The bush stands one block east of the player at x 3200.
		BlockPos bush = new BlockPos(3201, 64, 0);
		BlockState ripe = SmeshariaModBlocks.LIFIBERRYBUSH.get().defaultBlockState().setValue(LifiberrybushBlock.AGE, 3);
		// Six rounds, because the drop count is random; every round must stay within 2 to 3.
		for (int round = 0; round < 6; round++) {
			level.setBlockAndUpdate(bush, ripe);
			// An empty-hand use on the bush picks it.
			player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, top(bush));
			int berries = berriesAround(level, bush);
			assertTrue(berries >= 2 && berries <= 3, "ripe bush gave " + berries);
			// Picking a ripe bush drops it back to age 1, not to 0.
			assertEquals(1, level.getBlockState(bush).getValue(LifiberrybushBlock.AGE));
		}
		// Age 2 gives one or two; the bush at age 1 gives nothing and stays as it is.
		level.setBlockAndUpdate(bush, ripe.setValue(LifiberrybushBlock.AGE, 2));
		player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, top(bush));
		int berries = berriesAround(level, bush);
		assertTrue(berries >= 1 && berries <= 2, "half-ripe bush gave " + berries);
		// The bush is now at age 1, so this second use drops nothing.
		player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, top(bush));
		assertEquals(0, berriesAround(level, bush));
		assertEquals(1, level.getBlockState(bush).getValue(LifiberrybushBlock.AGE));

		// Walking into the grown bush hurts; the sprout (age 0) does not.
		BlockPos walk = new BlockPos(3203, 64, 0);
		level.setBlockAndUpdate(walk, ripe.setValue(LifiberrybushBlock.AGE, 0));
		// Unchanged health means the sprout did no damage.
		assertEquals(player.getMaxHealth(), walkInto(player, level, walk));
		level.setBlockAndUpdate(walk, ripe.setValue(LifiberrybushBlock.AGE, 1));
		assertTrue(walkInto(player, level, walk) < player.getMaxHealth());
		clear(level, bush, walk);
		Game.tick(20); // the hurt cooldown runs out here, not in the next test
	}

	@Test
	void ripeLifiBushKeepsGlowingThroughTheNight() {
		ServerLevel level = world();
		long dayTime = level.getDayTime();
		// Jumps to 14000 ticks into the next day, which is night; for example from 30000, 30000 /
		// 24000 = 1, so (1 + 1) × 24000 + 14000 = 62000.
		level.setDayTime((dayTime / 24000L + 1) * 24000L + 14000);
		floor(level, 3210, 0, 1);
		BlockPos bush = new BlockPos(3210, 64, 0);
		level.setBlockAndUpdate(bush, SmeshariaModBlocks.LIFIBERRYBUSH.get().defaultBlockState().setValue(LifiberrybushBlock.AGE, 3));
		Game.tick(300); // past its first scheduled tick, which reads the light
		assertEquals(8, level.getBlockState(bush).getLightEmission(), "its own glow does not put it to sleep");
		clear(level, bush);
		// Restores the original time so later tests see the same day.
		level.setDayTime(dayTime);
	}

	private static int berriesAround(ServerLevel level, BlockPos pos) {
		return dropped(level, pos, SmeshariaModItems.LIFIBERRIES.get());
	}

	/** How many of the item lie around the position (nothing else may), taken away. */
	private static int dropped(ServerLevel level, BlockPos pos, Item item) {
		int n = 0;
		// The block's box inflated by 2 covers 5×5×5 blocks centred on it; any other item found
		// there fails the assertion.
		for (ItemEntity e : level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2))) {
			assertTrue(e.getItem().is(item), e.getItem().toString());
			n += e.getItem().getCount();
			// Discarded so the next count in the same area starts from zero.
			e.discard();
		}
		return n;
	}

	private static float walkInto(ServerPlayer player, ServerLevel level, BlockPos bush) {
		player.setHealth(player.getMaxHealth());
		player.getFoodData().setFoodLevel(17); // no natural healing during the walk
		// Starts at z − 1.5, two blocks north of the bush's centre, and is pushed south (+z) by
		// 0.2 each tick for eight ticks, into the bush.
		player.teleportTo(level, bush.getX() + 0.5, 64, bush.getZ() - 1.5, Set.of(), 0, 0, false);
		for (int i = 0; i < 8; i++) {
			player.setDeltaMovement(0, 0, 0.2);
			Game.tick(1);
		}
		// Health left after the walk; anything below max means the bush did damage.
		return player.getHealth();
	}

	@Test
	void junglyaGrassSpreadsInLightAndToolsTurnIt() {
		ServerLevel level = world();
		ServerPlayer player = playerAt(3300, 0);
		long time = level.getDayTime();
		int speed = level.randomTickSpeed;
		// Time 6000 is midday, so exposed blocks are in daylight.
		level.setDayTime(6000);
		BlockPos grass = new BlockPos(3300, 63, 0);
		// Layout around the grass at (3300, 63, 0): Junglya dirt to the east, plain dirt to the
		// west, dirt under stone to the south; a second grass under stone at x 3310 has dirt to
		// its east.
		BlockPos junglyaDirt = grass.east(), dirt = grass.west(), covered = grass.south(), sunkenGrass = new BlockPos(3310, 63, 0), darkDirt = sunkenGrass.east();
		level.setBlockAndUpdate(grass, SmeshariaModBlocks.JUNGLYAGRASSBLOCK.get().defaultBlockState());
		level.setBlockAndUpdate(junglyaDirt, SmeshariaModBlocks.JUNGLYADIRTBLOCK.get().defaultBlockState());
		level.setBlockAndUpdate(dirt, Blocks.DIRT.defaultBlockState());
		level.setBlockAndUpdate(covered, Blocks.DIRT.defaultBlockState());
		level.setBlockAndUpdate(covered.above(), Blocks.STONE.defaultBlockState());
		// Grass in the dark (a block on top) does not spread, even onto open dirt beside it.
		level.setBlockAndUpdate(sunkenGrass, SmeshariaModBlocks.JUNGLYAGRASSBLOCK.get().defaultBlockState());
		level.setBlockAndUpdate(sunkenGrass.above(), Blocks.STONE.defaultBlockState());
		level.setBlockAndUpdate(darkDirt, Blocks.DIRT.defaultBlockState());
		try {
			// 4096 random ticks per chunk section per tick make spreading close to certain within
			// 150 ticks; the finally block restores speed and time even if ticking throws.
			level.randomTickSpeed = 4096;
			Game.tick(150);
		} finally {
			level.randomTickSpeed = speed;
			level.setDayTime(time);
		}
		Block junglyaGrass = SmeshariaModBlocks.JUNGLYAGRASSBLOCK.get();
		assertSame(junglyaGrass, level.getBlockState(junglyaDirt).getBlock());
		assertSame(junglyaGrass, level.getBlockState(dirt).getBlock());
		// The message supplier runs only on failure, and reports the block above and its light
		// level.
		assertSame(Blocks.DIRT, level.getBlockState(covered).getBlock(), () -> "under " + level.getBlockState(covered.above()) + ", light " + level.getMaxLocalRawBrightness(covered.above()));
		assertSame(Blocks.DIRT, level.getBlockState(darkDirt).getBlock());
		// The source grass itself must survive the run.
		assertSame(junglyaGrass, level.getBlockState(grass).getBlock());

		ItemStack shovel = new ItemStack(Items.IRON_SHOVEL);
		player.setItemInHand(InteractionHand.MAIN_HAND, shovel);
		// A shovel used on the grass turns it into a dirt path.
		player.gameMode.useItemOn(player, level, shovel, InteractionHand.MAIN_HAND, top(grass));
		assertSame(Blocks.DIRT_PATH, level.getBlockState(grass).getBlock());
		ItemStack hoe = new ItemStack(Items.IRON_HOE);
		player.setItemInHand(InteractionHand.MAIN_HAND, hoe);
		// By now the west dirt has turned into Junglya grass, so this checks that the hoe tills
		// that grass into farmland.
		player.gameMode.useItemOn(player, level, hoe, InteractionHand.MAIN_HAND, top(dirt));
		assertSame(Blocks.FARMLAND, level.getBlockState(dirt).getBlock());
		// Reset to Junglya dirt, because it turned into grass during the run, before checking the
		// hoe on it.
		level.setBlockAndUpdate(junglyaDirt, SmeshariaModBlocks.JUNGLYADIRTBLOCK.get().defaultBlockState());
		player.gameMode.useItemOn(player, level, hoe, InteractionHand.MAIN_HAND, top(junglyaDirt));
		assertSame(Blocks.FARMLAND, level.getBlockState(junglyaDirt).getBlock());
		clear(level, grass, junglyaDirt, dirt, covered, covered.above(), sunkenGrass, sunkenGrass.above(), darkDirt);
	}

	@Test
	void specialDecorativeBlocks() {
		ServerLevel level = world();
		ServerPlayer player = playerAt(3400, 0);
		floor(level, 3400, 0, 2);
		// The fal flower faces the clicked side and glows at 8.
		BlockPos wall = new BlockPos(3401, 64, 0);
		level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
		ItemStack flower = new ItemStack(SmeshariaModItems.FALFLOWER.get());
		player.setItemInHand(InteractionHand.MAIN_HAND, flower);
		// Clicking the stone's north face puts the flower on wall.north().
		player.gameMode.useItemOn(player, level, flower, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(wall).add(0, 0, -0.5), Direction.NORTH, wall, false));
		BlockState placed = level.getBlockState(wall.north());
		assertSame(SmeshariaModBlocks.FALFLOWER.get(), placed.getBlock());
		assertEquals(Direction.NORTH, placed.getValue(net.mcreator.smesharia.block.FalflowerBlock.FACING));
		assertEquals(8, placed.getLightEmission());
		// Iceboss hardness, read from its default state.
		assertEquals(100f, SmeshariaModBlocks.ICEBOSS.get().defaultBlockState().getDestroySpeed(level, wall));

		// Pick-block in creative: the ancient altar gives the decorative altar, the iceboss nothing.
		player.setGameMode(GameType.CREATIVE);
		// The inventory is emptied so the main hand shows only what pick-block gives.
		player.getInventory().clearContent();
		BlockPos altar = new BlockPos(3403, 64, 0);
		level.setBlockAndUpdate(altar, SmeshariaModBlocks.ANCIENT_ALTAR.get().defaultBlockState());
		player.connection.handlePickItemFromBlock(new ServerboundPickItemFromBlockPacket(altar, false));
		assertTrue(player.getMainHandItem().is(SmeshariaModItems.DECORATIVE_ALTAR.get()));
		player.getInventory().clearContent();
		level.setBlockAndUpdate(altar, SmeshariaModBlocks.ICEBOSS.get().defaultBlockState());
		player.connection.handlePickItemFromBlock(new ServerboundPickItemFromBlockPacket(altar, false));
		assertTrue(player.getMainHandItem().isEmpty());
		// Back to survival so later tests do not run in creative mode.
		player.setGameMode(GameType.SURVIVAL);

		// Stototone's item shows its description line.
		List<String> lines = new ItemStack(SmeshariaModItems.STOTOTONE.get()).getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).stream()
				.map(c -> c.getString()).toList();
		// Matches the line by its key text rather than by translated words.
		assertTrue(lines.stream().anyMatch(s -> s.contains("stototone.description_0")), lines.toString());
		clear(level, wall, wall.north(), altar);
	}

	@Test
	void modBlocksDropByTheirLootTablesAndTheToolRule() {
		ServerLevel level = world();
		ServerPlayer player = playerAt(3500, 0);
		floor(level, 3500, 0, 2);
		// Stototone needs a pickaxe: a bare hand gets nothing, an iron pickaxe the block.
		BlockPos pos = new BlockPos(3500, 64, 2);
		level.setBlockAndUpdate(pos, SmeshariaModBlocks.STOTOTONE.get().defaultBlockState());
		// With an empty hand the block is still removed, but it drops nothing.
		player.gameMode.destroyBlock(pos);
		assertTrue(level.getBlockState(pos).isAir());
		assertEquals(0, dropped(level, pos, SmeshariaModItems.STOTOTONE.get()));
		level.setBlockAndUpdate(pos, SmeshariaModBlocks.STOTOTONE.get().defaultBlockState());
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
		player.gameMode.destroyBlock(pos);
		assertEquals(1, dropped(level, pos, SmeshariaModItems.STOTOTONE.get()));
		// A double slab gives two.
		level.setBlockAndUpdate(pos, SmeshariaModBlocks.LIFI_SLAB.get().defaultBlockState().setValue(SlabBlock.TYPE, SlabType.DOUBLE));
		player.gameMode.destroyBlock(pos);
		assertEquals(2, dropped(level, pos, SmeshariaModItems.LIFI_SLAB.get()));
		// A door gives one, whichever half is broken, and both halves go.
		BlockPos ground = new BlockPos(3502, 63, 0), lower = ground.above();
		// Each pass places a fresh door, then breaks the lower half the first time and the upper
		// half the second time.
		for (BlockPos broken : List.of(lower, lower.above())) {
			ItemStack door = new ItemStack(SmeshariaModItems.LIFI_DOOR.get());
			player.setItemInHand(InteractionHand.MAIN_HAND, door);
			player.gameMode.useItemOn(player, level, door, InteractionHand.MAIN_HAND, top(ground));
			assertSame(SmeshariaModBlocks.LIFI_DOOR.get(), level.getBlockState(lower.above()).getBlock());
			player.gameMode.destroyBlock(broken);
			// Breaking either half must remove the other half too.
			assertTrue(level.getBlockState(lower).isAir() && level.getBlockState(lower.above()).isAir());
			// Exactly one door item per break; the broken half's position is the failure message.
			assertEquals(1, dropped(level, lower, SmeshariaModItems.LIFI_DOOR.get()), broken.toString());
		}
	}
}
