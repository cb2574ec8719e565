/*
 * Applies cold exposure to server players in the luchezar and centra_alphara dimensions. A
 * per-player State stores warmth, immunity and damage counters. Standing in bright light or eating
 * builds immunity. Without immunity, dim light freezes and weakens the player, and the darkest
 * light also hurts them at intervals. The eating handler only raises foodImmuneTicks, and the tick
 * handler consumes it.
 */
package net.mcreator.smesharia.init;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class FrostbiteHandler {
	private static final ResourceLocation LUCHEZAR = ResourceLocation.fromNamespaceAndPath("smesharia", "luchezar");
	private static final ResourceLocation CENTRA = ResourceLocation.fromNamespaceAndPath("smesharia", "centra_alphara");
	private static final int WARM_LIGHT = 10;
	private static final int WARM_REQUIRED = 60;
	private static final int BASE_IMMUNE_TICKS = 300;
	private static final EquipmentSlot[] ARMOR = new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
	/**
	 * Keyed by UUID and created on first use. A tick outside both dimensions drops the entry, so
	 * warmth and immunity start from zero on return.
	 */
	private static final Map<UUID, FrostbiteHandler.State> STATES = new HashMap<>();

	private static FrostbiteHandler.State state(UUID id) {
		return STATES.computeIfAbsent(id, k -> new FrostbiteHandler.State());
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			ServerLevel level = player.level();
			ResourceLocation dim = level.dimension().location();
			boolean isLuch = dim.equals(LUCHEZAR);
			boolean isCentra = dim.equals(CENTRA);
			if (!isLuch && !isCentra) {
				STATES.remove(player.getUUID());
			} else {
				FrostbiteHandler.State st = state(player.getUUID());
				int light = level.getMaxLocalRawBrightness(player.blockPosition());
				if (st.immuneTicks > 0) {
					st.immuneTicks--;
				}

				if (st.foodImmuneTicks > 0) {
					st.foodImmuneTicks--;
				}

				int perSecBonus = isLuch ? 60 : 100;
				if (light >= WARM_LIGHT) {
					st.warmTicks++;
					// Light of 10 or more for exactly 60 ticks grants at least 300 immunity ticks.
					// After that, every further 20 warm ticks adds 60 in luchezar or 100 in
					// centra_alphara, so warmTicks 80 and 100 each add a bonus.
					if (st.warmTicks == WARM_REQUIRED) {
						st.immuneTicks = Math.max(st.immuneTicks, BASE_IMMUNE_TICKS);
					} else if (st.warmTicks > WARM_REQUIRED && (st.warmTicks - WARM_REQUIRED) % 20 == 0) {
						st.immuneTicks += perSecBonus;
					}
				} else {
					st.warmTicks = 0;
				}

				boolean immune = st.immuneTicks > 0 || st.foodImmuneTicks > 0;
				int frostZoneMax = isLuch ? 9 : 5;
				int dmgMax = isLuch ? 4 : 2;
				// Luchezar is cold at light 9 and below and harmful at 4 and below. Centra_alphara
				// uses 5 and 2, which leaves light 6 to 9 neutral there.
				boolean inFrostZone = light <= frostZoneMax && !immune;
				boolean takesDamage = inFrostZone && light <= dmgMax;
				if (inFrostZone) {
					// Both effects last 40 ticks and are re-added on every cold tick, so they
					// persist until the player leaves the zone.
					player.setTicksFrozen(player.getTicksRequiredToFreeze());
					player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 0));
					player.addEffect(new MobEffectInstance(MobEffects.HUNGER, 40, 1));
				} else if (player.getTicksFrozen() > 0) {
					player.setTicksFrozen(0);
				}

				if (takesDamage) {
					// Darker light hurts more often: light 0 deals damage every 20 ticks and light
					// 4 every 100.
					int intervalTicks = (light + 1) * 20;
					st.damageTimer++;
					if (st.damageTimer >= intervalTicks) {
						st.damageTimer = 0;
						float mult = armorMultiplier(player);
						player.hurtServer(level, level.damageSources().freeze(), 1.0F * mult);
					}
				} else {
					st.damageTimer = 0;
				}
			}
		}
	}

	@SubscribeEvent
	public static void onFinishEating(LivingEntityUseItemEvent.Finish event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			FoodProperties food = event.getItem().get(DataComponents.FOOD);
			if (food != null && food.nutrition() > 0) {
				// Each nutrition point is worth 50 ticks, so nutrition 6 gives 300. Max keeps a
				// longer remaining immunity instead of adding to it.
				int ticks = food.nutrition() * 50;
				FrostbiteHandler.State st = state(player.getUUID());
				st.foodImmuneTicks = Math.max(st.foodImmuneTicks, ticks);
			}
		}
	}

	/**
	 * Frost damage is 1 with a full germetised_superarmor_ set, 2 with a full superarmor_ set, and
	 * 3 otherwise.
	 */
	private static float armorMultiplier(ServerPlayer player) {
		if (hasFullSet(player, "germetised_superarmor_")) {
			return 1.0F;
		} else {
			return hasFullSet(player, "superarmor_") ? 2.0F : 3.0F;
		}
	}

	/**
	 * True only when all four armor slots hold items whose registry path starts with the prefix.
	 * The namespace is not checked.
	 */
	private static boolean hasFullSet(ServerPlayer player, String prefix) {
		EquipmentSlot[] slots = ARMOR;
		int count = slots.length;

		for (int i = 0; i < count; i++) {
			EquipmentSlot slot = slots[i];
			ItemStack stack = player.getItemBySlot(slot);
			if (stack.isEmpty()) {
				return false;
			}

			ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
			if (id == null || !id.getPath().startsWith(prefix)) {
				return false;
			}
		}

		return true;
	}

	private static final class State {
		int warmTicks;
		int immuneTicks;
		int foodImmuneTicks;
		int damageTimer;
	}
}
