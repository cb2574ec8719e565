/*
 * Turns dropped items into other items after they sit in Crystallisaqua fluid long enough, on the
 * server only. Each post-tick of an item entity checks whether it is in a fluid block. A per-UUID
 * counter in SINK grows while it is and is dropped when it leaves, and on the 60th consecutive
 * tick tryTransmute runs. The rule tables FORWARD and REVERSE are filled lazily, through
 * addForward, on the first transmutation attempt. A reverse rule needs a thrower that onItemToss
 * stored in TOTEM_THROWER, so the toss must come before the fluid ticks. All four maps are static
 * and shared by every level on the server.
 */
package net.mcreator.smesharia.init;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.smesharia.block.CrystallisaquaBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Обработчик шиммер-жидкости (Crystallisaqua).
 * Когда предмет (ItemEntity) находится в шиммер-блоке SINK_TICKS тиков,
 * он превращается в другой предмет.
 *
 * Прямое превращение — по таблице FORWARD.
 * Обратное — только если предмет выбросил игрок с тотемом бессмертия в руке;
 * бросивший получает урон. Без обратного правила превращение не происходит.
 */
@EventBusSubscriber(modid = "smesharia")
public class ShimmerFluidHandler {

	/** Тиков погружения для превращения. */
	private static final int SINK_TICKS = 60;

	/** Прямое превращение: key → value. */
	private static final Map<Item, Item> FORWARD = new HashMap<>();
	/** Обратное превращение: результат → исходный предмет, только при броске с тотемом. */
	private static final Map<Item, Item> REVERSE = new HashMap<>();

	/** Счётчик погружения: UUID сущности → тиков в шиммере. */
	private static final Map<UUID, Integer> SINK = new HashMap<>();

	/** UUID выброшенного предмета → UUID игрока, державшего тотем при выбросе. */
	private static final Map<UUID, UUID> TOTEM_THROWER = new HashMap<>();

	/** Урон кидавшему при обратном превращении. */
	private static final float REVERSE_DAMAGE = 4.0f;

	/**
	 * Registers from → to, and with addReverse also to → from; a null source, an air source or a
	 * null result is skipped. REVERSE is keyed by the result, so when several sources share a
	 * result it keeps the last one added with true. For example, iron_4 and iron_5 both give
	 * iron_6, but only iron_4 asks for a reverse, so iron_6 reverses to iron_4.
	 */
	private static void addForward(Item from, Item to, boolean addReverse) {
		if (from == null || from == Items.AIR || to == null)
			return;
		FORWARD.put(from, to);
		if (addReverse)
			REVERSE.put(to, from);
	}

	/**
	 * Resolves the id in the item registry at call time, so it only gives real items once
	 * registration is over; the tables are built from tryTransmute during world ticks.
	 */
	private static Item item(String ns, String path) {
		return BuiltInRegistries.ITEM
				.getValue(ResourceLocation.fromNamespaceAndPath(ns, path));
	}

	/** 1. Запоминаем, кто выбросил предмет с тотемом в руке. */
	@SubscribeEvent
	public static void onItemToss(ItemTossEvent event) {
		Player player = event.getPlayer();
		// A toss with no player has nothing to record.
		if (player == null)
			return;
		// A totem in either the main hand or the offhand qualifies.
		boolean hasTotem = player.getMainHandItem().is(Items.TOTEM_OF_UNDYING)
				|| player.getOffhandItem().is(Items.TOTEM_OF_UNDYING);
		if (!hasTotem)
			return;
		ItemEntity ent = event.getEntity();
		// The entry is keyed by the dropped entity's UUID and is read and removed only in
		// tryTransmute's reverse branch. It therefore survives a forward transmutation of the same
		// entity.
		TOTEM_THROWER.put(ent.getUUID(), player.getUUID());
	}

	/** 2. Погружение: предмет в шиммер-блоке тонет и копит тики до превращения. */
	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Post event) {
		// This runs for every entity after its tick; anything but a dropped item stack returns at
		// once.
		if (!(event.getEntity() instanceof ItemEntity item))
			return;
		Level level = item.level();
		if (level.isClientSide())
			return;
		// The ServerLevel is needed later for particles, sound and damage.
		if (!(level instanceof ServerLevel serverLevel))
			return;

		UUID id = item.getUUID();
		boolean inFluid = isInShimmer(level, item);

		if (inFluid) {
			// предмет медленно тонет: горизонтальная скорость гасится,
			// вертикальная держится на -0.08.
			Vec3 v = item.getDeltaMovement();
			// Only a rising item or one sinking slower than 0.08 per tick is clamped, and only
			// then is its horizontal speed cut to 80%. An item already falling faster keeps its
			// motion.
			if (v.y > -0.08)
				item.setDeltaMovement(v.x * 0.8, -0.08, v.z * 0.8);

			// This counts consecutive ticks in the fluid. The first tick stores 1; on the 60th
			// tick sinkTime equals SINK_TICKS, so the counter is removed and the transmutation
			// runs. At 20 ticks per second that is three seconds.
			int sinkTime = SINK.getOrDefault(id, 0) + 1;
			if (sinkTime < SINK_TICKS) {
				SINK.put(id, sinkTime);
				return;
			}
			// The counter is cleared before transmuting, so a result that stays in the fluid
			// starts a fresh 60-tick cycle and can change again if it has a rule of its own.
			SINK.remove(id);
			tryTransmute(serverLevel, item);
		} else {
			// вышел из жидкости — сбрасываем счётчик.
			SINK.remove(id);
		}
	}

	/** 3. Прямое превращение, либо обратное для брошенного с тотемом. */
	private static void tryTransmute(ServerLevel level, ItemEntity item) {
		ItemStack stack = item.getItem();
		// An empty stack has no item to look up.
		if (stack.isEmpty())
			return;
		Item type = stack.getItem();
		// Both tables are filled once, on first use when the items are registered; a later
		// addForward with the same key overwrites the earlier entry in FORWARD or REVERSE.
		if (FORWARD.isEmpty()) {
			registerTransmutations();
			registerVanillaTransmutations();
		}

		// 1) прямая алхимия
		Item forward = FORWARD.get(type);
		// A forward rule wins whenever one exists, with or without a totem, and nobody takes
		// damage.
		if (forward != null) {
			transformStack(item, forward);
			floatUpAndFx(level, item);
			return;
		}

		// 2) обратное превращение — только если бросивший держал тотем
		UUID throwerId = TOTEM_THROWER.remove(item.getUUID());
		// Because the entry is removed on lookup, a thrower is spent on one reverse attempt. An
		// item with no stored thrower stays as it is and, if still in the fluid, begins another
		// 60-tick count.
		if (throwerId == null)
			return;

		// Reverse only reaches types with no forward rule. Ammonium has no forward entry, so an
		// ammonium tossed with a totem becomes crystall_1. A crystall_1 tossed with a totem turns
		// into ammonium, and if it stays in the fluid it becomes crystall_1 again on the next
		// cycle, because its thrower entry is still stored.
		Item reverse = REVERSE.get(type);
		if (reverse != null) {
			transformStack(item, reverse);
			floatUpAndFx(level, item);
			// The player is looked up only in this level; if they are absent, the item still
			// changes but no damage is dealt.
			Player thrower = level.getPlayerByUUID(throwerId);
			if (thrower != null) {
				// This is 4.0 health points of generic damage, two hearts.
				thrower.hurtServer(level, level.damageSources().generic(), REVERSE_DAMAGE);
			}
		} else if (type == Items.DIRT) {
			// 3) земля обратно не превращается — только сообщение
			Player thrower = level.getPlayerByUUID(throwerId);
			// Dirt reaches this branch because its only rule is the one-way diamond_block entry,
			// which leaves it with no forward or reverse mapping. Nothing changes, and the thrower
			// entry is already spent.
			if (thrower != null) {
				// Passing false puts the text in chat rather than the action bar; the § codes
				// colour it.
				thrower.displayClientMessage(Component.literal(
						"§dШиммер усмехается: §7«Земля обратно в алмазы? Алхимия — дорога в один конец, дружок.»"),
						false);
			}
		}
		// прочие предметы без обратного правила — превращение не происходит
	}

	/**
	 * Replaces the entity's stack with the result, split by the result's maximum stack size. The
	 * original entity keeps min(count, max), and each further full or partial stack spawns as a
	 * new entity at the same spot, moving upward. For 64 books becoming writable books (max 1),
	 * the original keeps 1 and the loop spawns 63 single-book entities. The new stacks carry only
	 * item and count, so components of the source stack are not kept. Spawned entities have new
	 * UUIDs, so they start with no sink count and no stored thrower.
	 */
	private static void transformStack(ItemEntity item, Item result) {
		int count = item.getItem().getCount();
		int max = new ItemStack(result).getMaxStackSize();
		item.setItem(new ItemStack(result, Math.min(count, max)));
		// left starts at count - max and drops by max each pass. When the result stacks at least
		// as high as count, left is zero or negative and nothing spawns.
		for (int left = count - max; left > 0; left -= max) {
			ItemEntity extra = new ItemEntity(item.level(), item.getX(), item.getY(), item.getZ(),
					new ItemStack(result, Math.min(left, max)));
			extra.setDeltaMovement(0, 0.25, 0);
			item.level().addFreshEntity(extra);
		}
	}

	/**
	 * Sets the entity moving upward at 0.25 per tick. It then sends 12 glow particles spread 0.2
	 * on each axis with zero speed, and plays an amethyst chime at volume 0.7 and pitch 1.5. A
	 * null player means every nearby player hears it.
	 */
	private static void floatUpAndFx(ServerLevel level, ItemEntity item) {
		item.setDeltaMovement(0, 0.25, 0);
		level.sendParticles(ParticleTypes.GLOW,
				item.getX(), item.getY() + 0.25, item.getZ(),
				12, 0.2, 0.2, 0.2, 0.0);
		level.playSound(null, item.blockPosition(),
				SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.7f, 1.5f);
	}

	/** Предмет-энтити находится в шиммер-блоке (или чуть выше своей позиции). */
	private static boolean isInShimmer(Level level, ItemEntity item) {
		// Checks the block holding the entity's position, then the block 0.2 higher, so an item
		// sitting just under a fluid block also counts. At y = 63.9 the first check looks at block
		// 63 and the second at block 64.
		BlockPos pos = item.blockPosition();
		if (level.getBlockState(pos).getBlock() instanceof CrystallisaquaBlock)
			return true;
		BlockPos eyePos = BlockPos.containing(item.getX(), item.getY() + 0.2, item.getZ());
		return level.getBlockState(eyePos).getBlock() instanceof CrystallisaquaBlock;
	}

	/**
	 * Registers the mod rules; most also record a reverse. Entries passing false are either
	 * one-way or share a result already registered, so that result keeps its reverse to the
	 * earlier source: steel reverses to charrediron, not steelstick, and stars to starblock.
	 */
	private static void registerTransmutations() {
		addForward(item("smesharia", "crystall_1"), item("smesharia", "ammonium"), true);
		addForward(item("smesharia", "crystall_2"), item("smesharia", "niritum"), true);
		addForward(item("smesharia", "crystall_3"), item("smesharia", "ammonitum"), true);
		addForward(item("smesharia", "crystallik"), item("smesharia", "crystallium"), true);

		addForward(item("smesharia", "ammonitumblockbricks"), item("smesharia", "ammonitumblock"), true);
		addForward(item("smesharia", "crystallistopblock"), item("smesharia", "crystallisbottom"), true);
		addForward(item("smesharia", "starblock"), item("smesharia", "stars"), true);
		addForward(item("smesharia", "stablized_rare_starblock"), item("smesharia", "better_stars"), true);
		addForward(item("smesharia", "stablized_bester_starblock"), item("smesharia", "bester_stars"), true);
		addForward(item("smesharia", "stablized_starblock"), item("smesharia", "stars"), false);

		addForward(item("smesharia", "ironplate"), item("smesharia", "ironcomponent"), true);
		addForward(item("smesharia", "steelplate"), item("smesharia", "steelcomponent"), true);
		addForward(item("smesharia", "charrediron"), item("smesharia", "steel"), true);
		addForward(item("smesharia", "steelstick"), item("smesharia", "steel"), false);

		addForward(item("smesharia", "uraniumpart"), item("smesharia", "uranumingot"), true);
		addForward(item("smesharia", "pressedcoal"), item("smesharia", "activated_pressedcoal"), true);
		addForward(item("smesharia", "bluestone"), item("smesharia", "myphriteingot"), true);
		// myphriteingot keeps its reverse to bluestone; this entry adds only the forward rule.
		addForward(item("smesharia", "uraniumingot"), item("smesharia", "myphriteingot"), false);

		addForward(item("smesharia", "metallicpipe_2"), item("smesharia", "metallicpipe"), true);
		addForward(item("smesharia", "metallicpipe_3"), item("smesharia", "metallicpipe_4"), true);
		addForward(item("smesharia", "copperpipe_2"), item("smesharia", "copperpipe"), true);
		addForward(item("smesharia", "copperpipe_3"), item("smesharia", "coppervalve"), true);

		addForward(item("smesharia", "iron_2"), item("smesharia", "bottom_iron"), true);
		addForward(item("smesharia", "iron_3"), item("smesharia", "dark_bottom_iron"), true);
		addForward(item("smesharia", "iron_4"), item("smesharia", "iron_6"), true);
		addForward(item("smesharia", "iron_5"), item("smesharia", "iron_6"), false);

		addForward(item("smesharia", "stototone"), item("smesharia", "cracked_stototone"), true);
		addForward(item("smesharia", "orangedirt"), item("smesharia", "orangegrass"), true);
		addForward(item("smesharia", "darkdirt"), item("smesharia", "darkgrass"), true);
		addForward(item("smesharia", "dirty_mud"), item("smesharia", "aliendirt"), true);
		addForward(item("smesharia", "the_orange_grass"), item("smesharia", "orangegrass"), false);

		addForward(item("smesharia", "alienseed_2"), item("smesharia", "alienseed"), true);
		addForward(item("smesharia", "unrape_alienseed_2"), item("smesharia", "unrape_alienseed"), true);
		addForward(item("smesharia", "small_unrape_alienseed_2"), item("smesharia", "small_unrape_alienseed"), true);

		addForward(item("smesharia", "drevonid_wood_log"), item("smesharia", "fallen_drevonid_wood_log"), true);
		addForward(item("smesharia", "drevonid_wood_planks"), item("smesharia", "fallen_drevonid_wood_planks"), true);
		addForward(item("smesharia", "drevonid_wood_wood"), item("smesharia", "fallen_drevonid_wood_wood"), true);
		addForward(item("smesharia", "stripped_drevonid_wood_log"), item("smesharia", "stripped_fallen_drevonid_wood_log"), true);
		addForward(item("smesharia", "drevonid_wood_leaves"), item("smesharia", "fallen_drevonid_wood_leaves"), false);

		addForward(item("smesharia", "orangetopofflower"), item("smesharia", "redtopofflower"), true);
		addForward(item("smesharia", "violettopofflower"), item("smesharia", "bluetopofflower"), true);
		addForward(item("smesharia", "light_bluetopofflower"), item("smesharia", "greentopofflower"), true);
		addForward(item("smesharia", "falflower"), item("smesharia", "flowerstem"), true);

		addForward(item("smesharia", "ironshuriken"), item("smesharia", "uraniumshuriken"), true);
		addForward(item("smesharia", "steelshuriken"), item("smesharia", "uranshuriken"), true);
		// A mod item can map to a vanilla one; copper_ingot then reverses to strangeingot.
		addForward(item("smesharia", "strangeingot"), item("minecraft", "copper_ingot"), true);
		addForward(item("smesharia", "strangeshard"), item("smesharia", "glitchedcorall"), true);
		addForward(item("smesharia", "upgradedstrangesword"), item("smesharia", "strangesword"), true);
		addForward(item("smesharia", "upgradedtrangeaxe"), item("smesharia", "strangeaxe"), true);

		// diamond_block → dirt — только в одну сторону.
		addForward(item("minecraft", "diamond_block"), item("minecraft", "dirt"), false);
	}

	/**
	 * Превращения ванильных предметов Minecraft через Шиммер.
	 */
	private static void registerVanillaTransmutations() {
		// брёвна
		addForward(item("minecraft", "oak_log"), item("minecraft", "spruce_log"), true);
		// Vanilla rules behave like mod ones: a dark_oak_log tossed with a totem turns back into
		// birch_log.
		addForward(item("minecraft", "birch_log"), item("minecraft", "dark_oak_log"), true);
		addForward(item("minecraft", "acacia_log"), item("minecraft", "cherry_log"), true);
		addForward(item("minecraft", "jungle_log"), item("minecraft", "mangrove_log"), true);

		// камень
		addForward(item("minecraft", "cobblestone"), item("minecraft", "mossy_cobblestone"), true);
		addForward(item("minecraft", "stone"), item("minecraft", "andesite"), true);
		addForward(item("minecraft", "diorite"), item("minecraft", "granite"), true);
		addForward(item("minecraft", "deepslate"), item("minecraft", "tuff"), true);
		addForward(item("minecraft", "blackstone"), item("minecraft", "basalt"), true);

		// песок, грунт, лёд
		addForward(item("minecraft", "sand"), item("minecraft", "red_sand"), true);
		addForward(item("minecraft", "gravel"), item("minecraft", "clay"), true);
		addForward(item("minecraft", "sandstone"), item("minecraft", "red_sandstone"), true);
		addForward(item("minecraft", "packed_mud"), item("minecraft", "mud_bricks"), true);
		addForward(item("minecraft", "ice"), item("minecraft", "packed_ice"), true);
		addForward(item("minecraft", "snow_block"), item("minecraft", "blue_ice"), true);

		// незер
		addForward(item("minecraft", "netherrack"), item("minecraft", "crimson_nylium"), true);
		addForward(item("minecraft", "soul_sand"), item("minecraft", "soul_soil"), true);
		addForward(item("minecraft", "nether_bricks"), item("minecraft", "red_nether_bricks"), true);
		addForward(item("minecraft", "quartz_block"), item("minecraft", "quartz_bricks"), true);

		// растения и еда
		addForward(item("minecraft", "wheat_seeds"), item("minecraft", "beetroot_seeds"), true);
		addForward(item("minecraft", "melon_seeds"), item("minecraft", "pumpkin_seeds"), true);
		addForward(item("minecraft", "carrot"), item("minecraft", "potato"), true);
		addForward(item("minecraft", "apple"), item("minecraft", "sweet_berries"), true);
		addForward(item("minecraft", "sugar_cane"), item("minecraft", "bamboo"), true);
		addForward(item("minecraft", "kelp"), item("minecraft", "seagrass"), true);
		addForward(item("minecraft", "brown_mushroom"), item("minecraft", "red_mushroom"), true);
		addForward(item("minecraft", "oak_sapling"), item("minecraft", "spruce_sapling"), true);
		addForward(item("minecraft", "melon_slice"), item("minecraft", "glow_berries"), true);

		// материалы
		addForward(item("minecraft", "cocoa_beans"), item("minecraft", "ink_sac"), true);
		addForward(item("minecraft", "rotten_flesh"), item("minecraft", "leather"), true);
		addForward(item("minecraft", "spider_eye"), item("minecraft", "fermented_spider_eye"), true);
		addForward(item("minecraft", "string"), item("minecraft", "cobweb"), true);
		addForward(item("minecraft", "gunpowder"), item("minecraft", "blaze_powder"), true);
		addForward(item("minecraft", "slime_ball"), item("minecraft", "honeycomb"), true);
		addForward(item("minecraft", "bone"), item("minecraft", "bone_meal"), true);
		addForward(item("minecraft", "feather"), item("minecraft", "phantom_membrane"), true);
		addForward(item("minecraft", "prismarine_shard"), item("minecraft", "prismarine_crystals"), true);
		addForward(item("minecraft", "ender_pearl"), item("minecraft", "chorus_fruit"), true);
		addForward(item("minecraft", "blaze_rod"), item("minecraft", "breeze_rod"), true);

		// минералы и блоки
		addForward(item("minecraft", "amethyst_shard"), item("minecraft", "echo_shard"), true);
		addForward(item("minecraft", "lapis_lazuli"), item("minecraft", "glowstone_dust"), true);
		addForward(item("minecraft", "redstone"), item("minecraft", "nether_wart"), true);
		addForward(item("minecraft", "bricks"), item("minecraft", "stone_bricks"), true);
		addForward(item("minecraft", "prismarine"), item("minecraft", "sea_lantern"), true);
		addForward(item("minecraft", "sponge"), item("minecraft", "slime_block"), true);

		// разное
		addForward(item("minecraft", "glowstone"), item("minecraft", "shroomlight"), true);
		addForward(item("minecraft", "pumpkin"), item("minecraft", "melon"), true);
		addForward(item("minecraft", "egg"), item("minecraft", "snowball"), true);
		// Books stack to 64 and writable books to 1, so transformStack splits a book stack into
		// many entities.
		addForward(item("minecraft", "book"), item("minecraft", "writable_book"), true);

		// боссовые
		addForward(item("minecraft", "dragon_egg"), item("minecraft", "turtle_egg"), false);
		// Both boss rules are one-way. A turtle egg or skeleton skull tossed with a totem finds no
		// reverse, is not dirt, and so stays unchanged.
		addForward(item("minecraft", "wither_skeleton_skull"), item("minecraft", "skeleton_skull"), false);
	}
}
