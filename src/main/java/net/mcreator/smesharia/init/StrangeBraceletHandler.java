/*
 * Gives any player holding a strange bracelet in either hand a 5% movement speed bonus. Any living
 * attacker holding one gets an 8% chance, on player-attack damage, to halve the damage the
 * victim's armor absorbs and to wear each armor piece by one point. The tick handler keeps a
 * single transient modifier in step with hasBracelet, and the damage handler works per event
 * without stored state.
 */
package net.mcreator.smesharia.init;

import net.mcreator.smesharia.item.StrangebraceletItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Эффекты "Странного браслета" (когда в руке или в оффхенде):
 * 1. Скорость +5%
 * 2. 8% шанс при ударе игрока ослабить броню цели вдвое
 *    и снять по 1 прочности с каждой её части
 */
@EventBusSubscriber(modid = "smesharia")
public class StrangeBraceletHandler {

	private static final ResourceLocation SPEED_ID =
			ResourceLocation.fromNamespaceAndPath("smesharia", "strange_bracelet_speed");

	/**
	 * Used with ADD_MULTIPLIED_TOTAL, so 0.05 multiplies final speed by 1.05.
	 */
	private static final double SPEED_BONUS = 0.05;
	private static final float PIERCE_CHANCE = 0.08F;
	private static final EquipmentSlot[] ARMOR = {
			EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
	};

	/**
	 * Only the item class in the main hand or offhand is checked. Holding two bracelets gives the
	 * same result as one.
	 */
	private static boolean hasBracelet(LivingEntity e) {
		return e.getMainHandItem().getItem() instanceof StrangebraceletItem
				|| e.getOffhandItem().getItem() instanceof StrangebraceletItem;
	}

	// 1. Скорость (транзиентный модификатор)

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player p = event.getEntity();
		AttributeInstance attr = p.getAttribute(Attributes.MOVEMENT_SPEED);
		if (attr == null) return;

		boolean has = hasBracelet(p);
		AttributeModifier existing = attr.getModifier(SPEED_ID);
		// The modifier is added only when missing and removed only when present. Its amount never
		// changes, so an existing modifier needs no update.
		if (has && existing == null) {
			attr.addOrUpdateTransientModifier(new AttributeModifier(
					SPEED_ID, SPEED_BONUS, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
		} else if (!has && existing != null) {
			attr.removeModifier(SPEED_ID);
		}
	}

	// 2. Шанс пробить броню при ударе игрока

	@SubscribeEvent
	public static void onIncomingDamage(LivingIncomingDamageEvent event) {
		if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;
		if (!hasBracelet(attacker)) return;
		// The attacker must hold a bracelet, and the damage must carry the player-attack tag.
		if (!event.getSource().is(DamageTypeTags.IS_PLAYER_ATTACK)) return;
		// nextFloat returns a value in [0, 1), so values below 0.08 pass, an 8% chance. On
		// success, the amount armor would absorb is halved, for example 4 becomes 2.
		if (attacker.getRandom().nextFloat() >= PIERCE_CHANCE) return;

		// Броня поглощает вдвое меньше урона.
		event.addReductionModifier(DamageContainer.Reduction.ARMOR,
				(container, armorValue) -> armorValue * 0.5F);

		// Каждая часть брони теряет 1 прочности.
		LivingEntity victim = event.getEntity();
		// The armor-reduction modifier is already registered at this point. Only the durability
		// loss is limited to the server.
		if (!(victim.level() instanceof ServerLevel sl)) return;
		for (EquipmentSlot slot : ARMOR) {
			ItemStack armor = victim.getItemBySlot(slot);
			if (!armor.isEmpty() && armor.isDamageableItem()) {
				// Each damageable armor piece loses one point, with no owning player and a break
				// callback that does nothing.
				armor.hurtAndBreak(1, sl, null, i -> {});
			}
		}
	}
}
