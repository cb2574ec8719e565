/*
 * Gives players who wear a full set of either superarmor kind continuous speed and regeneration,
 * and pauses or changes those effects for a while after the wearer takes damage. The damage
 * handler writes tick counters into the player's persistent data. The tick handler counts those
 * counters down by one per player tick and picks effect amplifiers from them. Both handlers return
 * early on the client side.
 */
package net.mcreator.smesharia.handler;

import net.mcreator.smesharia.init.SmeshariaModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class ArmorEffectsHandler {
    /**
     * Effects are re-added every tick, so they never lapse while the set is worn and end within 39
     * ticks of taking a piece off.
     */
    private static final int EFFECT_DURATION = 39;

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player == null || player.level().isClientSide()) return;
        CompoundTag data = player.getPersistentData();
        // Keys not yet written read as 0, meaning no cooldown or boost is running.
        int superRegenCoold = data.getInt("SuperarmorRegenCooldown").orElse(0);
        int germRegenCoold  = data.getInt("GermetisedRegenCooldown").orElse(0);
        int germSpeedBoost  = data.getInt("GermetisedSpeedBoost").orElse(0);
        if (superRegenCoold > 0) { superRegenCoold--; data.putInt("SuperarmorRegenCooldown", superRegenCoold); }
        if (germRegenCoold  > 0) { germRegenCoold--;  data.putInt("GermetisedRegenCooldown",  germRegenCoold); }
        if (germSpeedBoost  > 0) { germSpeedBoost--;  data.putInt("GermetisedSpeedBoost",     germSpeedBoost); }
        if (isWearingFullSuperarmor(player)) {
            player.addEffect(new MobEffectInstance(MobEffects.SPEED, EFFECT_DURATION, 0, true, false, true));
            // Checked after the decrement: damage sets the counter to 100, so regeneration returns
            // on the 100th tick after the hit, when the counter reaches 0.
            if (superRegenCoold == 0)
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, EFFECT_DURATION, 0, true, false, true));
        } else if (isWearingFullGermetisedSuperarmor(player)) {
            int regenAmp = germRegenCoold > 0 ? 0 : 1;
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, EFFECT_DURATION, regenAmp, true, false, true));
            int speedAmp = germSpeedBoost > 0 ? 1 : 0;
            player.addEffect(new MobEffectInstance(MobEffects.SPEED, EFFECT_DURATION, speedAmp, true, false, true));
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Post event) {
        // Post fires after the damage is applied; only server-side players are handled.
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()) return;
        CompoundTag data = player.getPersistentData();
        if (isWearingFullSuperarmor(player)) {
            data.putInt("SuperarmorRegenCooldown", 100);
            // Removed at once so the pause starts now rather than when the current 39-tick
            // instance runs out.
            player.removeEffect(MobEffects.REGENERATION);
        } else if (isWearingFullGermetisedSuperarmor(player)) {
            data.putInt("GermetisedRegenCooldown", 80);
            data.putInt("GermetisedSpeedBoost", 100);
            // Both effects are dropped; the next player tick re-adds them with the lowered
            // regeneration and raised speed amplifiers.
            player.removeEffect(MobEffects.REGENERATION);
            player.removeEffect(MobEffects.SPEED);
        }
    }

    /**
     * True only when all four slots hold pieces of this set, so a mixed set gets neither effect
     * branch.
     */
    private static boolean isWearingFullSuperarmor(Player player) {
        return player.getItemBySlot(EquipmentSlot.HEAD).is(SmeshariaModItems.SUPERARMOR_HELMET.get()) && player.getItemBySlot(EquipmentSlot.CHEST).is(SmeshariaModItems.SUPERARMOR_CHESTPLATE.get())
                && player.getItemBySlot(EquipmentSlot.LEGS).is(SmeshariaModItems.SUPERARMOR_LEGGINGS.get()) && player.getItemBySlot(EquipmentSlot.FEET).is(SmeshariaModItems.SUPERARMOR_BOOTS.get());
    }

    private static boolean isWearingFullGermetisedSuperarmor(Player player) {
        return player.getItemBySlot(EquipmentSlot.HEAD).is(SmeshariaModItems.GERMETISED_SUPERARMOR_HELMET.get()) && player.getItemBySlot(EquipmentSlot.CHEST).is(SmeshariaModItems.GERMETISED_SUPERARMOR_CHESTPLATE.get())
                && player.getItemBySlot(EquipmentSlot.LEGS).is(SmeshariaModItems.GERMETISED_SUPERARMOR_LEGGINGS.get()) && player.getItemBySlot(EquipmentSlot.FEET).is(SmeshariaModItems.GERMETISED_SUPERARMOR_BOOTS.get());
    }
}
