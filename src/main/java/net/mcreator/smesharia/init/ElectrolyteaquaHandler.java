/*
 * Makes the mod's electrolyte fluid react to metal items and players on the server, using three
 * tick listeners that share two static maps keyed by entity UUID. An item tick finds a metal tier
 * for an item lying in the fluid and tracks it in BOUNCE. It then flings the item out each time it
 * re-enters, until its random bounce budget runs out, and ends with a tier-scaled landing. Bounces
 * and landings shock players standing in the fluid and may drop marked loot, which FLOAT_UNTIL
 * keeps pushing upward. Player ticks damage players in the fluid every 40 of their own ticks, and
 * level ticks in the Nether or End erase fluid blocks near players with a spark burst.
 */
package net.mcreator.smesharia.init;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.smesharia.block.ElectrolyteaquaBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class ElectrolyteaquaHandler {

	/**
	 * Custom-data key that markSpawned writes on loot stacks and isSpawned reads, so items
	 * produced by these effects never start bouncing themselves.
	 */
	private static final String TAG_NO_BOUNCE = "electro_no_bounce";
	// ── УРОВНИ МЕТАЛЛОВ ──────────────────────────────────────────────────
	enum MetalTier {
		/**
		 * Each constant gives an inclusive bounce range, a per-bounce loot chance, and base
		 * horizontal and vertical launch speeds; ordinal order also drives volume, pitch, damage,
		 * effect size and loot choice, so reordering the constants changes all of those.
		 */
		T1_COPPER (15, 17, 0.10f, 0.25f, 0.30f),
		T2_IRON   (17, 20, 0.22f, 0.30f, 0.36f),
		T3_GOLD_STEEL (20, 22, 0.28f, 0.36f, 0.40f),
		T4_DIAMOND(22, 25, 0.33f, 0.42f, 0.44f),
		T5_EMERALD(25, 27, 0.38f, 0.47f, 0.47f),
		T6_NETHERITE(27, 30, 0.44f, 0.53f, 0.50f);

		final int   bounceMin, bounceMax;
		final float lootChance;
		final float horizSpeed;
		final float vertSpeed;

		MetalTier(int bMin, int bMax, float lc, float hs, float vs) {
			this.bounceMin = bMin; this.bounceMax = bMax;
			this.lootChance = lc; this.horizSpeed = hs; this.vertSpeed = vs;
		}

		/**
		 * Uniform over bounceMin..bounceMax inclusive: for T2_IRON, 17 + nextInt(4) gives 17 to
		 * 20.
		 */
		int randomBounces(RandomSource rng) {
			return bounceMin + rng.nextInt(bounceMax - bounceMin + 1);
		}
	}

	// ── КОНСТАНТЫ ─────────────────────────────────────────────────────────
	private static final ResourceLocation DIM_NETHER = ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether");
	/**
	 * Compared against level.dimension().location() in onLevelTick; only these two dimensions get
	 * the periodic block scan.
	 */
	private static final ResourceLocation DIM_END    = ResourceLocation.fromNamespaceAndPath("minecraft", "the_end");
	/**
	 * Horizontal half-width of the shock box; its vertical half-height is a fixed 4 blocks in
	 * shockNearbyPlayers.
	 */
	private static final double SHOCK_RADIUS   = 8.0;
	/**
	 * Compared against each player's own tickCount, so different players are shocked on different
	 * ticks rather than in step.
	 */
	private static final int    PLAYER_SHOCK_INTERVAL = 40;
	/**
	 * Compared against the level's game time.
	 */
	private static final int    NETHER_SCAN_INTERVAL  = 80;
	/**
	 * Half-width of the cube scanned around each player: 41 × 41 × 41, or 68,921 positions per
	 * player per scan.
	 */
	private static final int    NETHER_SCAN_RADIUS    = 20;

	/**
	 * Indexed by tier ordinal in pickLoot, which draws from indices below the bouncing item's own
	 * tier.
	 */
	private static final Item[] TIER_LOOT = {
		Items.COPPER_INGOT, Items.IRON_INGOT, Items.GOLD_INGOT,
		Items.DIAMOND, Items.EMERALD, Items.NETHERITE_SCRAP
	};

	// ── MAPS ─────────────────────────────────────────────────────────────
	private static final Map<Item, MetalTier> TIER_MAP = new IdentityHashMap<>();
	/**
	 * Fills TIER_MAP on first use from onEntityTick rather than at class load, so the modItem
	 * lookups see the registered items.
	 */
	private static void buildTierMap() {
		// T1 Copper
		reg(MetalTier.T1_COPPER,
			Items.COPPER_INGOT, Items.COPPER_BLOCK, Items.WAXED_COPPER_BLOCK,
			Items.WAXED_CUT_COPPER, Items.RAW_COPPER,
			modItem("strangeingot"), modItem("copperpipe"), modItem("copperpipe_2"),
			modItem("copperpipe_3"), modItem("coppervalve"));
		// T2 Iron
		reg(MetalTier.T2_IRON,
			Items.IRON_INGOT, Items.IRON_BLOCK, Items.IRON_NUGGET, Items.RAW_IRON,
			Items.IRON_SWORD, Items.IRON_PICKAXE, Items.IRON_AXE, Items.IRON_SHOVEL, Items.IRON_HOE,
			Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS,
			Items.CHAINMAIL_HELMET, Items.CHAINMAIL_CHESTPLATE, Items.CHAINMAIL_LEGGINGS, Items.CHAINMAIL_BOOTS,
			Items.SHIELD, Items.BUCKET, Items.SHEARS, Items.FLINT_AND_STEEL, Items.COMPASS, Items.CLOCK,
			Items.IRON_BARS, Items.IRON_DOOR, Items.IRON_TRAPDOOR, Items.ANVIL, Items.CAULDRON,
			Items.LANTERN, Items.SOUL_LANTERN, Items.BELL, Items.HEAVY_CORE,
			modItem("ironplate"), modItem("ironcomponent"), modItem("iron_2"), modItem("iron_3"), modItem("iron_4"),
			modItem("iron_5"), modItem("iron_6"), modItem("bottom_iron"), modItem("dark_bottom_iron"), modItem("ironshuriken"),
			modItem("metallicpipe"), modItem("metallicpipe_2"), modItem("metallicpipe_3"), modItem("metallicpipe_4"));
		// T3 Gold + steel
		reg(MetalTier.T3_GOLD_STEEL,
			Items.GOLD_INGOT, Items.GOLD_BLOCK, Items.GOLD_NUGGET, Items.RAW_GOLD,
			Items.GOLDEN_SWORD, Items.GOLDEN_PICKAXE, Items.GOLDEN_AXE, Items.GOLDEN_SHOVEL, Items.GOLDEN_HOE,
			Items.GOLDEN_HELMET, Items.GOLDEN_CHESTPLATE, Items.GOLDEN_LEGGINGS, Items.GOLDEN_BOOTS,
			Items.GOLDEN_APPLE, Items.ENCHANTED_GOLDEN_APPLE, Items.GOLDEN_CARROT, Items.GLISTERING_MELON_SLICE,
			Items.LIGHTNING_ROD, Items.SPYGLASS, Items.LODESTONE,
			modItem("steel"), modItem("steelplate"), modItem("steelcomponent"), modItem("steelstick"),
			modItem("charrediron"), modItem("steelshuriken"));
		// T4 Diamond
		reg(MetalTier.T4_DIAMOND,
			Items.DIAMOND, Items.DIAMOND_BLOCK,
			Items.DIAMOND_SWORD, Items.DIAMOND_PICKAXE, Items.DIAMOND_AXE, Items.DIAMOND_SHOVEL, Items.DIAMOND_HOE,
			Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS,
			Items.DIAMOND_HORSE_ARMOR,
			modItem("uranumingot"), modItem("uraniumingot"), modItem("uraniumpart"),
			modItem("bluestone"), modItem("uraniumshuriken"), modItem("uranshuriken"));
		// T5 Emerald
		reg(MetalTier.T5_EMERALD,
			Items.EMERALD, Items.EMERALD_BLOCK,
			modItem("myphriteingot"));
		// T6 Netherite
		reg(MetalTier.T6_NETHERITE,
			Items.NETHERITE_INGOT, Items.NETHERITE_BLOCK, Items.NETHERITE_SCRAP,
			Items.NETHERITE_SWORD, Items.NETHERITE_PICKAXE, Items.NETHERITE_AXE,
			Items.NETHERITE_SHOVEL, Items.NETHERITE_HOE,
			Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS,
			Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE);
	}

	/**
	 * Resolves an item id in the "smesharia" namespace from the built-in item registry.
	 */
	private static Item modItem(String path) {
		return BuiltInRegistries.ITEM.getValue(
			ResourceLocation.fromNamespaceAndPath("smesharia", path));
	}
	/**
	 * Maps every listed item to the given tier by identity; a later call for the same item would
	 * overwrite the earlier tier.
	 */
	private static void reg(MetalTier tier, net.minecraft.world.item.Item... items) {
		// Null and AIR are skipped, so mod items missing from the registry (looked up by modItem) are
		// simply not given a tier.
		for (var it : items) if (it != null && it != Items.AIR) TIER_MAP.put(it, tier);
	}

	// ── BOUNCE DATA ───────────────────────────────────────────────────────
	private static final class BounceData {
		/**
		 * Fixed for the tracked item's lifetime and selects speeds, effects, damage and loot.
		 */
		final MetalTier tier;
		/**
		 * Counts down once per bounce; 0 means the next entry into the fluid triggers the final
		 * landing, and -1 marks a finished item that onEntityTick ignores from then on.
		 */
		int     bouncesLeft;
		/**
		 * Fluid state seen on the previous tick, so a bounce fires only on an air-to-fluid edge
		 * and not on every tick spent inside.
		 */
		boolean wasInFluid = false;
		/**
		 * Cleared after the first doBounce, so the netherite strike plays once per item.
		 */
		boolean firstBounce = true;

		BounceData(MetalTier tier, int bounces) { this.tier = tier; this.bouncesLeft = bounces; }
	}

	/**
	 * Per-item bounce state; entries are removed only when onEntityTick sees the entity no longer
	 * alive.
	 */
	private static final Map<UUID, BounceData>  BOUNCE      = new HashMap<>();
	// Предметы которые «зависли» — поднимаются над блоком и останавливаются
	private static final Map<UUID, Long>         FLOAT_UNTIL = new HashMap<>();

	// ════════════════════════════════════════════════════════════════════
	//  В Нижнем мире и Энде электролит рядом с игроками периодически
	//  исчезает с энерго-взрывом
	// ════════════════════════════════════════════════════════════════════
	@SubscribeEvent
	public static void onLevelTick(LevelTickEvent.Post event) {
		// Only server levels are scanned, since this pass changes blocks.
		if (!(event.getLevel() instanceof ServerLevel level) || level.isClientSide()) return;

		// только в Нижнем мире и Энде
		var dim = level.dimension().location();
		if (!dim.equals(DIM_NETHER) && !dim.equals(DIM_END)) return;

		// Read from the game time rather than a count both dimensions raise, so the Nether and the
		// End each get a scan every 80 ticks.
		if (level.getGameTime() % NETHER_SCAN_INTERVAL != 0) return;

		// One level random source feeds every burst size and sound pitch in this pass.
		RandomSource rng = level.getRandom();
		// Each player gets a separate cube; where cubes overlap, blocks cleared for an earlier
		// player are already air and are skipped for later ones.
		for (var player : level.players()) {
			BlockPos center = player.blockPosition();
			int r = NETHER_SCAN_RADIUS;
			// betweenClosed yields a reused mutable position, so bp is only used inside this
			// iteration and never stored.
			for (BlockPos bp : BlockPos.betweenClosed(
					center.offset(-r, -r, -r), center.offset(r, r, r))) {
				// Every electrolyte block inside the cube vanishes in the same tick; all other
				// positions, air included, are skipped.
				if (!isElectroBlock(level, bp)) continue;

				double x = bp.getX() + 0.5, y = bp.getY() + 0.5, z = bp.getZ() + 0.5;
				// Coordinates are captured before removal so the effects are centered on the
				// vanished block. removeBlock would put the fluid's own block back: air is set instead.
				level.setBlockAndUpdate(bp, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());

				// Burst size is 30 to 49 sparks, which spawnEnergyBurst scales into flashes and
				// soul flames.
				spawnEnergyBurst(level, x, y, z, 30 + rng.nextInt(20), rng);
				// Low cave ambience at pitch 0.5 to 0.8, layered under the high-pitched impact
				// below.
				level.playSound(null, bp, SoundEvents.AMBIENT_CAVE.value(),
					net.minecraft.sounds.SoundSource.AMBIENT,
					0.5f, 0.5f + rng.nextFloat() * 0.3f);
				level.playSound(null, bp, SoundEvents.LIGHTNING_BOLT_IMPACT,
					net.minecraft.sounds.SoundSource.BLOCKS,
					0.6f, 1.8f + rng.nextFloat() * 0.3f);
			}
		}
	}

	// ════════════════════════════════════════════════════════════════════
	//  ENTITY TICK — ItemEntity
	// ════════════════════════════════════════════════════════════════════
	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Post event) {
		// Only dropped item entities are handled; every other entity returns at once.
		if (!(event.getEntity() instanceof ItemEntity item)) return;
		Level level = item.level();
		// Bounces and effects run only on the server; client ticks return here.
		if (level.isClientSide() || !(level instanceof ServerLevel serverLevel)) return;

		// The UUID keys both maps, the same key spawnLoot uses for FLOAT_UNTIL.
		UUID         id  = item.getUUID();
		RandomSource rng = serverLevel.getRandom();

		// Живой ли предмет?
		if (!item.isAlive()) { BOUNCE.remove(id); FLOAT_UNTIL.remove(id); return; }

		// ── Зависшие предметы: лёгкая тяга к поверхности ─────────────────
		Long floatUntil = FLOAT_UNTIL.get(id);
		// Floating runs before bounce tracking and independently of it; loot items reach only this
		// part, since isSpawned keeps them out of BOUNCE.
		if (floatUntil != null) {
			// Compares game time in ticks; an entry of Long.MAX_VALUE never expires here and is
			// dropped only when the item dies.
			if (serverLevel.getGameTime() >= floatUntil) {
				FLOAT_UNTIL.remove(id); // «зависание» истекло, гравитация берёт своё
			} else if (isInElectro(level, item) && item.getDeltaMovement().y < 0.05) {
				item.setDeltaMovement(
					item.getDeltaMovement().x,
					0.06 + rng.nextDouble() * 0.02,   // лёгкий толчок вверх
					item.getDeltaMovement().z
				);
			}
		}

		// Read after the floating push, which changes velocity but not position, so this test
		// agrees with the one above.
		boolean inFluid = isInElectro(level, item);
		BounceData data  = BOUNCE.get(id);

		// ── Предмет ещё не отслеживается — проверяем впервые ─────────────
		if (data == null) {
			// An untracked item starts only once it is found in the fluid without the loot marker;
			// items outside the fluid are checked again next tick.
			if (!inFluid || isSpawned(item)) return;
			if (TIER_MAP.isEmpty()) buildTierMap(); // once the items are registered
			// Keyed by the stack's item type, so any stack size or data on a listed item counts;
			// unlisted items return here and are retried on every tick they sit in the fluid.
			MetalTier tier = TIER_MAP.get(item.getItem().getItem());
			if (tier == null) return;
			// For example, copper starts with 15 to 17 bounces, and the immediate doBounce below
			// already spends one.
			data = new BounceData(tier, tier.randomBounces(rng));
			data.wasInFluid = true; // он уже в воде при первом обнаружении
			BOUNCE.put(id, data);
			// The first bounce happens on detection instead of waiting for an air-to-fluid edge,
			// because the item is already inside.
			doBounce(serverLevel, item, data, rng);
			return;
		}

		// ── Предмет вошёл в блок (from air → fluid) ──────────────────────
		if (inFluid && !data.wasInFluid && data.bouncesLeft >= 0) {
			// Zero bounces left means this entry is the landing, not another bounce.
			if (data.bouncesLeft <= 0) {
				doFinalLanding(serverLevel, item, data, rng);
				// The spent entry stays (-1), so the landed item is never tracked again.
				data.bouncesLeft = -1;
				return;
			}
			// Each re-entry spends one bounce and relaunches the item.
			doBounce(serverLevel, item, data, rng);
		}

		// Recorded every tick, including right after a bounce, so the next entry is seen only
		// after the item has left the fluid.
		data.wasInFluid = inFluid;
	}

	// ════════════════════════════════════════════════════════════════════
	//  PLAYER TICK
	// ════════════════════════════════════════════════════════════════════
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		Level  level  = player.level();
		// Damage is applied only on the server.
		if (level.isClientSide() || !(level instanceof ServerLevel serverLevel)) return;
		// Players in creative or spectator mode are never shocked by this method.
		if (!isPlayerInElectro(level, player)) return;
		if (player.isCreative() || player.isSpectator()) return;

		// Бить раз в PLAYER_SHOCK_INTERVAL тиков
		if (player.tickCount % PLAYER_SHOCK_INTERVAL != 0) return;

		RandomSource rng = serverLevel.getRandom();
		double x = player.getX(), y = player.getY(), z = player.getZ();

		// Lightning damage of 4.0 to just under 10.0, repeated every 40 ticks while the player
		// stays in the fluid.
		player.hurtServer(serverLevel, serverLevel.damageSources().lightningBolt(), 4.0f + rng.nextFloat() * 6.0f);
		// Bolt height of 5 to 8 steps, each step 0.65 blocks higher.
		spawnParticleLightning(serverLevel, x, y, z, 5 + rng.nextInt(4), rng);
		spawnPlayerElectroWave(serverLevel, x, y, z, rng);
		serverLevel.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT,
			SoundSource.BLOCKS, 0.5f, 1.1f + rng.nextFloat() * 0.3f);

		// Редкие страшные звуки для добавки хоррор-атмосферы
		if (rng.nextFloat() < 0.20f) {
			// Drawn from the six-sound pool in rareAmbientSound, played at low volume and low
			// pitch.
			SoundEvent ambient = rareAmbientSound(rng);
			serverLevel.playSound(null, player.blockPosition(), ambient,
				SoundSource.AMBIENT, 0.35f, 0.6f + rng.nextFloat() * 0.3f);
		}
	}

	// ════════════════════════════════════════════════════════════════════
	//  ГЛАВНЫЙ БАУНС
	// ════════════════════════════════════════════════════════════════════
	private static void doBounce(ServerLevel level, ItemEntity item, BounceData data, RandomSource rng) {
		// Spent before anything else, so onEntityTick sees the updated count on the next entry.
		data.bouncesLeft--;

		// T6 Netherite — мощный эффект только при первом отскоке
		if (data.tier == MetalTier.T6_NETHERITE && data.firstBounce) {
			// Centered on the item's position before the launch moves it.
			spawnPowerfulLightningStrike(level, item.getX(), item.getY(), item.getZ(), rng);
		}
		// Cleared for every tier, but only netherite ever reads it.
		data.firstBounce = false;

		// ── Отскок ───────────────────────────────────────────────────────
		double angle = rng.nextDouble() * Math.PI * 2;
		// Horizontal speed varies ±20% around the tier base: copper's 0.25 gives 0.20 to 0.30.
		float  h     = data.tier.horizSpeed * (0.8f + rng.nextFloat() * 0.4f);
		// Vertical speed varies ±10%: netherite's 0.50 gives 0.45 to 0.55.
		float  v     = data.tier.vertSpeed  * (0.9f + rng.nextFloat() * 0.2f);
		// The cos and sin of one random angle give a uniformly random horizontal direction at
		// speed h; the old velocity is replaced, not added to.
		item.setDeltaMovement(Math.cos(angle) * h, v, Math.sin(angle) * h);
		// Flags the entity so the server sends the new velocity to clients.
		item.hurtMarked = true;

		// Still the pre-launch position, since only velocity changed; the wave, sounds, shock and
		// loot all center here.
		double x = item.getX(), y = item.getY(), z = item.getZ();

		// ── Мono-ring каждый отскок + интенсивность зависит от метала ────
		spawnElectroWave(level, x, y, z, data.tier, rng);

		// ── Основной звук (зависит от уровня) ────────────────────────────
		level.playSound(null, item.blockPosition(),
			mainBounceSound(data.tier, rng),
			SoundSource.BLOCKS,
			0.45f + data.tier.ordinal() * 0.08f,
			pitchForTier(data.tier, rng));

		// ── Страшный звук — редко и тихо (шанс растёт с уровнем) ─────────
		// Медь: 10%  Железо: 15%  Steel: 20%  Diamond: 25%  Emerald: 30%  Netherite: 35%
		float rareChance = 0.10f + data.tier.ordinal() * 0.05f;
		// Volume also grows with tier, from 0.30 for copper to 0.50 for netherite.
		if (rng.nextFloat() < rareChance) {
			level.playSound(null, item.blockPosition(),
				rareAmbientSound(rng),
				SoundSource.AMBIENT,
				0.30f + data.tier.ordinal() * 0.04f,
				0.45f + rng.nextFloat() * 0.25f);
		}

		// ── Шок игроков ──────────────────────────────────────────────────
		shockNearbyPlayers(level, x, y, z, data.tier, rng);

		// ── Мгновенный лут при отскоке ───────────────────────────────────
		if (rng.nextFloat() < data.tier.lootChance) {
			// One or two items per successful loot roll.
			int count = 1 + rng.nextInt(2);
			// For example, an iron item yields copper ingots, and a gold item yields iron or
			// copper ingots.
			Item loot = pickLoot(data.tier, rng);
			if (loot != null) spawnLoot(level, x, y, z, loot, count, rng);
		}
	}

	// ── Финальное приземление (исчерпаны отскоки) ────────────────────────
	private static void doFinalLanding(ServerLevel level, ItemEntity item, BounceData data, RandomSource rng) {
		// Captured first because the item may be discarded below.
		double x = item.getX(), y = item.getY(), z = item.getZ();
		// Ordinal 0 to 5, used to scale the bolt heights and the small-tier ring.
		int t = data.tier.ordinal();

		// ── T6: МощьнейШее — башня из частиц до y+8 + rhomb ─────────────
		if (data.tier == MetalTier.T6_NETHERITE) {
			// Eight layers from y to y + 7, each with sparks and soul flames.
			for (int h = 0; h <= 7; h++) {
				double hy = y + h;
				level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, hy, z, 7, 0.18, 0.04, 0.18, 0.12);
				level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, hy, z, 3, 0.10, 0.04, 0.10, 0.03);
			}
			spawnRhombRing(level, x, y + 0.1, z, 2.5, 16, 4, 0.14);
			level.playSound(null, item.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,  SoundSource.BLOCKS,  1.6f, 0.55f);
			level.playSound(null, item.blockPosition(), SoundEvents.WITHER_AMBIENT,            SoundSource.AMBIENT, 0.4f, 0.5f);

		// ── T5: Мощный взрыв ──────────────────────────────────────────────
		} else if (data.tier == MetalTier.T5_EMERALD) {
			level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y + 0.5, z, 1, 0, 0, 0, 0);
			level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y + 0.5, z, 30, 0.8, 0.5, 0.8, 0.20);
			spawnRhombRing(level, x, y + 0.1, z, 2.0, 12,  3, 0.12);
			level.playSound(null, item.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,  SoundSource.BLOCKS, 1.2f, 0.80f);
			// 30% chance of an extra dragon ambience.
			if (rng.nextFloat() < 0.3f)
				level.playSound(null, item.blockPosition(), SoundEvents.ENDER_DRAGON_AMBIENT, SoundSource.AMBIENT, 0.25f, 1.4f);

		// ── T4: Сильный взрыв ────────────────────────────────────────────
		} else if (data.tier == MetalTier.T4_DIAMOND) {
			level.sendParticles(ParticleTypes.EXPLOSION, x, y + 0.5, z, 4, 0.4, 0.3, 0.4, 0);
			level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y + 0.5, z, 20, 0.5, 0.4, 0.5, 0.15);
			spawnRhombRing(level, x, y + 0.1, z, 1.6, 8,  3, 0.11);
			level.playSound(null, item.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT,   SoundSource.BLOCKS, 1.0f, 0.70f);

		// ── T1–T3: Маленький взрыв ───────────────────────────────────────
		} else {
			level.sendParticles(ParticleTypes.EXPLOSION, x, y + 0.3, z, 2, 0.2, 0.2, 0.2, 0);
			level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y + 0.3, z, 12, 0.3, 0.3, 0.3, 0.10);
			// Ring radius grows with tier: 0.9 for copper, 1.1 for iron, 1.3 for gold and steel.
			spawnRhombRing(level, x, y + 0.08, z, 0.9 + t * 0.2, 8, 2, 0.09);
			level.playSound(null, item.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT,   SoundSource.BLOCKS, 0.7f, 0.90f);
		}

		// Шок игроков рядом
		shockNearbyPlayers(level, x, y, z, data.tier, rng);

		// Исчезновение предмета с молнией (50% шанс) + разбрасывае лут в воздух
		if (rng.nextFloat() < 0.50f) {
			// Removes the bouncing item itself; the effects that follow use the coordinates
			// captured above.
			item.discard();
			spawnParticleLightning(level, x, y, z, 5 + t * 2, rng);
			level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y + 0.5, z, 1, 0, 0, 0, 0);
			level.sendParticles(ParticleTypes.FLASH, x, y + 1.0, z, 1, 0, 0, 0, 0);
			level.playSound(null, item.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
				SoundSource.BLOCKS, 1.8f, 0.40f + rng.nextFloat() * 0.2f);
			// Страшный звук при исчезновении — 25% шанс
			if (rng.nextFloat() < 0.25f) {
				level.playSound(null, item.blockPosition(), rareAmbientSound(rng),
					SoundSource.AMBIENT, 0.35f, 0.40f + rng.nextFloat() * 0.20f);
			}
			// Разбрасываем 4–8 предметов из лута
			int pieces = 4 + rng.nextInt(5);
			// 4 to 8 pieces, each a separate one-item stack.
			for (int i = 0; i < pieces; i++) {
				// Uses the same table as bounce loot, so copper scatters redstone.
				Item loot = pickLoot(data.tier, rng);
				if (loot == null) continue;
				ItemStack stack = new ItemStack(loot, 1);
				// Marked so the scattered pieces never start bouncing; unlike spawnLoot, they are
				// not added to FLOAT_UNTIL, so they just fall.
				markSpawned(stack);
				double angle2 = rng.nextDouble() * Math.PI * 2;
				double spd = 0.15 + rng.nextDouble() * 0.25;
				// Spawns within ±0.25 of the center, thrown outward at 0.15 to 0.40 and upward at
				// 0.30 to 0.50.
				ItemEntity drop = new ItemEntity(level,
					x + (rng.nextDouble() - 0.5) * 0.5, y + 0.4, z + (rng.nextDouble() - 0.5) * 0.5,
					stack,
					Math.cos(angle2) * spd, 0.30 + rng.nextDouble() * 0.20, Math.sin(angle2) * spd);
				// Pickup is blocked for 25 ticks, slightly longer than the 20 used in spawnLoot.
				drop.setPickUpDelay(25);
				level.addFreshEntity(drop);
			}
		} else {
			// Обычный финальный эффект (без исчезновения)
			spawnParticleLightning(level, x, y, z, 3 + t, rng);
			level.playSound(null, item.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT,
				SoundSource.BLOCKS, 1.2f, 0.60f + rng.nextFloat() * 0.3f);
		}
	}

	// ════════════════════════════════════════════════════════════════════
	//  ШОК ИГРОКОВ
	// ════════════════════════════════════════════════════════════════════
	private static void shockNearbyPlayers(ServerLevel level, double x, double y, double z, MetalTier tier, RandomSource rng) {
		// Damage range grows with ordinal: copper takes 4.0 to 6.0, netherite 10.0 to 13.5.
		float minHp = 4.0f + tier.ordinal() * 1.2f;
		float maxHp = 6.0f + tier.ordinal() * 1.5f;
		// A box 16 blocks across on x and z and 8 blocks tall, centered on the event point.
		AABB  box = new AABB(x - SHOCK_RADIUS, y - 4, z - SHOCK_RADIUS, x + SHOCK_RADIUS, y + 4, z + SHOCK_RADIUS);
		for (Player player : level.getEntitiesOfClass(Player.class, box)) {
			// Players inside the box but out of the fluid take no damage, so only contact with the
			// fluid carries the shock.
			if (!isPlayerInElectro(level, player)) continue;
			// Uniform between minHp and maxHp, then capped at 16.
			float dmg = Math.min(minHp + rng.nextFloat() * (maxHp - minHp), 16.0f);
			player.hurtServer(level, level.damageSources().lightningBolt(), dmg);
		}
	}

	// ════════════════════════════════════════════════════════════════════
	//  ЗВУКИ
	// ════════════════════════════════════════════════════════════════════

	/** Основной звук отскока — уникальный для каждого уровня */
	private static SoundEvent mainBounceSound(MetalTier tier, RandomSource rng) {
		// One of three sounds per tier, each with equal chance.
		int v = rng.nextInt(3);
		return switch (tier) {
			case T1_COPPER -> v == 0 ? SoundEvents.COPPER_BREAK
			                : v == 1 ? SoundEvents.EXPERIENCE_ORB_PICKUP
			                              : SoundEvents.PISTON_CONTRACT;
			case T2_IRON   -> v == 0 ? SoundEvents.IRON_GOLEM_HURT
			                : v == 1 ? SoundEvents.ANVIL_PLACE
			                              : SoundEvents.IRON_GOLEM_STEP;
			case T3_GOLD_STEEL -> v == 0 ? SoundEvents.BLAZE_SHOOT
			                : v == 1 ? SoundEvents.PISTON_EXTEND
			                              : SoundEvents.CHAIN_BREAK;
			case T4_DIAMOND -> v == 0 ? SoundEvents.LIGHTNING_BOLT_IMPACT
			                : v == 1 ? SoundEvents.WITHER_SHOOT
			                              : SoundEvents.BEACON_POWER_SELECT;
			case T5_EMERALD -> v == 0 ? SoundEvents.ENDER_DRAGON_FLAP
			                : v == 1 ? SoundEvents.LIGHTNING_BOLT_IMPACT
			                              : SoundEvents.BEACON_ACTIVATE;
			case T6_NETHERITE -> v == 0 ? SoundEvents.LIGHTNING_BOLT_THUNDER
			                : v == 1 ? SoundEvents.WITHER_SPAWN
			                              : SoundEvents.LIGHTNING_BOLT_IMPACT;
		};
	}

	/** Редкий страшный звук — случайный из шести */
	private static SoundEvent rareAmbientSound(RandomSource rng) {
		// Each of the six sounds has equal chance; the value 5 falls to the default.
		int v = rng.nextInt(6);
		return switch (v) {
			case 0 -> SoundEvents.WITHER_AMBIENT;
			case 1 -> SoundEvents.ENDER_DRAGON_AMBIENT;
			case 2 -> SoundEvents.ELDER_GUARDIAN_AMBIENT;
			case 3 -> SoundEvents.GUARDIAN_AMBIENT;
			case 4 -> SoundEvents.AMBIENT_CAVE.value();
			default-> SoundEvents.WARDEN_AMBIENT;
		};
	}

	/** Питч для основного звука — чем выше уровень, тем глубже */
	private static float pitchForTier(MetalTier tier, RandomSource rng) {
		// Base pitch drops by 0.18 per tier, from 1.6 for copper to 0.7 for netherite, then gets
		// ±0.125 of jitter.
		float base = 1.6f - tier.ordinal() * 0.18f;
		return base + (rng.nextFloat() - 0.5f) * 0.25f;
	}

	// ════════════════════════════════════════════════════════════════════
	//  ЧАСТИЦЫ: молния
	// ════════════════════════════════════════════════════════════════════
	static void spawnParticleLightning(ServerLevel level, double x, double y, double z, int height, RandomSource rng) {
		// Two to four branches, each starting within ±0.4 of the center.
		int branches = 2 + rng.nextInt(3);
		for (int b = 0; b < branches; b++) {
			double bx = x + (rng.nextDouble() - 0.5) * 0.8;
			double bz = z + (rng.nextDouble() - 0.5) * 0.8;
			double cx2 = bx, cz2 = bz;
			// height + 1 steps; each rises 0.65 blocks and drifts up to ±0.2 sideways, so branches
			// wander as a random walk.
			for (int h = 0; h <= height; h++) {
				double hy = y + h * 0.65;
				cx2 += (rng.nextDouble() - 0.5) * 0.4;
				cz2 += (rng.nextDouble() - 0.5) * 0.4;
				level.sendParticles(ParticleTypes.ELECTRIC_SPARK, cx2, hy, cz2, 5, 0.06, 0.06, 0.06, 0.09);
				// A flash at every third step, starting at the base.
				if (h % 3 == 0) level.sendParticles(ParticleTypes.FLASH, cx2, hy, cz2, 1, 0, 0, 0, 0);
			}
			// Each branch ends in a flash half a block above its last step, plus a wider spark
			// cluster.
			level.sendParticles(ParticleTypes.FLASH,          cx2, y + height * 0.65 + 0.5, cz2, 1, 0, 0, 0, 0);
			level.sendParticles(ParticleTypes.ELECTRIC_SPARK, cx2, y + height * 0.65,         cz2, 12, 0.2, 0.1, 0.2, 0.14);
		}
		// A straight central column at the exact center, beneath the wandering branches.
		for (int h = 0; h <= height; h++)
			level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y + h * 0.65, z, 6, 0.05, 0.03, 0.05, 0.11);
		spawnRhombRing(level, x, y + 0.1, z, 1.2, 12, 3, 0.12);
		// The top ring sits at the column's height, y + height × 0.65.
		spawnRhombRing(level, x, y + height * 0.65, z, 0.8, 8, 2, 0.10);
	}

	private static void spawnPowerfulLightningStrike(ServerLevel level, double x, double y, double z, RandomSource rng) {
		// Five to seven bolts, each 10 to 17 steps tall, scattered within ±1.25 of the center.
		int count = 5 + rng.nextInt(3);
		for (int i = 0; i < count; i++) {
			double ox = (rng.nextDouble() - 0.5) * 2.5;
			double oz = (rng.nextDouble() - 0.5) * 2.5;
			spawnParticleLightning(level, x + ox, y, z + oz, 10 + rng.nextInt(8), rng);
		}
		// Two wide rings, of radius 3.5 and 6.0.
		spawnRhombRing(level, x, y + 0.1, z, 3.5, 24, 4, 0.18);
		spawnRhombRing(level, x, y + 0.1, z, 6.0, 32, 3, 0.22);
		for (int i = 0; i < 5; i++)
			level.sendParticles(ParticleTypes.FLASH, x + (rng.nextDouble()-0.5)*2, y + rng.nextDouble()*4, z + (rng.nextDouble()-0.5)*2, 1, 0, 0, 0, 0);
		level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y + 0.5, z, 1, 0, 0, 0, 0);
		// BlockPos.containing rounds the coordinates down to the block holding the point.
		level.playSound(null, BlockPos.containing(x, y, z), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.BLOCKS, 2.5f, 0.35f);
		level.playSound(null, BlockPos.containing(x, y, z), SoundEvents.WITHER_AMBIENT, SoundSource.AMBIENT, 0.55f, 0.55f);
		level.playSound(null, BlockPos.containing(x, y, z), SoundEvents.ENDER_DRAGON_AMBIENT, SoundSource.AMBIENT, 0.30f, 1.2f);
	}

	// ════════════════════════════════════════════════════════════════════
	//  ЧАСТИЦЫ: электро-волна (другая от взрыва!)
	// ════════════════════════════════════════════════════════════════════

	/**
	 * Электро-волна: каждый отскок — компактная и напряжённая,
	 * интенсивность и радиус растут с уровнем метала.
	 */
	private static void spawnElectroWave(ServerLevel level, double x, double y, double z, MetalTier tier, RandomSource rng) {
		// Every size below scales from this ordinal: copper (0) gets 6 sparks and one ring of
		// radius 0.8, netherite (5) gets 26 sparks and a first ring of radius 2.3.
		int t = tier.ordinal(); // 0..5

		// 1. Плотный искровой рой вокруг точки удара
		//    T1: 6 частиц, T5-6: 16+ частиц, шире и быстрее
		level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
			x, y + 0.15, z,
			6 + t * 4, 0.10 + t * 0.05, 0.08 + t * 0.03, 0.10 + t * 0.05, 0.08 + t * 0.03);

		// 2. Один компактный ромбовый кольцо — радиус небольшой, быстро расходится
		double r1 = 0.8 + t * 0.3;
		// The ring has 8 + 2t points with 2 + t sparks each: 8 × 2 for copper, 18 × 7 for
		// netherite.
		spawnRhombRing(level, x, y + 0.08, z, r1, 8 + t * 2, 2 + t, 0.07 + t * 0.015);

		// 3. Второй кольцо (промежуточное) для T3+
		if (t >= 2) {
			// Gold-and-steel and above get a ring at 1.75 × r1, for example 2.45 for gold, where
			// r1 is 1.4.
			spawnRhombRing(level, x, y + 0.06, z, r1 * 1.75, 12 + t, 2, 0.09 + t * 0.01);
		}

		// 4. Широкий третий кольцо для T5+ + вспышка
		if (t >= 4) {
			// Emerald and netherite get a ring at 2.6 × r1, for example 5.98 for netherite.
			spawnRhombRing(level, x, y + 0.05, z, r1 * 2.6, 16, 2, 0.11);
			level.sendParticles(ParticleTypes.FLASH, x, y + 0.5, z, 1, 0, 0, 0, 0);
		}

		// 5. Вертикальные вспышки вверх только для T4+
		if (t >= 3) {
			// Diamond and above get a column of 3 + t spark puffs spaced 0.55 blocks apart, which
			// is 6 for diamond.
			for (int h = 0; h <= 2 + t; h++) {
				level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y + h * 0.55, z, 2, 0.08, 0.03, 0.08, 0.06);
			}
		}
	}

	/** Мощная wave при попадании в игрока */
	private static void spawnPlayerElectroWave(ServerLevel level, double x, double y, double z, RandomSource rng) {
		// Кольца у ног и на высоте y+1
		level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y + 0.30, z, 10, 0.15, 0.15, 0.15, 0.12);
		// Three nested rings at the feet and two at y + 1 are drawn every time; only the flash is
		// random.
		spawnRhombRing(level, x, y + 0.10, z, 0.7,  8,  3, 0.10);
		spawnRhombRing(level, x, y + 0.10, z, 1.3, 12,  3, 0.10);
		spawnRhombRing(level, x, y + 0.10, z, 2.0, 16,  2, 0.12);
		spawnRhombRing(level, x, y + 1.00, z, 0.8,  8,  3, 0.10);
		spawnRhombRing(level, x, y + 1.00, z, 1.5, 12,  2, 0.10);
		// 40% chance of a flash at chest height.
		if (rng.nextFloat() < 0.40f) {
			level.sendParticles(ParticleTypes.FLASH, x, y + 1.0, z, 1, 0, 0, 0, 0);
		}
	}

	// ════════════════════════════════════════════════════════════════════
	//  ЭНЕРГО-ВЗРЫВ
	// ════════════════════════════════════════════════════════════════════
	public static void spawnEnergyBurst(ServerLevel level, double x, double y, double z, int count, RandomSource rng) {
		// Count sets all three layers: 30 gives 30 sparks, 4 flashes and 6 soul flames.
		level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
			x, y, z, count, 0.5, 0.5, 0.5, 0.25);
		level.sendParticles(ParticleTypes.FLASH,
			x, y, z, count / 10 + 1, 0.3, 0.3, 0.3, 0);
		level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
			x, y, z, count / 5, 0.4, 0.4, 0.4, 0.08);
	}

	// ════════════════════════════════════════════════════════════════════
	//  HELPER: Ромбовое кольцо (Manhattan-distance ring)
	// ════════════════════════════════════════════════════════════════════
	/**
	 * Рисует ромб (rhombus/diamond) в горизонтальной плоскости на высоте cy.
	 * points = количество точек по контуру ромба.
	 * Движется: сам не движется — это статичные ELECTRIC_SPARK на кольце;
	 * движение придаётся скоростью отдельных spark-партиклов.
	 */
	static void spawnRhombRing(ServerLevel level, double cx, double cy, double cz,
		double radius, int points, int count, double speed) {
		// 4 вершины ромба: (R,0), (0,R), (-R,0), (0,-R)
		for (int i = 0; i < points; i++) {
			// Position along the perimeter. Each unit of t is one side, so the points spread
			// evenly over all four sides; with 8 points, t runs 0, 0.5, …, 3.5.
			double t = 4.0 * i / points;  // 0..4 — проходим по всем 4 сторонам
			double dx, dz;
			// For example, t = 0.5 gives (0.5R, 0.5R), the midpoint of the first side; the last
			// point stays below t = 4, so the start vertex (R, 0) is never drawn twice.
			if (t < 1.0) {
				// Сторона от (R,0) до (0,R)
				dx = radius * (1.0 - t);
				dz = radius * t;
			} else if (t < 2.0) {
				// Сторона от (0,R) до (-R,0)
				dx = -radius * (t - 1.0);
				dz =  radius * (2.0 - t);
			} else if (t < 3.0) {
				// Сторона от (-R,0) до (0,-R)
				dx = -radius * (3.0 - t);
				dz = -radius * (t - 2.0);
			} else {
				// Сторона от (0,-R) до (R,0)
				dx =  radius * (t - 3.0);
				dz = -radius * (4.0 - t);
			}
			level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
				cx + dx, cy, cz + dz,
				count, 0.04, 0.04, 0.04, speed);
		}
	}

	// ════════════════════════════════════════════════════════════════════
	//  ЛУТ
	// ════════════════════════════════════════════════════════════════════
	private static Item pickLoot(MetalTier tier, RandomSource rng) {
		int idx = tier.ordinal();
		// Copper has no lower tier, so it yields redstone.
		if (idx == 0) return Items.REDSTONE;
		// Picks one of up to three tiers below. A random step k runs over 0..min(3, idx) − 1 and
		// the index is idx − 1 − k, so netherite (5) gives emerald, diamond or gold, and iron (1)
		// always gives copper.
		return TIER_LOOT[Math.max(0, idx - 1 - rng.nextInt(Math.min(3, idx)))];
	}

	private static void spawnLoot(ServerLevel level, double x, double y, double z, Item lootItem, int count, RandomSource rng) {
		ItemStack stack = new ItemStack(lootItem, count);
		// Marked before spawning, so onEntityTick never tracks it as a bouncer.
		markSpawned(stack);
		// Spawns 0.35 above the point with up to ±0.125 of sideways drift and 0.28 to 0.40 of
		// upward speed.
		ItemEntity entity = new ItemEntity(level, x, y + 0.35, z, stack,
			(rng.nextDouble() - 0.5) * 0.25, 0.28 + rng.nextDouble() * 0.12, (rng.nextDouble() - 0.5) * 0.25);
		// Pickup is blocked for 20 ticks.
		entity.setPickUpDelay(20);
		level.addFreshEntity(entity);
		// Добавляем этот лут в FLOAT_UNTIL — будет парить некоторое время
		float roll = rng.nextFloat();
		// 65% float until the entity dies, 25% float for 20 to 100 ticks, and the remaining 10%
		// get no entry and fall normally.
		if (roll < 0.65f) {
			FLOAT_UNTIL.put(entity.getUUID(), Long.MAX_VALUE); // зависает навсегда
		} else if (roll < 0.90f) {
			// 1–5 секунд
			FLOAT_UNTIL.put(entity.getUUID(), level.getGameTime() + 20L * (1 + rng.nextInt(5)));
		}
	}

	// ════════════════════════════════════════════════════════════════════
	//  ХЕЛПЕРЫ
	// ════════════════════════════════════════════════════════════════════
	public static boolean isElectroBlock(Level level, BlockPos pos) {
		// Matches by block class, so any block that is an ElectrolyteaquaBlock or a subclass of it
		// counts.
		return level.getBlockState(pos).getBlock() instanceof ElectrolyteaquaBlock;
	}

	/**
	 * Checks every position within a sphere of the given radius and returns on the first
	 * electrolyte block; radius 0 checks only center. With radius 2, r2 is 4, so (2,0,0) is
	 * included but (2,1,0), at 5, is not.
	 */
	public static boolean hasElectrolyteNear(Level level, BlockPos center, int radius) {
		int r2 = radius * radius;
		for (int dx = -radius; dx <= radius; dx++)
		for (int dy = -radius; dy <= radius; dy++)
		for (int dz = -radius; dz <= radius; dz++) {
			if (dx*dx + dy*dy + dz*dz <= r2) {
				if (isElectroBlock(level, center.offset(dx, dy, dz))) return true;
			}
		}
		return false;
	}

	// Проверяем блок предмета и блок на y+0.2
	private static boolean isInElectro(Level level, ItemEntity item) {
		// Two cells are tested, the one holding the entity's position and the one 0.2 above it, so
		// an item at y = 63.9 counts when the fluid is in the cell at y = 64.
		BlockPos pos = item.blockPosition();
		if (isElectroBlock(level, pos)) return true;
		BlockPos panelPos = BlockPos.containing(item.getX(), item.getY() + 0.2, item.getZ());
		return isElectroBlock(level, panelPos);
	}

	// Для игрока блокПозиция — ноги, голова примерно +1
	static boolean isPlayerInElectro(Level level, Player player) {
		// The player counts as in the fluid if either the feet cell or the cell above it holds
		// electrolyte.
		return isElectroBlock(level, player.blockPosition())
			|| isElectroBlock(level, player.blockPosition().above());
	}

	private static boolean isSpawned(ItemEntity item) {
		CustomData cd = item.getItem().get(DataComponents.CUSTOM_DATA);
		// Stacks without custom data are never treated as marked.
		return cd != null && cd.copyTag().contains(TAG_NO_BOUNCE);
	}

	private static void markSpawned(ItemStack stack) {
		// Works on a copy of any existing tag, so other custom-data keys survive; the new
		// component then replaces the old one on the stack.
		CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		tag.putBoolean(TAG_NO_BOUNCE, true);
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
	}
}
