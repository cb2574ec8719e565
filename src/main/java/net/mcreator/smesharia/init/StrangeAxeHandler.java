/*
 * Grants bonuses to a player who holds a normal or upgraded strange axe, some from either hand and
 * some only from the offhand. Each handler first resolves a Level3 tier with levelOf or heldLevel,
 * then uses up() to pick the upgraded or normal constant. The tick handler keeps three attribute
 * modifiers in step with what the player holds: applyMod adds or updates each one under a fixed
 * id, and clearMod removes it when its condition stops holding. The other handlers act once per
 * event and cover break speed, durability refunds, area tilling, extra leaf drops, extra bonemeal
 * growth and armor wear on critical hits. Apart from the modifiers stored on the player's
 * attributes, no state is kept between calls.
 */
package net.mcreator.smesharia.init;

import java.util.HashMap;
import java.util.Map;

import net.mcreator.smesharia.item.StrangeaxeItem;
import net.mcreator.smesharia.item.UpgradedtrangeaxeItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Странный топор: обычный и улучшенный (значения обычный/улучшенный).
 *
 * В любой руке:
 * 1. Скорость передвижения: +5/+7.5%
 * 2. Скорость добычи блоков под топор: ×1.15/×1.3
 * 3. Бонус по листве: яблоко 40/80%, саженец 30/50%
 * 4. Дополнительный бонемил: 10/20%
 *
 * В оффхенде:
 * 5. Урон с мотыгой в главной руке: +1/+2
 * 6. Скорость атаки с топором в главной руке: +8/+12%
 * 7. Возврат 1 прочности инструменту при ломании блока: 10/18%
 * 8. Пробой брони: при крите топором в главной руке 35/55% —
 *    каждая часть брони цели теряет 2 прочности
 *
 * В руке, другой чем мотыга:
 * 9. Рыхление ПКМ мотыгой области до 2×2 / 3×3
 */
@EventBusSubscriber(modid = "smesharia")
public class StrangeAxeHandler {

	/**
	 * Each pair holds the normal-tier value (_N) and the upgraded-tier value (_U). Chance
	 * constants are probabilities compared against nextDouble, so 0.4 means a 40% roll.
	 */
	private static final float MINE_MULT_N = 1.15F, MINE_MULT_U = 1.30F;
	/**
	 * Used with ADD_MULTIPLIED_TOTAL, so 0.05 multiplies final movement speed by 1.05.
	 */
	private static final double MOVE_N = 0.05, MOVE_U = 0.075;
	private static final double APPLE_N = 0.4, APPLE_U = 0.8;
	private static final double SAPLING_N = 0.3, SAPLING_U = 0.5;
	private static final double DURA_SAVE_N = 0.1, DURA_SAVE_U = 0.18;
	/**
	 * Flat attack damage added with ADD_VALUE, unlike the multiplier constants around it.
	 */
	private static final double HOE_DMG_N = 1.0, HOE_DMG_U = 2.0;
	private static final double AXE_ASPD_N = 0.08, AXE_ASPD_U = 0.12;
	private static final double BONEMEAL_SAVE_N = 0.10, BONEMEAL_SAVE_U = 0.20;
	private static final double PIERCE_N = 0.35, PIERCE_U = 0.55;
	/**
	 * Durability taken from each worn armor piece on a successful pierce.
	 */
	private static final int PIERCE_ARMOR_DMG = 2;

	/**
	 * Fixed ids let the tick handler find, replace and remove only its own modifiers. The three
	 * ids must stay distinct.
	 */
	private static final ResourceLocation MOVE_ID =
			ResourceLocation.fromNamespaceAndPath("smesharia", "strange_axe_move");
	private static final ResourceLocation ATKDMG_ID =
			ResourceLocation.fromNamespaceAndPath("smesharia", "strange_axe_hoe_dmg");
	private static final ResourceLocation ATKSPD_ID =
			ResourceLocation.fromNamespaceAndPath("smesharia", "strange_axe_atk_speed");

	private static final EquipmentSlot[] ARMOR_SLOTS = {
			EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

	/**
	 * Maps a leaf block to the item given as its sapling bonus. Leaves in the LEAVES tag that are
	 * not listed here can still drop a bonus apple, but never a sapling.
	 */
	private static final Map<Block, Item> LEAF_TO_SAPLING = new HashMap<>();
	static {
		LEAF_TO_SAPLING.put(Blocks.OAK_LEAVES, Items.OAK_SAPLING);
		LEAF_TO_SAPLING.put(Blocks.SPRUCE_LEAVES, Items.SPRUCE_SAPLING);
		LEAF_TO_SAPLING.put(Blocks.BIRCH_LEAVES, Items.BIRCH_SAPLING);
		LEAF_TO_SAPLING.put(Blocks.JUNGLE_LEAVES, Items.JUNGLE_SAPLING);
		LEAF_TO_SAPLING.put(Blocks.ACACIA_LEAVES, Items.ACACIA_SAPLING);
		LEAF_TO_SAPLING.put(Blocks.DARK_OAK_LEAVES, Items.DARK_OAK_SAPLING);
		LEAF_TO_SAPLING.put(Blocks.CHERRY_LEAVES, Items.CHERRY_SAPLING);
		LEAF_TO_SAPLING.put(Blocks.PALE_OAK_LEAVES, Items.PALE_OAK_SAPLING);
		LEAF_TO_SAPLING.put(Blocks.MANGROVE_LEAVES, Items.MANGROVE_PROPAGULE);
		LEAF_TO_SAPLING.put(Blocks.AZALEA_LEAVES, Items.AZALEA);
		LEAF_TO_SAPLING.put(Blocks.FLOWERING_AZALEA_LEAVES, Items.FLOWERING_AZALEA);
	}

	/**
	 * Constant order matters: heldLevel picks the stronger hand by comparing ordinals, so
	 * reordering the constants would change which tier wins.
	 */
	private enum Level3 { NONE, NORMAL, UPGRADED }

	/**
	 * The upgraded class is checked first, so an item matching both checks counts as UPGRADED.
	 */
	private static Level3 levelOf(ItemStack s) {
		if (s.isEmpty()) return Level3.NONE;
		if (s.getItem() instanceof UpgradedtrangeaxeItem) return Level3.UPGRADED;
		if (s.getItem() instanceof StrangeaxeItem) return Level3.NORMAL;
		return Level3.NONE;
	}

	private static Level3 heldLevel(Player player) {
		Level3 m = levelOf(player.getMainHandItem());
		Level3 o = levelOf(player.getOffhandItem());
		// With a normal axe in the main hand and an upgraded one in the offhand, the result is
		// UPGRADED. Two axes do not stack.
		return m.ordinal() >= o.ordinal() ? m : o;
	}

	private static boolean up(Level3 l) { return l == Level3.UPGRADED; }

	// region Передвижение, мотыга, топор

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		// The movement bonus uses whichever hand holds the higher tier.
		Level3 held = heldLevel(player);

		if (held != Level3.NONE) {
			applyMod(player, Attributes.MOVEMENT_SPEED, MOVE_ID,
					up(held) ? MOVE_U : MOVE_N, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
		} else {
			clearMod(player, Attributes.MOVEMENT_SPEED, MOVE_ID);
		}

		// Бонусы мотыги/топора — только с топором в ОФФХЕНДЕ.
		Level3 off = levelOf(player.getOffhandItem());
		ItemStack main = player.getMainHandItem();

		// A hoe is recognised by its tilling ability rather than its class, so any item that can
		// till qualifies.
		if (off != Level3.NONE && main.canPerformAction(ItemAbilities.HOE_TILL)) {
			applyMod(player, Attributes.ATTACK_DAMAGE, ATKDMG_ID,
					up(off) ? HOE_DMG_U : HOE_DMG_N, AttributeModifier.Operation.ADD_VALUE);
		} else {
			clearMod(player, Attributes.ATTACK_DAMAGE, ATKDMG_ID);
		}

		// An axe in the main hand is recognised by its stripping ability.
		if (off != Level3.NONE && main.canPerformAction(ItemAbilities.AXE_STRIP)) {
			applyMod(player, Attributes.ATTACK_SPEED, ATKSPD_ID,
					up(off) ? AXE_ASPD_U : AXE_ASPD_N, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
		} else {
			clearMod(player, Attributes.ATTACK_SPEED, ATKSPD_ID);
		}
	}

	/**
	 * Runs every tick. It returns early when a modifier with the same amount and operation already
	 * exists, and otherwise replaces it, for example after the tier changes. Transient modifiers
	 * are not saved with the player.
	 */
	private static void applyMod(Player player, Holder<Attribute> attr, ResourceLocation id,
								 double amount, AttributeModifier.Operation op) {
		AttributeInstance inst = player.getAttribute(attr);
		// An entity without this attribute is left untouched.
		if (inst == null) return;
		AttributeModifier cur = inst.getModifier(id);
		if (cur != null && cur.amount() == amount && cur.operation() == op) return;
		inst.addOrUpdateTransientModifier(new AttributeModifier(id, amount, op));
	}

	private static void clearMod(Player player, Holder<Attribute> attr, ResourceLocation id) {
		AttributeInstance inst = player.getAttribute(attr);
		if (inst != null && inst.getModifier(id) != null) inst.removeModifier(id);
	}

	// endregion

	// region Скорость добычи

	@SubscribeEvent
	public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
		Level3 held = heldLevel(event.getEntity());
		if (held == Level3.NONE) return;
		// Only blocks tagged as axe-mineable are sped up. For example, a speed of 8 with the
		// upgraded axe becomes 8 × 1.30 = 10.4.
		if (!event.getState().is(BlockTags.MINEABLE_WITH_AXE)) return;
		event.setNewSpeed(event.getNewSpeed() * (up(held) ? MINE_MULT_U : MINE_MULT_N));
	}

	// endregion

	// region Сохранность прочности

	@SubscribeEvent
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		Player player = event.getPlayer();
		// Creative players and breaks without a player get no refund.
		if (player == null || player.isCreative()) return;

		// Шанс экономии прочности даёт топор в ОФФХЕНДЕ,
		// а не тип предмета, которым ломают блок.
		Level3 off = levelOf(player.getOffhandItem());
		if (off == Level3.NONE) return;

		ItemStack tool = player.getMainHandItem();
		// A tool with no damage has nothing to refund, which also keeps the damage value from
		// going below zero.
		if (!tool.isDamageableItem() || tool.getDamageValue() <= 0) return;

		// Blocks that break instantly (destroy speed 0) never roll for a refund.
		if (event.getState().getDestroySpeed(player.level(), event.getPos()) == 0.0F) return;

		// Each qualifying break restores at most one durability point to the main-hand tool.
		if (player.getRandom().nextDouble() < (up(off) ? DURA_SAVE_U : DURA_SAVE_N)) {
			tool.setDamageValue(tool.getDamageValue() - 1);
		}
	}

	// endregion

	// region Рыхление ПКМ мотыгой

	@SubscribeEvent
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		Level level = event.getLevel();
		// Runs only on the server, so the extra tilling and random rolls happen once per click.
		if (level.isClientSide()) return;
		// Only clicks on the top face trigger area tilling.
		if (event.getFace() != Direction.UP) return;

		ItemStack acting = event.getItemStack(); // предмет руки, которой нажали
		// The acting stack is the one in the hand that clicked, which must be able to till.
		if (!acting.canPerformAction(ItemAbilities.HOE_TILL)) return;

		Player player = event.getEntity();

		// Уровень берётся с ДРУГОЙ руки — не той, которой нажали.
		// Так ПКМ мотыгой в главной руке + топор в оффхенде = сработает.
		InteractionHand hand = event.getHand();
		// The tier comes from the opposite hand, so an axe in the main hand also works with a hoe
		// clicked from the offhand.
		InteractionHand other = hand == InteractionHand.MAIN_HAND
				? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
		Level3 lvl = levelOf(player.getItemInHand(other));
		if (lvl == Level3.NONE) return;

		BlockPos center = event.getPos();
		// If the clicked block cannot be tilled or has something above it, no area is tilled.
		if (tillResult(level.getBlockState(center)) == null) return;
		if (!level.getBlockState(center.above()).isAir()) return;

		// area[0] is the width along X and area[1] the length along Z.
		int[] area = pickArea(player.getRandom(), lvl);
		int w = area[0]; // вдоль X
		int l = area[1]; // вдоль Z

		// Turns a size into offsets around the centre. A size of 3 gives -1..1, 2 gives 0..1 and 1
		// gives 0..0, so even sizes extend toward positive X and Z.
		int lowX = -((w - 1) / 2), highX = w / 2;
		int lowZ = -((l - 1) / 2), highZ = l / 2;

		for (int dx = lowX; dx <= highX; dx++) {
			for (int dz = lowZ; dz <= highZ; dz++) {
				// The centre is skipped because vanilla tilling converts the clicked block itself.
				if (dx == 0 && dz == 0) continue; // центр обработан ванилью
				BlockPos t = center.offset(dx, 0, dz);
				BlockState res = tillResult(level.getBlockState(t));
				// Each neighbour is checked on its own, so only the blocks that qualify in a
				// partly blocked area change.
				if (res != null && level.getBlockState(t.above()).isAir()) {
					level.setBlockAndUpdate(t, res);
					// A null player in playSound lets every nearby player hear the sound,
					// including the one who clicked.
					level.playSound(null, t, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0F, 1.0F);
				}
			}
		}

		// С тем же шансом, что и при ломании блоков, возвращаем мотыге 1 прочности.
		if (!player.isCreative() && acting.isDamageableItem() && acting.getDamageValue() > 0
				&& player.getRandom().nextDouble() < (up(lvl) ? DURA_SAVE_U : DURA_SAVE_N)) {
			// At most one point is refunded per click, however many neighbours were tilled, and
			// the roll is made even if none changed.
			acting.setDamageValue(acting.getDamageValue() - 1);
		}
	}

	/** Результат рыхления блока или null, если рыхлить нельзя. */
	private static BlockState tillResult(BlockState state) {
		// Grass, dirt and dirt path become farmland. Coarse and rooted dirt become plain dirt.
		// Anything else returns null, which callers treat as not tillable.
		if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT) || state.is(Blocks.DIRT_PATH)) {
			return Blocks.FARMLAND.defaultBlockState();
		}
		if (state.is(Blocks.COARSE_DIRT) || state.is(Blocks.ROOTED_DIRT)) {
			return Blocks.DIRT.defaultBlockState();
		}
		return null;
	}

	/** Случайный размер области: {по X, по Z}, один из 3 вариантов. */
	private static int[] pickArea(RandomSource r, Level3 lvl) {
		// k is uniform over 0..2, so each shape has a one-in-three chance. The normal tier gives
		// 2×2, 1×2 or 2×1, and the upgraded tier gives 3×3, 2×3 or 3×2.
		int k = r.nextInt(3);
		if (lvl == Level3.UPGRADED) {
			return k == 0 ? new int[]{3, 3} : (k == 1 ? new int[]{2, 3} : new int[]{3, 2});
		}
		return k == 0 ? new int[]{2, 2} : (k == 1 ? new int[]{1, 2} : new int[]{2, 1});
	}

	// endregion

	// region Листва: яблоки и саженцы

	@SubscribeEvent
	public static void onBlockDrops(BlockDropsEvent event) {
		// Only blocks broken by a player get bonus drops.
		if (!(event.getBreaker() instanceof Player player)) return;
		Level3 held = heldLevel(player);
		if (held == Level3.NONE) return;
		// Any block in the LEAVES tag qualifies.
		if (!event.getState().is(BlockTags.LEAVES)) return;

		ServerLevel level = event.getLevel();
		BlockPos pos = event.getPos();
		RandomSource r = player.getRandom();

		// The apple and sapling rolls are independent. With the upgraded axe, both drop together
		// with chance 0.8 × 0.5 = 0.4.
		if (r.nextDouble() < (up(held) ? APPLE_U : APPLE_N)) {
			addDrop(event, level, pos, new ItemStack(Items.APPLE));
		}

		// Unmapped leaves skip the sapling roll entirely.
		Item sapling = LEAF_TO_SAPLING.get(event.getState().getBlock());
		if (sapling != null && r.nextDouble() < (up(held) ? SAPLING_U : SAPLING_N)) {
			addDrop(event, level, pos, new ItemStack(sapling));
		}
	}

	private static void addDrop(BlockDropsEvent event, ServerLevel level, BlockPos pos, ItemStack stack) {
		// The item is placed at the block centre with the default pickup delay and added to the
		// event's drop list rather than spawned directly.
		ItemEntity ie = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
		ie.setDefaultPickUpDelay();
		event.getDrops().add(ie);
	}

	// endregion

	// region Бонемил

	@SubscribeEvent
	public static void onBonemeal(BonemealEvent event) {
		Player player = event.getPlayer();
		if (player == null) return;
		Level level = event.getLevel();
		// Bonemeal growth is applied only on the server.
		if (level.isClientSide()) return;

		Level3 held = heldLevel(player);
		if (held == Level3.NONE) return;

		// The chance roll is made before checking the block, so it is spent even on blocks that
		// cannot be bonemealed.
		if (player.getRandom().nextDouble() >= (up(held) ? BONEMEAL_SAVE_U : BONEMEAL_SAVE_N)) return;

		BlockState state = event.getState();
		if (!(state.getBlock() instanceof BonemealableBlock bonemealable)) return;
		if (!(level instanceof ServerLevel serverLevel)) return;

		BlockPos pos = event.getPos();
		// An invalid target ends the handler before any particles or success flag.
		if (!bonemealable.isValidBonemealTarget(level, pos, state)) return;
		// The growth step is applied only if the block's own success roll passes. That roll uses
		// the level's random source, not the player's.
		if (bonemealable.isBonemealSuccess(level, level.getRandom(), pos, state)) {
			bonemealable.performBonemeal(serverLevel, level.getRandom(), pos, state);
		}
		level.levelEvent(1505, pos, 0);
		// The event is marked successful whenever the target was valid, even when the growth roll
		// failed.
		event.setSuccessful(true);
	}

	// endregion

	// region Сквозной удар: пробой брони

	@SubscribeEvent
	public static void onCriticalHit(CriticalHitEvent event) {
		// Acts only on hits that are already critical.
		if (!event.isCriticalHit()) return;

		Player player = event.getEntity();
		Level3 off = levelOf(player.getOffhandItem());
		if (off == Level3.NONE) return;
		// The tier comes from the offhand, and the main hand must hold an item that can strip.
		if (!player.getMainHandItem().canPerformAction(ItemAbilities.AXE_STRIP)) return;
		if (!(event.getTarget() instanceof LivingEntity living)) return;
		// Armor is damaged only on the server.
		if (living.level().isClientSide()) return;
		// The upgraded tier pierces on 55% of qualifying crits and the normal tier on 35%.
		if (player.getRandom().nextDouble() >= (up(off) ? PIERCE_U : PIERCE_N)) return;

		// Каждая часть брони цели теряет PIERCE_ARMOR_DMG прочности.
		for (EquipmentSlot slot : ARMOR_SLOTS) {
			ItemStack armor = living.getItemBySlot(slot);
			if (!armor.isEmpty() && armor.isDamageableItem()) {
				// Each damageable armor piece loses PIERCE_ARMOR_DMG points through hurtAndBreak
				// for its slot, so worn-out pieces can break.
				armor.hurtAndBreak(PIERCE_ARMOR_DMG, living, slot);
			}
		}
	}

	// endregion
}
