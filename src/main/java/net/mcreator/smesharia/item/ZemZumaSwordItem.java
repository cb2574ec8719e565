/*
 * Defines a rare sword whose fully charged hits by a player push the attacker forward and poison
 * the target. hurtEnemy runs the base behaviour first and then adds the push and a poison duration
 * that extends any poison already on the target.
 */
package net.mcreator.smesharia.item;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.phys.Vec3;

public class ZemZumaSwordItem extends Item {

	/**
	 * The arguments set durability 1918, mining speed 4, no extra attack damage and enchantability
	 * 2, plus the tags for blocks it mines poorly and for its repair items.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(BlockTags.INCORRECT_FOR_WOODEN_TOOL, 1918, 4f, 0f, 2,
			TagKey.create(Registries.ITEM,
					ResourceLocation.parse("smesharia:zem_zuma_sword_repair_items")));

	public ZemZumaSwordItem(Item.Properties properties) {
		super(properties.sword(TOOL_MATERIAL, 3f, -2.4f)
				.rarity(Rarity.RARE));
	}

	@Override
	public void hurtEnemy(ItemStack itemstack, LivingEntity entity, LivingEntity sourceentity) {
		super.hurtEnemy(itemstack, entity, sourceentity);

		if (sourceentity instanceof Player player) {
			// Only a full-strength swing triggers the effects; a partly charged hit gets just the
			// base behaviour.
			if (player.getAttackStrengthScale(0.5f) == 1.0f) {

				Vec3 look = player.getLookAngle();
				player.setDeltaMovement(player.getDeltaMovement().add(
						look.x * 1.0,
						0.30,
						look.z * 1.0
				));
				// Marks the changed velocity so it is sent to the player's client.
				player.hurtMarked = true;

				// nextInt(3, 9) excludes 9, so the base is 3 to 8 seconds, which is 60 to 160
				// ticks.
				int randomSeconds = ThreadLocalRandom.current().nextInt(3, 9);

				int baseTicks = randomSeconds * 20;
				int finalDuration = baseTicks;

				// An existing poison is never cut short. With a base of 100 and 200 ticks left,
				// the new duration is 200 + 40 = 240. If the lookup returns null, the base is used
				// without the extra 40.
				if (entity.hasEffect(MobEffects.POISON)) {
					MobEffectInstance activePoison = entity.getEffect(MobEffects.POISON);
					if (activePoison != null) {
						int currentRemainingTicks = activePoison.getDuration();

						finalDuration = Math.max(baseTicks, currentRemainingTicks) + 40;
					}
				} else {
					finalDuration = baseTicks + 40;
				}

				entity.addEffect(new MobEffectInstance(MobEffects.POISON, finalDuration, 0));
			}
		}
	}

	@Override
	public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, TooltipDisplay tooltipFlag,
			Consumer<Component> list, TooltipFlag flag) {
		super.appendHoverText(itemstack, context, tooltipFlag, list, flag);
		list.accept(Component.translatable("item.smesharia.zem_zuma_sword.description_0"));
	}
}
