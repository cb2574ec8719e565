/*
 * Makes the "space_void" dimension nearly weightless and cuts fall damage there. On each entity
 * tick, living entities on the server get a strong gravity reduction while they are inside the
 * dimension and lose it once they are elsewhere. Non-living entities in the dimension get a large
 * upward addition to their Y speed on both client and server. A fall handler scales the damage
 * multiplier for living entities in the dimension. The shared id "space_void_gravity" ties the
 * presence test, the add and the removal to the same modifier.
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
public class SpaceVoidGravityClass {

    private static final ResourceKey<Level> SPACE_VOID_KEY =
            ResourceKey.create(Registries.DIMENSION,
                    ResourceLocation.fromNamespaceAndPath("smesharia", "space_void"));

    private static final ResourceLocation SPACE_GRAVITY_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("smesharia", "space_void_gravity");

    // Гравитация в невесомости: -85%
    private static final double GRAVITY_REDUCTION = -0.85D;

    /**
     * ADD_MULTIPLIED_BASE adds base × −0.85, which leaves gravity at 15% of base when no other
     * modifiers apply.
     */
    private static final AttributeModifier SPACE_GRAVITY_MODIFIER =
            new AttributeModifier(
                    SPACE_GRAVITY_MODIFIER_ID,
                    GRAVITY_REDUCTION,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE
            );

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        Level level = entity.level();
        boolean isInSpaceVoid = level.dimension().equals(SPACE_VOID_KEY);

        if (entity instanceof LivingEntity livingEntity) {
            // Живые сущности получают модификатор атрибута гравитации (серверная сторона)
            if (!level.isClientSide()) {
                AttributeInstance gravityAttribute = livingEntity.getAttribute(Attributes.GRAVITY);
                // Entities without a gravity attribute exit the handler early.
                if (gravityAttribute == null) return;

                // The id check prevents the modifier from being added again on each tick inside
                // the dimension.
                boolean hasModifier = gravityAttribute.hasModifier(SPACE_GRAVITY_MODIFIER_ID);

                if (isInSpaceVoid && !hasModifier) {
                    gravityAttribute.addPermanentModifier(SPACE_GRAVITY_MODIFIER);
                } else if (!isInSpaceVoid && hasModifier) {
                    // This runs on any server tick outside the dimension, so the strong reduction
                    // does not follow an entity after it leaves.
                    gravityAttribute.removeModifier(SPACE_GRAVITY_MODIFIER_ID);
                }
            }
        } else {
            // Неживые сущности – делаем плавную коррекцию на клиенте и сервере
            if (isInSpaceVoid) {
                applyNonLivingGravityCorrection(entity);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();
        // The damage multiplier is scaled by 0.15, so a fall at 1.0 ends at 0.15.
        if (entity != null && entity.level().dimension().equals(SPACE_VOID_KEY)) {
            // Значительно снижаем урон от падения (-85%)
            event.setDamageMultiplier(event.getDamageMultiplier() * 0.15F);
        }
    }

    /**
     * Для неживых сущностей (стрелы, бросаемые предметы, упавшие блоки) действует коррекция скорости,
     * компенсирующая уменьшение гравитации. Вызывается на каждом тике как на клиенте, так и на сервере,
     * поэтому движение получается гладким.
     */
    private static void applyNonLivingGravityCorrection(Entity entity) {
        double correction = 0.0;

        // The first matching type sets the value; other entity types keep 0 and are left alone.
        if (entity instanceof AbstractArrow) {
            // Коррекция для стрел: 0.05 * 0.85 = 0.0425
            correction = 0.0425D;
        } else if (entity instanceof ThrowableProjectile) {
            // Коррекция для проекций: 0.03 * 0.85 = 0.0255
            correction = 0.0255D;
        } else if (entity instanceof ItemEntity || entity instanceof FallingBlockEntity) {
            // Коррекция для предметов: 0.04 * 0.85 = 0.034
            correction = 0.034D;
        }

        // For example, a falling block moving at Y −0.500 leaves this tick at −0.466; no-gravity
        // entities and items in water or lava get no push.
        if (correction > 0 && !entity.isNoGravity()
                && !(entity instanceof ItemEntity && (entity.isInWater() || entity.isInLava()))) {
            Vec3 motion = entity.getDeltaMovement();
            // Adds a constant upward amount to Y speed each tick that gravity applies.
            entity.setDeltaMovement(motion.x, motion.y + correction, motion.z);
        }
    }
}
