/*
 * Weakens gravity and fall damage in the "fallen_drevonid" dimension. On each entity tick the
 * handler branches on the entity's kind. For living entities on the server, it keeps one attribute
 * modifier present exactly while the entity is in the dimension, adding it on entry and removing
 * it elsewhere. Non-living entities in the dimension get a small upward change to their Y speed on
 * both sides. A fall handler scales the damage multiplier for living entities there. Its modifier
 * id is distinct from the other handlers' ids, so each handler only adds and removes its own
 * modifier.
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
public class FallenDrevonidGravityClass {

    private static final ResourceKey<Level> FALLEN_DREVONID_KEY =
            ResourceKey.create(Registries.DIMENSION,
                    ResourceLocation.fromNamespaceAndPath("smesharia", "fallen_drevonid"));

    private static final ResourceLocation GRAVITY_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("smesharia", "fallen_drevonid_gravity");

    private static final double GRAVITY_REDUCTION = -0.10D;

    /**
     * With ADD_MULTIPLIED_BASE the modifier contributes base × −0.10, leaving gravity at 90% of
     * base when nothing else modifies it.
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
        boolean isInFallenDrevonid = level.dimension().equals(FALLEN_DREVONID_KEY);

        if (entity instanceof LivingEntity livingEntity) {
            // Живые сущности получают модификатор атрибута гравитации (серверная сторона)
            if (!level.isClientSide()) {
                AttributeInstance gravityAttribute = livingEntity.getAttribute(Attributes.GRAVITY);
                // A missing gravity attribute ends the handler early for that entity.
                if (gravityAttribute == null) return;

                // The id check prevents re-adding the modifier on every tick while the entity
                // stays in the dimension.
                boolean hasModifier = gravityAttribute.hasModifier(GRAVITY_MODIFIER_ID);

                if (isInFallenDrevonid && !hasModifier) {
                    gravityAttribute.addPermanentModifier(LOW_GRAVITY_MODIFIER);
                } else if (!isInFallenDrevonid && hasModifier) {
                    // This is reached on any server tick outside the dimension, so the modifier is
                    // cleared once the entity has left.
                    gravityAttribute.removeModifier(GRAVITY_MODIFIER_ID);
                }
            }
        } else {
            // Неживые сущности – делаем плавную коррекцию на клиенте и сервере
            if (isInFallenDrevonid) {
                applyNonLivingGravityCorrection(entity);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity != null && entity.level().dimension().equals(FALLEN_DREVONID_KEY)) {
            // The existing multiplier is scaled, not replaced: 1.0 becomes 0.9, and 0.5 becomes
            // 0.45.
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

        // The first matching type wins; any other entity type keeps 0 and is left unchanged by the
        // test below.
        if (entity instanceof AbstractArrow) {
            correction = 0.005D;
        } else if (entity instanceof ThrowableProjectile) {
            correction = 0.003D;
        } else if (entity instanceof ItemEntity || entity instanceof FallingBlockEntity) {
            correction = 0.004D;
        }

        if (correction > 0 && !entity.isNoGravity()
                && !(entity instanceof ItemEntity && (entity.isInWater() || entity.isInLava()))) {
            Vec3 motion = entity.getDeltaMovement();
            // For example, a dropped item falling at Y −0.200 leaves this tick at −0.196.
            entity.setDeltaMovement(motion.x, motion.y + correction, motion.z);
        }
    }
}
