/*
 * Lowers gravity in the "drevonid" dimension and softens falls there. On each entity tick, living
 * entities get a gravity attribute modifier on the server while they are in the dimension, and
 * lose it while they are anywhere else. Other entities in the dimension get a small upward push to
 * their vertical speed, on both client and server. A separate handler scales fall damage for
 * living entities in the dimension. The dimension key, modifier id and modifier are shared
 * constants, so the presence test, the add and the remove all refer to the same modifier.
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
public class DrevonidGravityClass {

    private static final ResourceKey<Level> DREVONID_KEY =
            ResourceKey.create(Registries.DIMENSION,
                    ResourceLocation.fromNamespaceAndPath("smesharia", "drevonid"));

    private static final ResourceLocation GRAVITY_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("smesharia", "drevonid_gravity");

    private static final double GRAVITY_REDUCTION = -0.10D;

    /**
     * ADD_MULTIPLIED_BASE adds base × −0.10 to the attribute, so with no other modifiers gravity
     * becomes 90% of its base value.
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
        boolean isInDrevonid = level.dimension().equals(DREVONID_KEY);

        if (entity instanceof LivingEntity livingEntity) {
            // Живые сущности получают модификатор атрибута гравитации (серверная сторона)
            if (!level.isClientSide()) {
                AttributeInstance gravityAttribute = livingEntity.getAttribute(Attributes.GRAVITY);
                // Entities without a gravity attribute leave the handler here, so nothing else
                // happens for them on this tick.
                if (gravityAttribute == null) return;

                // Testing the id before adding keeps the modifier from being stacked again on
                // every tick.
                boolean hasModifier = gravityAttribute.hasModifier(GRAVITY_MODIFIER_ID);

                if (isInDrevonid && !hasModifier) {
                    gravityAttribute.addPermanentModifier(LOW_GRAVITY_MODIFIER);
                } else if (!isInDrevonid && hasModifier) {
                    // This branch runs on each server tick in any other dimension, so the modifier
                    // is dropped on the first tick after the entity changes dimension.
                    gravityAttribute.removeModifier(GRAVITY_MODIFIER_ID);
                }
            }
        } else {
            // Неживые сущности – делаем плавную коррекцию на клиенте и сервере
            if (isInDrevonid) {
                applyNonLivingGravityCorrection(entity);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity != null && entity.level().dimension().equals(DREVONID_KEY)) {
            // Multiplying keeps whatever multiplier is already on the event: a fall at 1.0 ends at
            // 0.9.
            event.setDamageMultiplier(event.getDamageMultiplier() * 0.9F);
        }
    }

    /**
     * Для неживых сущностей (стрелы, бросаемые предметы, упавшие блоки) действует коррекция скорости,
     * компенсирующая уменьшение гравитации. Вызывается на каждом тике как на клиенте, так и на сервере,
     * поэтому движение получается гладким.
     */
    private static void applyNonLivingGravityCorrection(Entity entity) {
        double correction = 0.0;

        if (entity instanceof AbstractArrow) {
            correction = 0.005D;
        } else if (entity instanceof ThrowableProjectile) {
            correction = 0.003D;
        } else if (entity instanceof ItemEntity || entity instanceof FallingBlockEntity) {
            correction = 0.004D;
        }

        // Entities with no gravity are skipped, and so are item entities in water or lava; falling
        // blocks are not exempt from the fluid test.
        if (correction > 0 && !entity.isNoGravity()
                && !(entity instanceof ItemEntity && (entity.isInWater() || entity.isInLava()))) {
            Vec3 motion = entity.getDeltaMovement();
            // For example, an arrow moving at Y −0.300 leaves this tick at −0.295, and the push
            // repeats every tick for the whole flight.
            entity.setDeltaMovement(motion.x, motion.y + correction, motion.z);
        }
    }
}
