/*
 * Gives the "crystallis" dimension low gravity and halves fall damage there. Each entity tick
 * routes living entities to a server-only step that keeps one attribute modifier present only
 * while they are inside the dimension. Other entities in the dimension get an upward nudge to
 * their Y speed each tick, on client and server alike. A fall handler halves the damage multiplier
 * for living entities in the dimension. The modifier id "low_gravity" is used by both the presence
 * test and the removal, so the two stay in step.
 */
package net.mcreator.smesharia;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class GravityClass {

    private static final ResourceKey<Level> CRYSTALLIS_KEY =
            ResourceKey.create(Registries.DIMENSION,
                    ResourceLocation.fromNamespaceAndPath("smesharia", "crystallis"));

    private static final ResourceLocation GRAVITY_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("smesharia", "low_gravity");

    private static final double GRAVITY_REDUCTION = -0.20D;

    /**
     * ADD_MULTIPLIED_BASE contributes base × −0.20, so gravity drops to 80% of its base value when
     * no other modifiers apply.
     */
    private static final AttributeModifier LOW_GRAVITY_MODIFIER =
            new AttributeModifier(
                    GRAVITY_MODIFIER_ID,
                    GRAVITY_REDUCTION,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE
            );

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        Level level = entity.level();
        boolean isInCrystallis = level.dimension().equals(CRYSTALLIS_KEY);

        if (entity instanceof LivingEntity livingEntity) {
            // Живые сущности получают модификатор атрибута гравитации (серверная сторона)
            if (!level.isClientSide()) {
                AttributeInstance gravityAttribute = livingEntity.getAttribute(Attributes.GRAVITY);
                // Returns early for entities whose attributes include no gravity.
                if (gravityAttribute == null) return;

                // The id check keeps the add from running again once the modifier is on.
                boolean hasModifier = gravityAttribute.hasModifier(GRAVITY_MODIFIER_ID);

                if (isInCrystallis && !hasModifier) {
                    gravityAttribute.addPermanentModifier(LOW_GRAVITY_MODIFIER);
                } else if (!isInCrystallis && hasModifier) {
                    // This runs on each server tick outside the dimension, so the modifier is
                    // removed soon after the entity leaves.
                    gravityAttribute.removeModifier(GRAVITY_MODIFIER_ID);
                }
            }
        } else {
            // Неживые сущности – делаем плавную коррекцию на клиенте и сервере
            if (isInCrystallis) {
                applyNonLivingGravityCorrection(entity);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity != null && entity.level().dimension().equals(CRYSTALLIS_KEY)) {
            // Multiplying by 0.5 halves whatever multiplier the event already has: 1.0 becomes
            // 0.5.
            event.setDamageMultiplier(event.getDamageMultiplier() * 0.5F);
        }
    }

    /**
     * Для неживых сущностей (стрелы, бросаемые предметы, упавшие блоки) действует коррекция скорости,
     * компенсирующая уменьшение гравитации. Вызывается на каждом тике как на клиенте, так и на сервере,
     * поэтому движение получается гладким.
     */
    private static void applyNonLivingGravityCorrection(Entity entity) {
        double correction = 0.0;

        // Corrections here are twice the drevonid values; unmatched entity types keep 0 and are
        // skipped.
        if (entity instanceof AbstractArrow) {
            correction = 0.01D;
        } else if (entity instanceof ThrowableProjectile) {
            correction = 0.006D;
        } else if (entity instanceof ItemEntity || entity instanceof FallingBlockEntity) {
            correction = 0.008D;
        }

        // The push is skipped for no-gravity entities and for item entities in water or lava.
        if (correction > 0 && !entity.isNoGravity()
                && !(entity instanceof ItemEntity && (entity.isInWater() || entity.isInLava()))) {
            Vec3 motion = entity.getDeltaMovement();
            // For example, an item falling at Y −0.400 leaves this tick at −0.392.
            entity.setDeltaMovement(motion.x, motion.y + correction, motion.z);
        }
    }
}
