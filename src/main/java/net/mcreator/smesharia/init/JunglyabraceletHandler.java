/*
 * Carrying a bracelet item anywhere in the inventory grants farming and food bonuses through
 * separate server-side handlers, each testing for it with findBracelet. The bonuses are extra crop
 * and berry drops, fewer poisonous potatoes, extra saturation and hunger, extra hoe damage, bone
 * meal refunds and the occasional undoing of hoe wear. Only the hoe-wear handler keeps per-player
 * state across ticks, in LAST_HOE_DMG and LAST_HOE. It fills both while a hoe is held and clears
 * them once the bracelet or the hoe is gone.
 */
package net.mcreator.smesharia.init;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.smesharia.block.LifiberrybushBlock;
import net.mcreator.smesharia.item.JunglyabraceletItem;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BeetrootBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CaveVines;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class JunglyabraceletHandler {
	/**
	 * Damage value of the held hoe at the end of the previous tick, after any refund.
	 */
	private static final Map<UUID, Integer> LAST_HOE_DMG = new HashMap<>();
	/**
	 * Hoe stack held on the last tick, so damage is only compared within the same hoe.
	 */
	private static final Map<UUID, ItemStack> LAST_HOE = new HashMap<>();

	/**
	 * Scans every inventory slot in order and returns the first bracelet stack, or null if there
	 * is none; the handlers use it only as a presence test.
	 */
	private static ItemStack findBracelet(Player p) {
		for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
			ItemStack st = p.getInventory().getItem(i);
			if (st.getItem() instanceof JunglyabraceletItem)
				return st;
		}
		return null;
	}

	/**
	 * Adds the item to the event's drop list so it spawns with the block's own drops, while dropAt
	 * below spawns it into the level at once. Both centre the item in the block and apply the
	 * default pickup delay.
	 */
	private static void addDrop(BlockDropsEvent event, ServerLevel level, net.minecraft.world.item.Item item, int count) {
		BlockPos pos = event.getPos();
		ItemEntity e = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(item, count));
		e.setDefaultPickUpDelay();
		event.getDrops().add(e);
	}

	private static void dropAt(ServerLevel level, BlockPos pos, net.minecraft.world.item.Item item, int count) {
		ItemEntity e = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(item, count));
		e.setDefaultPickUpDelay();
		level.addFreshEntity(e);
	}

	/**
	 * True when a crop is fully grown: beetroot is checked against its own AGE property with a
	 * threshold of 3, other crops against getMaxAge, and any non-crop block counts as mature.
	 */
	private static boolean matureCrop(BlockState s) {
		Block b = s.getBlock();
		if (b instanceof BeetrootBlock)
			return s.getValue(BeetrootBlock.AGE) >= 3;
		if (b instanceof CropBlock cb)
			return s.getValue(CropBlock.AGE) >= cb.getMaxAge();
		return true;
	}

	@SubscribeEvent
	public static void onDrops(BlockDropsEvent event) {
		// Only breaks by a player carrying the bracelet are changed; breaks by anything else keep
		// their normal drops.
		if (!(event.getBreaker() instanceof Player p) || findBracelet(p) == null)
			return;
		ServerLevel level = event.getLevel();
		BlockState s = event.getState();
		Block b = s.getBlock();
		RandomSource rnd = p.getRandom();
		// Each block has its own rolls: wheat gets 1 extra at 50%, and melon gets 1 or 2 extra
		// slices at 75%.
		if (b == Blocks.WHEAT && matureCrop(s) && rnd.nextFloat() < 0.5f)
			addDrop(event, level, Items.WHEAT, 1);
		if (b == Blocks.MELON && rnd.nextFloat() < 0.75f)
			addDrop(event, level, Items.MELON_SLICE, 1 + rnd.nextInt(2));
		// With a 30% chance, every poisonous potato entry is removed from the drops.
		if (b == Blocks.POTATOES && rnd.nextFloat() < 0.3f)
			event.getDrops().removeIf(it -> it.getItem().is(Items.POISONOUS_POTATO));
		// Two independent rolls give 0 to 3 extra carrots: 1 at 30%, 2 at 15%, and 3 when both
		// succeed, at 4.5%. Beetroot uses the same odds.
		if (b == Blocks.CARROTS && matureCrop(s)) {
			if (rnd.nextFloat() < 0.3f)
				addDrop(event, level, Items.CARROT, 1);
			if (rnd.nextFloat() < 0.15f)
				addDrop(event, level, Items.CARROT, 2);
		}
		if (b == Blocks.BEETROOTS && matureCrop(s)) {
			if (rnd.nextFloat() < 0.3f)
				addDrop(event, level, Items.BEETROOT, 1);
			if (rnd.nextFloat() < 0.15f)
				addDrop(event, level, Items.BEETROOT, 2);
		}
	}

	@SubscribeEvent
	public static void onBerryHarvest(PlayerInteractEvent.RightClickBlock event) {
		Player p = event.getEntity();
		if (p.level().isClientSide() || findBracelet(p) == null)
			return;
		if (!(p.level() instanceof ServerLevel level))
			return;
		BlockState s = level.getBlockState(event.getPos());
		Block b = s.getBlock();
		net.minecraft.world.item.Item berry = null;
		boolean ripe = false;
		if (b instanceof SweetBerryBushBlock) {
			ripe = s.getValue(SweetBerryBushBlock.AGE) >= 2;
			berry = Items.SWEET_BERRIES;
		} else if (b instanceof CaveVines) {
			ripe = s.getValue(CaveVines.BERRIES);
			berry = Items.GLOW_BERRIES;
		} else if (b instanceof LifiberrybushBlock) {
			// Lifiberry bushes without an AGE_3 property always count as ripe; with it, age 2 or 3
			// counts.
			ripe = !s.hasProperty(BlockStateProperties.AGE_3) || s.getValue(BlockStateProperties.AGE_3) >= 2;
			berry = SmeshariaModItems.LIFIBERRIES.get();
		}
		if (berry != null && ripe) {
			// Two independent rolls give 0, 1 or 2 extra berries, with chances of 37.5%, 50% and
			// 12.5%. They spawn on top of the bush's own harvest, since the event is not
			// cancelled.
			int bonus = 0;
			if (p.getRandom().nextFloat() < 0.5f)
				bonus++;
			if (p.getRandom().nextFloat() < 0.25f)
				bonus++;
			if (bonus > 0)
				dropAt(level, event.getPos(), berry, bonus);
		}
	}

	@SubscribeEvent
	public static void onEat(LivingEntityUseItemEvent.Finish event) {
		if (!(event.getEntity() instanceof Player p) || p.level().isClientSide() || findBracelet(p) == null)
			return;
		net.minecraft.world.item.Item eaten = event.getItem().getItem();
		FoodData fd = p.getFoodData();
		RandomSource rnd = p.getRandom();
		float satBonus = 0f;
		// The saturation bonus is added straight onto the current saturation, with no cap applied
		// here.
		if (eaten == Items.BAKED_POTATO)
			satBonus = 1.2f;
		else if (eaten == Items.COOKED_BEEF || eaten == Items.COOKED_PORKCHOP)
			satBonus = 1.92f;
		else if (eaten == Items.GOLDEN_CARROT)
			satBonus = 1.73f;
		if (satBonus > 0)
			fd.setSaturation(fd.getSaturationLevel() + satBonus);
		int foodBonus = 0;
		if (eaten == Items.BEETROOT_SOUP)
			foodBonus += 2;
		if ((eaten == Items.GOLDEN_CARROT || eaten == Items.COOKED_BEEF || eaten == Items.COOKED_PORKCHOP) && rnd.nextFloat() < 0.5f)
			foodBonus += 1;
		boolean isBerry = eaten == Items.SWEET_BERRIES || eaten == Items.GLOW_BERRIES || eaten == SmeshariaModItems.LIFIBERRIES.get();
		if (isBerry && rnd.nextFloat() < 0.35f)
			foodBonus += 1;
		if (foodBonus > 0) {
			// Hunger is capped at 20; for example, food 19 plus the beetroot soup bonus of 2 gives
			// min(20, 21) = 20.
			int stomachCap = 20;
			int newFood = Math.min(stomachCap, fd.getFoodLevel() + foodBonus);
			fd.setFoodLevel(newFood);
		}
	}

	// Hoe attacks deal extra damage while the bracelet is carried
	@SubscribeEvent
	public static void onIncoming(LivingIncomingDamageEvent event) {
		// The damage source's causing entity must be a player, and the hoe is checked in that
		// player's main hand whatever actually dealt the hit.
		if (!(event.getSource().getEntity() instanceof Player p))
			return;
		if (findBracelet(p) == null)
			return;
		ItemStack main = p.getMainHandItem();
		if (main.getItem() instanceof HoeItem) {
			// A flat 1.5 is added for any hoe, whatever its tier.
			float extra = 1.5f;
			event.setAmount(event.getAmount() + extra);
		}
	}

	// Chance to give back the used bone meal
	@SubscribeEvent
	public static void onBonemeal(BonemealEvent event) {
		Player p = event.getPlayer();
		// Nothing is given for events without a player, for creative players, for players without
		// the bracelet, or for invalid targets.
		if (p == null || p.isCreative() || findBracelet(p) == null || !event.isValidBonemealTarget())
			return;
		// Grows the bone meal stack by one, which gives back the item spent 25% of the time.
		if (p.getRandom().nextFloat() < 0.25f)
			event.getStack().grow(1);
	}

	// Chance to undo durability loss of the held hoe
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player p = event.getEntity();
		if (p.level().isClientSide())
			return;
		UUID id = p.getUUID();
		ItemStack main = p.getMainHandItem();
		// Tracking runs only while the bracelet is carried and a damageable hoe is in the main
		// hand.
		if (findBracelet(p) != null && main.getItem() instanceof HoeItem && main.isDamageableItem()) {
			int cur = main.getDamageValue();
			Integer prev = LAST_HOE_DMG.get(id);
			// Only increases on the same hoe count, so repairs or swapping hoes never trigger a
			// refund.
			if (prev != null && LAST_HOE.get(id) == main && cur > prev) {
				// There is a 20% chance to restore the previous damage; for example, with prev 10
				// and cur 11, damage is set back to 10 and 10 is stored.
				if (p.getRandom().nextFloat() < 0.20f) {
					main.setDamageValue(prev);
					cur = prev;
				}
			}
			LAST_HOE_DMG.put(id, cur);
			LAST_HOE.put(id, main);
		} else {
			// Any other state clears both entries, so the next hoe tick starts with no previous
			// value and can grant no refund.
			LAST_HOE_DMG.remove(id);
			LAST_HOE.remove(id);
		}
	}
}
