/*
 * Throws shurikens as tagged vanilla snowballs and resolves their hits. launchShuriken runs on the
 * server, decides whether the throw uses up the item, and writes the shuriken type, the wearer's
 * full armor set and a free-throw flag into the snowball's tags. onProjectileImpact reads those
 * tags back on impact. An entity hit deals type-based damage with a possible headshot bonus and,
 * for uranium, radiation; a block hit may drop the shuriken as an item. Both branches cancel the
 * event and discard the snowball, and the private helpers hold the chance, damage and experience
 * tables keyed by type and armor set.
 */
package net.mcreator.smesharia.procedures;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

@EventBusSubscriber(modid = "smesharia")
public class ShurikenLogicProcedure {

    // 1. ПОЛЁТ ИЗ РУКИ
    public static void launchShuriken(Level world, Player player, ItemStack itemstack, String type) {
        // The client side returns before any change, so the stack is shrunk and the entity spawned
        // only on the server.
        if (world.isClientSide()) return;

        RandomSource random = world.getRandom();

        // 1. Проверяем полный комплект (считаем раздельно: superarmor_* и germetised_superarmor_*)
        int armorSet = getArmorSet(player); // 0 (ничего), 1 (Сверхброня), 2 (Сверхброня Герметик)

        // 2. Шанс "неисчезновения" сюрикена в руке
        double saveChance = getSaveChance(type, armorSet);
        // Example: steel with the plain set gives 0.08, so about one throw in twelve keeps the
        // item.
        boolean wasFreeShot = random.nextFloat() < saveChance;

        // A saved throw, or any throw in creative mode, leaves the stack unchanged.
        if (!wasFreeShot) {
            if (!player.isCreative()) {
                itemstack.shrink(1);
            }
        }

        // 3. Создаем ВАНИЛЬНЫЙ снежок как носитель визуального айтема и тегов
        Snowball snowball = new Snowball(world, player, new ItemStack(itemstack.getItem()));

        // 4. Придаем скорость
        snowball.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);

        // 5. Вешаем бирки, чтобы ивент при попадании понял, кто это такой и что его надо ломать
        snowball.addTag("shuriken");
        // The impact handler reads type and armor set back from these tags; the armor value is the
        // digit 0, 1 or 2 from getArmorSet.
        snowball.addTag("shuriken_type_" + type);
        snowball.addTag("shuriken_armor_" + armorSet);
        // This tag makes the impact handler always break the shuriken on a block hit, so a saved
        // throw never also drops an item.
        if (wasFreeShot) snowball.addTag("shuriken_free");

        world.addFreshEntity(snowball);

        // 6. Играем звук
        world.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.5F, 0.4F / (random.nextFloat() * 0.4F + 0.8F));
    }

    // 2. ПОПАДАНИЕ В МИР (логика по тегам)
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Ловим только наши "маскировочные" снежки
        if (!(event.getProjectile() instanceof Snowball snowball)) return;

        Set<String> tags = snowball.getTags();
        // Any other snowball is left to vanilla handling.
        if (!tags.contains("shuriken")) return;

        Level level = snowball.level();
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Вытаскиваем данные из бирок
        String type = "iron";
        int armorSet = 0;
        for (String tag : tags) {
            // Takes the suffix after the prefix, e.g. shuriken_type_steel gives steel and
            // shuriken_armor_2 gives 2; parseInt throws on a non-numeric armor suffix.
            if (tag.startsWith("shuriken_type_")) type = tag.substring("shuriken_type_".length());
            else if (tag.startsWith("shuriken_armor_")) armorSet = Integer.parseInt(tag.substring("shuriken_armor_".length()));
        }
        boolean wasFreeShot = tags.contains("shuriken_free");

        RandomSource random = serverLevel.getRandom();
        Entity owner = snowball.getOwner();
        // The owner may be null or not a player; then no headshot message or experience is given,
        // but damage still applies.
        Player player = (owner instanceof Player p) ? p : null;
        HitResult hitResult = event.getRayTraceResult();

        // --- ЕСЛИ УДАРИЛИ МОБА ---
        if (hitResult.getType() == HitResult.Type.ENTITY) {
            Entity entityHit = ((EntityHitResult) hitResult).getEntity();

            float shurikenDamage = getDamage(type, random);

            // Проверка на хэдшот
            if (entityHit instanceof LivingEntity livingTarget) {
                // Counts as a headshot when the snowball is at or above 0.25 below the target's
                // eye height at impact.
                if (snowball.getY() >= livingTarget.getEyeY() - 0.25) {
                    int headshotPercent = random.nextBoolean() ? 20 : 50;
                    // Example: 4.5 damage with a 50% headshot becomes 4.5 * 1.5 = 6.75.
                    shurikenDamage *= (1.0f + (headshotPercent / 100.0f));

                    if (player != null) {
                        player.displayClientMessage(Component.literal("§6ХЭДШОТ! +" + headshotPercent + "% урона"), false);
                        player.giveExperiencePoints(getHeadshotXp(type, random));
                    }
                }
            }

            // Наносим урон
            DamageSource damageSource = serverLevel.damageSources().thrown(snowball, owner);
            // Thrown damage names the snowball as the direct source and the owner as attacker.
            entityHit.hurtServer(serverLevel, damageSource, shurikenDamage);

            // Радиация от уранового
            if (type.equals("uranium") && entityHit instanceof LivingEntity livingTarget) {
                // Applied whatever hurtServer returned, since its result is not checked.
                applyRadiation(livingTarget, armorSet, random);
            }

            // Отменяем ванильную обработку и удаляем снежок
            event.setCanceled(true);
            // Cancelling stops vanilla impact behaviour; the discard removes the snowball at once.
            snowball.discard();
            return;
        }

        // --- ЕСЛИ УДАРИЛИ В БЛОК (Спавн кастомного сюрикена на полу) ---
        if (hitResult.getType() == HitResult.Type.BLOCK) {
            double breakChance = getBreakChance(type, armorSet);
            // Free throws always break. Otherwise the roll uses <=, so a 0.05 chance breaks when
            // nextFloat is at most 0.05.
            boolean shouldBreak = wasFreeShot || random.nextFloat() <= breakChance;

            if (!shouldBreak) {
                // Сюрикен выжил после падения! Спавним его предметом:
                // ищем айтем по id smesharia:<тип>shuriken
                Optional<Item> drop = BuiltInRegistries.ITEM.getOptional(ResourceLocation.fromNamespaceAndPath("smesharia", type + "shuriken"));

                // The item id is smesharia:<type>shuriken, e.g. steelshuriken; if no such item
                // exists, nothing drops.
                if (drop.isPresent()) {
                    Vec3 loc = hitResult.getLocation();
                    // Спавним предмет точно в том месте, где врезался ванильный снежок
                    ItemEntity itemEntity = new ItemEntity(serverLevel, loc.x, loc.y, loc.z, new ItemStack(drop.get()));
                    itemEntity.setDefaultPickUpDelay(); // Ставим задержку, чтобы не подбирался со старта
                    serverLevel.addFreshEntity(itemEntity);
                }
            }

            // В любом случае ванильный снежок удаляем!
            event.setCanceled(true);
            // Hits of any other type skip both branches without cancelling, leaving the snowball
            // to vanilla handling.
            snowball.discard();
        }
    }

    // ==========================================
    // ЛОГИКА ШАНСОВ И УРОНА
    // ==========================================

    // Возвращает тип полного комплекта брони:
    //   0 — ничего или частично
    //   1 — все четыре superarmor_*
    //   2 — все четыре germetised_superarmor_*
    private static int getArmorSet(Player player) {
        // Any empty slot returns 0 at once. Otherwise each item's path prefix is counted, so a mix
        // of both sets, or any other piece, gives 0.
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET};
        int countGerm = 0;
        int countSuper = 0;
        for (EquipmentSlot slot : slots) {
            ItemStack s = player.getItemBySlot(slot);
            if (s.isEmpty()) return 0;
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(s.getItem());
            String path = id.getPath();
            // germetised_superarmor_ paths do not start with superarmor_, so each piece counts
            // toward at most one set.
            if (path.startsWith("germetised_superarmor_")) countGerm++;
            else if (path.startsWith("superarmor_")) countSuper++;
        }
        if (countGerm == 4) return 2;
        if (countSuper == 4) return 1;
        return 0;
    }

    /**
     * The set raises the save chance; e.g. uranium gives 0.10, 0.15 and 0.20 for sets 0, 1 and 2,
     * and unknown types use the last line.
     */
    private static double getSaveChance(String type, int armorSet) {
        if (type.equals("steel")) return (armorSet == 2) ? 0.10 : (armorSet == 1 ? 0.08 : 0.05);
        if (type.equals("uranium")) return (armorSet == 2) ? 0.20 : (armorSet == 1 ? 0.15 : 0.10);
        return (armorSet == 2) ? 0.08 : (armorSet == 1 ? 0.05 : 0.03);
    }

    /**
     * Break chance falls as the set improves, the reverse of getSaveChance; e.g. iron gives 0.10,
     * 0.08 and 0.05.
     */
    private static double getBreakChance(String type, int armorSet) {
        if (type.equals("steel")) return (armorSet == 2) ? 0.03 : (armorSet == 1 ? 0.05 : 0.08);
        if (type.equals("uranium")) return (armorSet == 2) ? 0.02 : (armorSet == 1 ? 0.03 : 0.05);
        return (armorSet == 2) ? 0.05 : (armorSet == 1 ? 0.08 : 0.10);
    }

    /**
     * randomBetween returns a float between the two bounds; uranium at 7..9 is the highest tier.
     */
    private static float getDamage(String type, RandomSource random) {
        if (type.equals("steel")) return Mth.randomBetween(random, 5.0F, 6.0F);
        if (type.equals("uranium")) return Mth.randomBetween(random, 7.0F, 9.0F);
        return Mth.randomBetween(random, 4.0F, 5.0F);
    }

    /**
     * Mth.nextInt includes both bounds, so iron gives 1 or 2 experience.
     */
    private static int getHeadshotXp(String type, RandomSource random) {
        if (type.equals("steel")) return Mth.nextInt(random, 2, 5);
        if (type.equals("uranium")) return Mth.nextInt(random, 5, 13);
        return Mth.nextInt(random, 1, 2);
    }

    private static void applyRadiation(LivingEntity target, int armorSet, RandomSource random) {
        int min, max;
        if (armorSet == 2) { min = 1; max = 3; } // с полным Герметиком радиация короче
        else if (armorSet == 1) { min = 2; max = 4; }
        else { min = 3; max = 5; }
        // Example: no set gives 3..5 seconds, i.e. 60, 80 or 100 ticks.
        int ticks = Mth.nextInt(random, min, max) * 20;

        // Looked up by id on each hit, and nothing happens if it isn't registered. The amplifier
        // here is always 0, unlike the planet flares.
        BuiltInRegistries.MOB_EFFECT.getOptional(
                ResourceLocation.fromNamespaceAndPath("smesharia", "radiation")
        ).ifPresent(e -> {
            Holder<MobEffect> h = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(e);
            target.addEffect(new MobEffectInstance(h, ticks, 0));
        });
    }
}
