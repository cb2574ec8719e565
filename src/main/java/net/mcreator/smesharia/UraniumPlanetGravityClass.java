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
public class UraniumPlanetGravityClass {

    /**
     * Must match the dimension's registered id exactly.
     */
    private static final ResourceKey<Level> URANIUM_PLANET_KEY =
            ResourceKey.create(Registries.DIMENSION,
                    ResourceLocation.fromNamespaceAndPath("smesharia", "uranium_planet"));

    /**
     * The add and remove steps depend on this id; renaming it would strand modifiers already saved
     * on entities.
     */
    private static final ResourceLocation GRAVITY_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("smesharia", "uranium_gravity");

    /**
     * ADD_MULTIPLIED_BASE halves base gravity, e.g. 0.08 becomes 0.04.
     */
    private static final double GRAVITY_REDUCTION = -0.50D; // 50% от нормальной

    private static final AttributeModifier LOW_GRAVITY_MODIFIER =
            new AttributeModifier(
                    GRAVITY_MODIFIER_ID,
                    GRAVITY_REDUCTION,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE
            );

    // Настройки для снижения урона от падения
    private static final float FALL_DAMAGE_FACTOR = 0.33333334f*1.0f; // Снижение урона до 1/3 от обычного (100%/3)
    /**
     * Subtracted from fall distance before damage, so falls of 12 blocks or less give a distance
     * of 0.
     */
    private static final double EXTRA_SAFE_FALL = 12.0D; // Дополнительная дистанция безопасного падения

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        Level level = entity.level();
        boolean isInUranium = level.dimension().equals(URANIUM_PLANET_KEY);

        if (entity instanceof LivingEntity livingEntity) {
            // Живые сущности получают модификатор атрибута гравитации (серверная сторона)
            if (!level.isClientSide()) {
                AttributeInstance gravityAttribute = livingEntity.getAttribute(Attributes.GRAVITY);
                // Entities without the gravity attribute are skipped.
                if (gravityAttribute == null) return;

                // Checking by id avoids duplicate permanent modifiers and lets them be removed on
                // leaving.
                boolean hasModifier = gravityAttribute.hasModifier(GRAVITY_MODIFIER_ID);

                if (isInUranium && !hasModifier) {
                    // Server-side only; attribute sync updates clients.
                    gravityAttribute.addPermanentModifier(LOW_GRAVITY_MODIFIER);
                } else if (!isInUranium && hasModifier) {
                    gravityAttribute.removeModifier(GRAVITY_MODIFIER_ID);
                }
            }
        } else {
            // Неживые сущности – делаем плавную коррекцию на клиенте и сервере
            if (isInUranium) {
                // Non-living entities get a direct velocity correction on both sides, since they
                // have no gravity attribute here.
                applyNonLivingGravityCorrection(entity);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();
        // Any other dimension leaves the event unchanged.
        if (entity == null || !entity.level().dimension().equals(URANIUM_PLANET_KEY)) {
            return;
        }

        // Уменьшаем дистанцию падения с увеличенной "безопасной" зоной и применяем пониженный множитель урона
        double reducedDistance = event.getDistance() - EXTRA_SAFE_FALL;
        // Clamped at zero so the distance never goes negative; e.g. 20 blocks becomes 8.
        event.setDistance(Math.max(0.0D, reducedDistance));
        // Applied after the distance cut, so both stack: a 20-block fall is scored as 8 blocks at
        // one third of the multiplier.
        event.setDamageMultiplier(event.getDamageMultiplier() * FALL_DAMAGE_FACTOR);
    }

    /**
     * Для неживых сущностей (стрелы, бросаемые предметы, упавшие блоки) действует коррекция скорости,
     * компенсирующая уменьшение гравитации. Вызывается на каждом тике как на клиенте, так и на сервере,
     * поэтому движение получается гладким.
     */
    private static void applyNonLivingGravityCorrection(Entity entity) {
        double correction = 0.0;

        // The first matching type wins; other non-living entities are left alone.
        if (entity instanceof AbstractArrow) {
            correction = 0.025D; // Коррекция для стрел: 0.05 * 0.5 = 0.025
        } else if (entity instanceof ThrowableProjectile) {
            correction = 0.015D; // Коррекция для проекций: 0.03 * 0.5 = 0.015
        } else if (entity instanceof ItemEntity || entity instanceof FallingBlockEntity) {
            correction = 0.020D; // Коррекция для предметов: 0.04 * 0.5 = 0.020
        }

        if (correction > 0 && !entity.isNoGravity()
                && !(entity instanceof ItemEntity && (entity.isInWater() || entity.isInLava()))) {
            Vec3 motion = entity.getDeltaMovement();
            // Adds a constant upward push to Y speed every tick while normal gravity applies.
            entity.setDeltaMovement(motion.x, motion.y + correction, motion.z);
        }
    }
}
