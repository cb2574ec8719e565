/*
 * Performs a short-range melee swing on each executeTick call, rate-limited per player by a
 * game-time stamp kept in the bat_last_hit scoreboard objective. A 2.5-block ray from the eyes
 * picks every living entity it crosses or whose position is within that distance; each takes 5–6
 * damage and slowness, and a landed swing stores the time, plays a sound, shows particles and may
 * cost food. executeStop writes 0 to the stamp, which turns the cooldown off until the next hit.
 */
package net.mcreator.smesharia.procedures;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class DrevonidbatLogicProcedure {
    /**
     * The objective is created as a dummy integer objective on first write; scores are keyed by
     * the player's scoreboard name.
     */
    private static void setScore(Player player, String objectiveName, int value) {
        Scoreboard scoreboard = player.level().getScoreboard();
        Objective objective = scoreboard.getObjective(objectiveName);
        if (objective == null) {
            objective = scoreboard.addObjective(objectiveName, ObjectiveCriteria.DUMMY, Component.literal(objectiveName), ObjectiveCriteria.RenderType.INTEGER, true, null);
        }
        scoreboard.getOrCreatePlayerScore(ScoreHolder.forNameOnly(player.getScoreboardName()), objective).set(value);
    }

    private static int getScore(Player player, String objectiveName) {
        Scoreboard scoreboard = player.level().getScoreboard();
        Objective objective = scoreboard.getObjective(objectiveName);
        // With no objective yet this reads 0, which executeTick treats as no previous hit.
        if (objective == null) return 0;
        return scoreboard.getOrCreatePlayerScore(ScoreHolder.forNameOnly(player.getScoreboardName()), objective).get();
    }

    public static void executeTick(LevelAccessor world, Player player, ItemStack stack) {
        // Game time is truncated to int to match the int score it is compared against.
        int currentTime = (int) player.level().getGameTime();
        // Example: a hit at tick 1000 blocks calls at 1001..1007 and tick 1008 may hit again; a
        // stored 0 skips the check entirely.
        int lastHitTime = getScore(player, "bat_last_hit");

        // Кулдаун 8 тиков между ударами
        if (lastHitTime > 0 && currentTime - lastHitTime < 8) return;

        // ЛОГИКА ЛУЧА
        Vec3 eyePos = player.getEyePosition(1.0F);
        // Normalized so that scaling by range puts the ray end exactly 2.5 blocks from the eyes.
        Vec3 lookVec = player.getLookAngle().normalize();
        double range = 2.5;

        // Конец луча (точка цели)
        Vec3 targetVec = eyePos.add(lookVec.scale(range));

        // Ищем мобов только поблизости, чтобы не проверить весь сервер
        // (берем коробку в районе игрока)
        AABB attackArea = player.getBoundingBox().expandTowards(lookVec.scale(range)).inflate(1D, 1D, 1D);
        // The search box is the player's own bounds stretched 2.5 blocks along the look direction
        // and grown by 1 on every side; it only narrows the candidates, and the ray test below
        // decides.
        List<Entity> entities = world.getEntitiesOfClass(Entity.class, attackArea);

        boolean hitRegistered = false;

        for (Entity target : entities) {
            // Every living entity other than the player that passes the test is hit in the same
            // swing, not only the nearest.
            if (target instanceof LivingEntity livingTarget && target != player) {
                // Получаем хитбокс моба (AABB) и слегка расширяем
                AABB targetBox = livingTarget.getBoundingBox().inflate(livingTarget.getPickRadius());

                // Проверяем: пересекает ли луч (от глаз до конца) коробку моба?
                if (targetBox.clip(eyePos, targetVec).isPresent() || eyePos.distanceTo(livingTarget.position()) <= range) {
                    // Damage and slowness need a Level, so a plain LevelAccessor hits nothing and
                    // no cooldown starts.
                    if (world instanceof Level level) {
                        // 1. Урон 5-6
                        float randomDamage = Mth.randomBetween(player.getRandom(), 5.0F, 6.0F);
                        livingTarget.hurt(level.damageSources().playerAttack(player), randomDamage);
                        hitRegistered = true;

                        // 2. Эффект Замедления 3-6 сек (60-120 тиков)
                        int randomTicks = Mth.nextInt(player.getRandom(), 60, 120);
                        // Amplifier 0 is Slowness I; the two flags make it non-ambient with
                        // visible particles.
                        livingTarget.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, randomTicks, 0, false, true));
                    }
                }
            }
        }

        // The stamp is written only when something was hit, so a miss leaves the next call free to
        // swing.
        if (hitRegistered) {
            setScore(player, "bat_last_hit", currentTime);

            // 3. Звук удара (бита)
            if (world instanceof Level level) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WOOD_HIT, SoundSource.PLAYERS, 1.0F, 0.8F);
            }

            // 4. Частицы критического удара перед игроком
            if (world instanceof ServerLevel serverLevel) {
                // Particles appear 1.5 blocks ahead along the horizontal part of the look
                // direction, one block above the feet.
                serverLevel.sendParticles(ParticleTypes.CRIT, player.getX() + lookVec.x * 1.5, player.getY() + 1.0, player.getZ() + lookVec.z * 1.5, 4, 0.2, 0.2, 0.2, 0.1);
            }

            // 5. С шансом 40% тратится 1 единица сытости
            if (Mth.randomBetween(player.getRandom(), 0.0F, 1.0F) <= 0.4F) {
                FoodData foodData = player.getFoodData();
                int currentFood = foodData.getFoodLevel();
                // Food never drops below 0.
                if (currentFood > 0) {
                    foodData.setFoodLevel(currentFood - 1);
                }
            }
        }
    }

    public static void executeStop(Player player) {
        setScore(player, "bat_last_hit", 0);
    }
}
