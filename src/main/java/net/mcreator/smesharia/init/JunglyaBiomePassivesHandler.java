/*
 * Server-side event handlers give two custom biomes passive effects, each looking up the biome id
 * at a position through biomeId and testing it against LAND_BIOMES or WATER_BIOMES. On every level
 * tick, blocks are sampled around each player and plants among them may get extra random ticks.
 * Entity ticks slow boats and floating items. Player ticks compare the air supply with the value
 * stored in LAST_AIR on the previous tick and sometimes undo a drop. Crafting certain dyes in the
 * land biome may add a bonus dye.
 */
package net.mcreator.smesharia.init;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.AbstractBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BambooSaplingBlock;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.CaveVinesBlock;
import net.minecraft.world.level.block.CaveVinesPlantBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.PitcherCropBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class JunglyaBiomePassivesHandler {
	/**
	 * The forest id appears in both sets, so the forest gets the plant and crafting bonuses as
	 * well as the water effects, while the rivers biome gets only the water effects.
	 */
	private static final Set<String> LAND_BIOMES = Set.of("smesharia:junglyaforest");
	private static final Set<String> WATER_BIOMES = Set.of("smesharia:junglyaforest", "smesharia:junglyariversandlakes");
	/**
	 * Half-widths of the box sampled around a player: SCAN_XZ 20 gives horizontal offsets from -20
	 * to 20, and SCAN_Y 8 gives vertical offsets from -8 to 8; SAMPLES positions are drawn per
	 * player per level tick.
	 */
	private static final int SCAN_XZ = 20;
	private static final int SCAN_Y = 8;
	private static final int SAMPLES = 40;
	/**
	 * Velocity multipliers, applied anew on every tick in which their condition holds.
	 */
	private static final double BOAT_FACTOR = 0.7;
	private static final double ITEM_WATER_FACTOR = 0.7;
	/**
	 * Probability, for each tick on which air drops, that one point of air is restored.
	 */
	private static final float DROWN_REFUND = 0.3f;
	/**
	 * Air supply each player had at the end of their previous server tick, keyed by UUID; only
	 * onPlayerTick writes these entries.
	 */
	private static final Map<UUID, Integer> LAST_AIR = new HashMap<>();

	/**
	 * Returns the biome's registry id as text, or an empty string when the holder has no key,
	 * which matches neither set.
	 */
	private static String biomeId(Level level, BlockPos pos) {
		Holder<Biome> h = level.getBiome(pos);
		return h.unwrapKey().map(k -> k.location().toString()).orElse("");
	}

	/**
	 * Chance from 0 to 1 that a sampled plant gets an extra random tick, with 0 marking blocks
	 * that are never boosted: bamboo, bamboo shoots and cactus get 0.40, sweet berry bushes 0.35,
	 * and the listed crops, stems, saplings, vines, sugar cane, cocoa, nether wart and pitcher
	 * crop 0.30.
	 */
	private static float growthChance(BlockState s) {
		Block b = s.getBlock();
		if (b instanceof BambooStalkBlock || b instanceof BambooSaplingBlock || b instanceof CactusBlock)
			return 0.40f;
		if (b instanceof SweetBerryBushBlock)
			return 0.35f;
		if (b instanceof CropBlock || b instanceof StemBlock || b instanceof SaplingBlock || b instanceof CaveVinesBlock || b instanceof CaveVinesPlantBlock
				|| b instanceof SugarCaneBlock || b instanceof CocoaBlock || b instanceof NetherWartBlock || b instanceof PitcherCropBlock)
			return 0.30f;
		return 0f;
	}

	// Extra random ticks for plants around each player in the land biome
	@SubscribeEvent
	public static void onLevelTick(LevelTickEvent.Post event) {
		// Client levels are skipped; every server level is handled, so players in any dimension
		// are sampled, and the biome check limits the effect to the land biome.
		if (!(event.getLevel() instanceof ServerLevel level))
			return;
		RandomSource rnd = level.random;
		for (Player p : level.players()) {
			BlockPos base = p.blockPosition();
			for (int i = 0; i < SAMPLES; i++) {
				// nextInt(41) yields 0 to 40, and subtracting 20 gives -20 to 20; for example,
				// draws of 5, 8 (from nextInt(17)) and 33 give the offset (-15, 0, 13).
				int dx = rnd.nextInt(SCAN_XZ * 2 + 1) - SCAN_XZ;
				int dy = rnd.nextInt(SCAN_Y * 2 + 1) - SCAN_Y;
				int dz = rnd.nextInt(SCAN_XZ * 2 + 1) - SCAN_XZ;
				BlockPos pos = base.offset(dx, dy, dz);
				// Unloaded positions are skipped before the block state is read.
				if (!level.isLoaded(pos))
					continue;
				BlockState s = level.getBlockState(pos);
				// The cheap checks come first: a state that is not randomly ticking, or whose
				// growthChance is 0, is dropped before the biome lookup.
				if (!s.isRandomlyTicking())
					continue;
				float ch = growthChance(s);
				if (ch <= 0)
					continue;
				// The biome is tested at the sampled block, not at the player, so a player
				// standing outside the forest still boosts forest plants within range. Each sample
				// adds at most one extra tick, and several nearby players sample independently, so
				// areas they share get more extra ticks.
				if (LAND_BIOMES.contains(biomeId(level, pos)) && rnd.nextFloat() < ch)
					s.randomTick(level, pos, rnd);
			}
		}
	}

	/**
	 * Boats in either water biome lose 30% of their horizontal velocity each tick whether or not
	 * they float on water, while their vertical speed is kept. Item entities are slowed on all
	 * three axes, but only while in water in those biomes.
	 */
	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Post event) {
		Entity e = event.getEntity();
		Level lvl = e.level();
		if (lvl.isClientSide())
			return;
		if (e instanceof AbstractBoat) {
			if (WATER_BIOMES.contains(biomeId(lvl, e.blockPosition()))) {
				Vec3 m = e.getDeltaMovement();
				e.setDeltaMovement(m.x * BOAT_FACTOR, m.y, m.z * BOAT_FACTOR);
			}
			return;
		}
		if (e instanceof ItemEntity item) {
			if (item.isInWater() && WATER_BIOMES.contains(biomeId(lvl, e.blockPosition()))) {
				Vec3 m = item.getDeltaMovement();
				item.setDeltaMovement(m.x * ITEM_WATER_FACTOR, m.y * ITEM_WATER_FACTOR, m.z * ITEM_WATER_FACTOR);
			}
		}
	}

	// Sometimes gives back one point of air lost while underwater
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player p = event.getEntity();
		Level lvl = p.level();
		if (lvl.isClientSide())
			return;
		UUID id = p.getUUID();
		int air = p.getAirSupply();
		Integer prev = LAST_AIR.get(id);
		// No refund is given on a player's first observed tick (prev is null), when air rose or
		// held, or when air is at its maximum.
		if (prev != null && air < prev && air < p.getMaxAirSupply() && WATER_BIOMES.contains(biomeId(lvl, p.blockPosition()))) {
			if (p.getRandom().nextFloat() < DROWN_REFUND)
				p.setAirSupply(Math.min(prev, air + 1));
		}
		// The stored value is the air left after any refund, so the next tick compares against the
		// restored amount; for example, with prev 250 and air 249, a successful roll sets air to
		// min(250, 250) = 250 and stores 250.
		LAST_AIR.put(id, p.getAirSupply());
	}

	/**
	 * Only in the land biome: crafting yellow, magenta, red or pink dye as a stack of two or more
	 * has a 40% chance to add one more of the same dye, so recipes yielding a single dye never
	 * qualify.
	 */
	@SubscribeEvent
	public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
		Player p = event.getEntity();
		Level lvl = p.level();
		if (lvl.isClientSide())
			return;
		if (!LAND_BIOMES.contains(biomeId(lvl, p.blockPosition())))
			return;
		ItemStack res = event.getCrafting();
		boolean isTallFlowerDye = res.is(Items.YELLOW_DYE) || res.is(Items.MAGENTA_DYE) || res.is(Items.RED_DYE) || res.is(Items.PINK_DYE);
		if (isTallFlowerDye && res.getCount() >= 2) {
			if (p.getRandom().nextFloat() < 0.4f) {
				ItemStack bonus = new ItemStack(res.getItem(), 1);
				// If the inventory can't take the bonus dye, it is dropped at the player instead.
				if (!p.getInventory().add(bonus))
					p.drop(bonus, false);
			}
		}
	}
}
