/*
 * Gives a player who holds exactly one strange key, normal or upgraded, in either hand attribute
 * bonuses, faster Mining Fatigue decay, faster block breaking and changed drops, all through
 * NeoForge event handlers. Each server tick first punishes holding keys in both hands, then
 * resolves the key level with getKeyLevel and rebuilds the transient attribute modifiers. Breaking
 * a container takes two steps that share the static containerStash: onBlockBreak saves and empties
 * the block entity, then onBlockDrops takes that entry out by dimension and position and drops the
 * block item carrying the saved data. Pickaxe helpers emulate a pickaxe one tier higher, for both
 * speed and loot, when the held vanilla pickaxe is exactly one tier short of a block's
 * requirement.
 */
package net.mcreator.smesharia.init;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.smesharia.item.StrangekeyItem;
import net.mcreator.smesharia.item.UpdradedStrangekeyItem;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class StrangeKeyHandler {
	/**
	 * Fixed modifier ids let each tick find and remove the exact modifiers added on the previous
	 * tick before new ones go on.
	 */
	private static final ResourceLocation ID_BLOCK_REACH = ResourceLocation.fromNamespaceAndPath("smesharia", "key_block_reach");
	private static final ResourceLocation ID_ATTACK_REACH = ResourceLocation.fromNamespaceAndPath("smesharia", "key_attack_reach");
	private static final ResourceLocation ID_SPEED = ResourceLocation.fromNamespaceAndPath("smesharia", "key_speed");
	private static final ResourceLocation ID_LUCK = ResourceLocation.fromNamespaceAndPath("smesharia", "key_luck");
	private static final ResourceLocation ID_MINING_EFF = ResourceLocation.fromNamespaceAndPath("smesharia", "key_mining_eff");

	/**
	 * NONE covers both "no key held" and "a key in each hand", so two keys give no bonuses at all.
	 */
	private enum KeyLevel {
		NONE, NORMAL, UPGRADED
	}

	/**
	 * Both hands are checked first; a key in each hand returns NONE before a level is chosen.
	 * Otherwise the single key decides the level, e.g. an upgraded key in the off hand with a
	 * sword in the main hand gives UPGRADED.
	 */
	private static KeyLevel getKeyLevel(Player player) {
		ItemStack main = player.getMainHandItem();
		ItemStack off = player.getOffhandItem();
		boolean mainKey = isKey(main);
		boolean offKey = isKey(off);
		if (mainKey && offKey)
			return KeyLevel.NONE;
		// active is empty only when neither hand holds a key.
		ItemStack active = mainKey ? main : offKey ? off : ItemStack.EMPTY;
		if (active.isEmpty())
			return KeyLevel.NONE;
		return active.getItem() instanceof UpdradedStrangekeyItem ? KeyLevel.UPGRADED : KeyLevel.NORMAL;
	}

	private static boolean isKey(ItemStack s) {
		return s.getItem() instanceof StrangekeyItem || s.getItem() instanceof UpdradedStrangekeyItem;
	}

	/**
	 * Last game time a player was penalized, keyed by UUID; this spaces out the penalty in
	 * onPlayerTick.
	 */
	private static final Map<UUID, Long> penaltyCooldown = new HashMap<>();
	/**
	 * Saved block-entity tags, keyed by stashKey; onBlockBreak puts an entry and onBlockDrops
	 * removes it.
	 */
	private static final Map<String, CompoundTag> containerStash = new HashMap<>();

	private static String stashKey(ServerLevel level, BlockPos pos) {
		// Combines the dimension id with the packed position, so equal coordinates in different
		// dimensions get different keys.
		return level.dimension().location().toString() + "|" + pos.asLong();
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		// All attribute, effect and inventory changes are made on the server only.
		if (player.level().isClientSide())
			return;
		// Перехитрил: ключ в обеих руках — выбрасываем второй и наносим урон
		if (isKey(player.getMainHandItem()) && isKey(player.getOffhandItem())) {
			long now = player.level().getGameTime();
			long lastPenalty = penaltyCooldown.getOrDefault(player.getUUID(), 0L);
			// The penalty fires only when more than 20 ticks have passed, e.g. last 100 and now
			// 121 fires while now 120 is skipped. It also fires when the stored time is ahead of
			// the current one. With no entry the default 0 means nothing fires before game time
			// 21.
			if (now - lastPenalty > 20 || lastPenalty > now) {
				penaltyCooldown.put(player.getUUID(), now);
				// The off-hand stack is copied before the slot is emptied, so the copy keeps the
				// item to drop.
				ItemStack toDrop = player.getOffhandItem().copy();
				player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
				if (!toDrop.isEmpty())
					player.drop(toDrop, false);
				if (player instanceof ServerPlayer sp)
					sp.hurtServer((ServerLevel) player.level(), player.level().damageSources().generic(), 0.2f);
				player.displayClientMessage(Component.literal("Перехитрил!").withStyle(s -> s.withColor(0xFF2222).withBold(true)), true);
			}
		}
		// The level is read after the penalty, so on a penalized tick the key left in the main
		// hand counts at once; on an unpenalized tick with two keys the level is NONE and every
		// bonus is removed.
		KeyLevel key = getKeyLevel(player);
		updateAttributes(player, key);
		tickMiningFatigue(player, key);
	}

	/**
	 * All five modifiers are removed every tick and added again. Because addModifier skips ids
	 * already present, this removal is what lets a switch between normal and upgraded, or dropping
	 * the key, change the values within one tick.
	 */
	private static void updateAttributes(Player player, KeyLevel key) {
		removeModifier(player, Attributes.BLOCK_INTERACTION_RANGE, ID_BLOCK_REACH);
		removeModifier(player, Attributes.ENTITY_INTERACTION_RANGE, ID_ATTACK_REACH);
		removeModifier(player, Attributes.MOVEMENT_SPEED, ID_SPEED);
		removeModifier(player, Attributes.LUCK, ID_LUCK);
		removeModifier(player, Attributes.MINING_EFFICIENCY, ID_MINING_EFF);
		if (key == KeyLevel.NONE)
			return;
		boolean up = key == KeyLevel.UPGRADED;
		// Normal key gives +1.0 block reach, +0.5 entity reach, +3% speed and +1 luck; upgraded
		// gives +1.5, +1.0, +5%, +2 and +0.2 mining efficiency.
		addModifier(player, Attributes.BLOCK_INTERACTION_RANGE, ID_BLOCK_REACH, up ? 1.5 : 1.0, AttributeModifier.Operation.ADD_VALUE);
		addModifier(player, Attributes.ENTITY_INTERACTION_RANGE, ID_ATTACK_REACH, up ? 1.0 : 0.5, AttributeModifier.Operation.ADD_VALUE);
		// ADD_MULTIPLIED_TOTAL scales the final speed, e.g. by 1.05 for the upgraded key.
		addModifier(player, Attributes.MOVEMENT_SPEED, ID_SPEED, up ? 0.05 : 0.03, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
		addModifier(player, Attributes.LUCK, ID_LUCK, up ? 2.0 : 1.0, AttributeModifier.Operation.ADD_VALUE);
		if (up)
			addModifier(player, Attributes.MINING_EFFICIENCY, ID_MINING_EFF, 0.2, AttributeModifier.Operation.ADD_VALUE);
	}

	/**
	 * Removes one extra tick of Mining Fatigue every period game ticks, on top of the effect's own
	 * countdown. With period 3 about four ticks are lost every three game ticks, so 300 ticks last
	 * about 225; with period 2 they last about 200.
	 */
	private static void tickMiningFatigue(Player player, KeyLevel key) {
		if (key == KeyLevel.NONE)
			return;
		MobEffectInstance inst = player.getEffect(MobEffects.MINING_FATIGUE);
		if (inst == null)
			return;
		int period = key == KeyLevel.UPGRADED ? 2 : 3;
		if (player.level().getGameTime() % period != 0)
			return;
		int remaining = inst.getDuration() - 1;
		if (remaining <= 0)
			player.removeEffect(MobEffects.MINING_FATIGUE);
		else
			player.forceAddEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, remaining, inst.getAmplifier(), inst.isAmbient(), inst.isVisible(), inst.showIcon()), null);
	}

	@SubscribeEvent
	public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
		Player player = event.getEntity();
		KeyLevel key = getKeyLevel(player);
		if (key == KeyLevel.NONE)
			return;
		net.minecraft.world.level.block.state.BlockState state = event.getState();
		net.minecraft.world.item.ItemStack tool = player.getMainHandItem();
		float speed = event.getOriginalSpeed();
		// Эндерный сундук
		if (state.is(net.minecraft.world.level.block.Blocks.ENDER_CHEST)) {
			event.setNewSpeed(speed * (key == KeyLevel.UPGRADED ? 1.5f : 1.3f));
			return;
		}
		// Верстак (только улучшенный)
		if (key == KeyLevel.UPGRADED && state.is(net.minecraft.world.level.block.Blocks.CRAFTING_TABLE)) {
			event.setNewSpeed(speed * 1.15f);
			return;
		}
		// Эмуляция верхней кирки
		if (isVanillaPickaxe(tool) && isOneTierBelow(tool, state)) {
			net.minecraft.world.item.ItemStack sim = getOneTierHigher(getPickaxeTier(tool));
			if (!sim.isEmpty()) {
				// sim is a new stack, so its speed is the bare tool speed for this block; it
				// replaces the event speed only if it is larger.
				float corrected = sim.getDestroySpeed(state);
				if (corrected > speed)
					speed = corrected;
			}
		}
		// Жажда руды (только улучшенный)
		if (key == KeyLevel.UPGRADED && isOre(state))
			speed *= 1.1f;
		// Общий бонус скорости (для обсидиана больше)
		boolean obsidian = state.is(net.minecraft.world.level.block.Blocks.OBSIDIAN) || state.is(net.minecraft.world.level.block.Blocks.CRYING_OBSIDIAN);
		// Normal key gives 1.05, or 1.075 on obsidian; upgraded gives 1.075, or 1.125 on obsidian.
		// Example: upgraded key on an ore with speed 6 gives 6 × 1.1 × 1.075 ≈ 7.1.
		float bonus = key == KeyLevel.UPGRADED ? (obsidian ? 1.125f : 1.075f) : (obsidian ? 1.075f : 1.05f);
		event.setNewSpeed(speed * bonus);
	}

	// Шаг 1: запоминаем данные контейнера ДО разрушения, вытаскиваем предметы
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		// Registered at LOWEST priority, so it runs after listeners at higher priorities. Creative
		// players and client levels are skipped.
		net.minecraft.world.entity.player.Player player = event.getPlayer();
		if (player == null || player.isCreative())
			return;
		if (!(event.getLevel() instanceof ServerLevel level))
			return;
		KeyLevel key = getKeyLevel(player);
		if (key == KeyLevel.NONE)
			return;
		net.minecraft.world.level.block.state.BlockState state = event.getState();
		// Ender chests are left alone here; onBlockDrops drops the chest itself instead.
		if (state.is(net.minecraft.world.level.block.Blocks.ENDER_CHEST))
			return;
		net.minecraft.core.BlockPos pos = event.getPos();
		net.minecraft.world.level.block.entity.BlockEntity be = level.getBlockEntity(pos);
		if (be instanceof net.minecraft.world.level.block.entity.BaseContainerBlockEntity container) {
			// Without the right tool nothing is stashed and the container is left as it is.
			if (state.requiresCorrectToolForDrops() && !player.hasCorrectToolForDrops(state))
				return;
			// Сохраняем NBT ДО очистки
			net.minecraft.nbt.CompoundTag tag = be.saveCustomOnly(level.registryAccess());
			net.minecraft.resources.ResourceLocation beId = net.minecraft.world.level.block.entity.BlockEntityType.getKey(be.getType());
			if (beId != null)
				tag.putString("id", beId.toString());
			// Removes the furnace-type record of recipes used, so the dropped item does not carry
			// it.
			tag.remove("RecipesUsed");
			containerStash.put(stashKey(level, pos), tag);
			// Очищаем контейнер: содержимое уже сохранено в NBT
			container.clearContent();
		}
	}

	// Шаг 2: заменяем дроп
	@SubscribeEvent
	public static void onBlockDrops(net.neoforged.neoforge.event.level.BlockDropsEvent event) {
		// Only breaks by a server player holding one key are changed.
		if (!(event.getBreaker() instanceof ServerPlayer player))
			return;
		KeyLevel key = getKeyLevel(player);
		if (key == KeyLevel.NONE)
			return;
		net.minecraft.world.level.block.state.BlockState state = event.getState();
		net.minecraft.world.item.ItemStack tool = event.getTool();
		ServerLevel level = event.getLevel();
		net.minecraft.core.BlockPos pos = event.getPos();
		// Эндерный сундук — выпадает сам сундук
		if (state.is(net.minecraft.world.level.block.Blocks.ENDER_CHEST)) {
			// The drop list is replaced by a single ender chest item.
			event.getDrops().clear();
			event.getDrops().add(dropAt(level, pos, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.ENDER_CHEST)));
			return;
		}
		// Контейнер — вернём дроп с сохранённым NBT
		net.minecraft.nbt.CompoundTag stashed = containerStash.remove(stashKey(level, pos));
		if (stashed != null) {
			net.minecraft.world.item.ItemStack blockItem = new net.minecraft.world.item.ItemStack(state.getBlock());
			// The saved data goes into the item's block-entity data component, so placing the item
			// restores the contents.
			blockItem.set(net.minecraft.core.component.DataComponents.BLOCK_ENTITY_DATA, net.minecraft.world.item.component.CustomData.of(stashed));
			event.getDrops().clear();
			event.getDrops().add(dropAt(level, pos, blockItem));
			return;
		}
		// Наковальня — улучшенный: если дропа нет, выпадает сама наковальня
		if (key == KeyLevel.UPGRADED && (state.is(net.minecraft.world.level.block.Blocks.ANVIL) || state.is(net.minecraft.world.level.block.Blocks.CHIPPED_ANVIL) || state.is(net.minecraft.world.level.block.Blocks.DAMAGED_ANVIL))) {
			if (event.getDrops().isEmpty())
				event.getDrops().add(dropAt(level, pos, new net.minecraft.world.item.ItemStack(state.getBlock())));
			return;
		}
		// Эмуляция верхней кирки для дропа
		if (!state.requiresCorrectToolForDrops() || !isVanillaPickaxe(tool) || !isOneTierBelow(tool, state))
			return;
		net.minecraft.world.item.ItemStack sim = getOneTierHigher(getPickaxeTier(tool));
		if (sim.isEmpty())
			return;
		// Loot is rolled with the simulated pickaxe as the tool, so enchantments on the held
		// pickaxe play no part in these drops.
		net.minecraft.world.level.storage.loot.LootParams.Builder builder = new net.minecraft.world.level.storage.loot.LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, net.minecraft.world.phys.Vec3.atCenterOf(pos)).withParameter(LootContextParams.TOOL, sim).withParameter(LootContextParams.THIS_ENTITY, player).withOptionalParameter(LootContextParams.BLOCK_ENTITY, level.getBlockEntity(pos));
		event.getDrops().clear();
		for (net.minecraft.world.item.ItemStack drop : state.getDrops(builder))
			event.getDrops().add(dropAt(level, pos, drop));
	}

	private static net.minecraft.world.entity.item.ItemEntity dropAt(ServerLevel level, net.minecraft.core.BlockPos pos, net.minecraft.world.item.ItemStack stack) {
		// Builds the item entity at the block's center and does not add it to the level itself; it
		// goes into the event's drop list.
		return new net.minecraft.world.entity.item.ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
	}

	private static boolean isVanillaPickaxe(ItemStack tool) {
		net.minecraft.world.item.Item it = tool.getItem();
		return it == net.minecraft.world.item.Items.WOODEN_PICKAXE || it == net.minecraft.world.item.Items.GOLDEN_PICKAXE || it == net.minecraft.world.item.Items.STONE_PICKAXE || it == net.minecraft.world.item.Items.IRON_PICKAXE || it == net.minecraft.world.item.Items.DIAMOND_PICKAXE || it == net.minecraft.world.item.Items.NETHERITE_PICKAXE;
	}

	/**
	 * Golden and wooden pickaxes share tier 0; any other item gives -1.
	 */
	private static int getPickaxeTier(ItemStack tool) {
		net.minecraft.world.item.Item it = tool.getItem();
		if (it == net.minecraft.world.item.Items.WOODEN_PICKAXE || it == net.minecraft.world.item.Items.GOLDEN_PICKAXE)
			return 0;
		if (it == net.minecraft.world.item.Items.STONE_PICKAXE)
			return 1;
		if (it == net.minecraft.world.item.Items.IRON_PICKAXE)
			return 2;
		if (it == net.minecraft.world.item.Items.DIAMOND_PICKAXE)
			return 3;
		if (it == net.minecraft.world.item.Items.NETHERITE_PICKAXE)
			return 4;
		return -1;
	}

	/**
	 * Netherite (tier 4) and -1 have no higher tier and give EMPTY, which callers check for.
	 */
	private static ItemStack getOneTierHigher(int tier) {
		return switch (tier) {
			case 0 -> new ItemStack(net.minecraft.world.item.Items.STONE_PICKAXE);
			case 1 -> new ItemStack(net.minecraft.world.item.Items.IRON_PICKAXE);
			case 2 -> new ItemStack(net.minecraft.world.item.Items.DIAMOND_PICKAXE);
			case 3 -> new ItemStack(net.minecraft.world.item.Items.NETHERITE_PICKAXE);
			default -> ItemStack.EMPTY;
		};
	}

	/**
	 * Only the stone, iron and diamond requirement tags are checked. For example an iron pickaxe
	 * (tier 2) on a block tagged as needing diamond returns true; diamond and netherite pickaxes
	 * never do.
	 */
	private static boolean isOneTierBelow(ItemStack tool, net.minecraft.world.level.block.state.BlockState state) {
		int tier = getPickaxeTier(tool);
		if (tier < 0)
			return false;
		if (state.is(BlockTags.NEEDS_STONE_TOOL) && tier == 0)
			return true;
		if (state.is(BlockTags.NEEDS_IRON_TOOL) && tier == 1)
			return true;
		if (state.is(BlockTags.NEEDS_DIAMOND_TOOL) && tier == 2)
			return true;
		return false;
	}

	private static boolean isOre(net.minecraft.world.level.block.state.BlockState state) {
		return state.is(BlockTags.COAL_ORES) || state.is(BlockTags.IRON_ORES) || state.is(BlockTags.GOLD_ORES) || state.is(BlockTags.DIAMOND_ORES) || state.is(BlockTags.EMERALD_ORES) || state.is(BlockTags.LAPIS_ORES) || state.is(BlockTags.REDSTONE_ORES) || state.is(BlockTags.COPPER_ORES);
	}

	/**
	 * Skips the add when a modifier with this id already exists, since a duplicate transient id
	 * would be rejected. Does nothing if the player lacks the attribute.
	 */
	static void addModifier(Player p, net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attr, ResourceLocation id, double value, AttributeModifier.Operation op) {
		AttributeInstance inst = p.getAttribute(attr);
		if (inst != null && inst.getModifier(id) == null)
			inst.addTransientModifier(new AttributeModifier(id, value, op));
	}

	/**
	 * Removing an id that is not present, or from a missing attribute, does nothing.
	 */
	static void removeModifier(Player p, net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attr, ResourceLocation id) {
		AttributeInstance inst = p.getAttribute(attr);
		if (inst != null)
			inst.removeModifier(id);
	}
}
