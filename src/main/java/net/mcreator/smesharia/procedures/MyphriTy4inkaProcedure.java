/*
 * Runs a held-item melee pulse. On each executeTick call it finds every living entity near the
 * player's gaze within 2.5 blocks and damages each one, with damage that grows with the player's
 * current movement speed. It also slows each target and may heal the player. The game tick of the
 * last successful hit is stored per player in the "tychka_last_hit" scoreboard objective, so hits
 * land at most once every 4 ticks. executeStop zeroes that value so the next call can hit at once.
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

public class MyphriTy4inkaProcedure {

	// --- ФУНКЦИИ СЧЕТА ---
	private static void setScore(Player player, String objectiveName, int value) {
		// Creates the dummy objective on first write, so getScore finds it later; the score is
		// keyed by the player's scoreboard name.
		Scoreboard scoreboard = player.level().getScoreboard();
		Objective objective = scoreboard.getObjective(objectiveName);
		if (objective == null)
			objective = scoreboard.addObjective(objectiveName, ObjectiveCriteria.DUMMY, Component.literal(objectiveName),
					ObjectiveCriteria.RenderType.INTEGER, true, null);
		scoreboard.getOrCreatePlayerScore(ScoreHolder.forNameOnly(player.getScoreboardName()), objective).set(value);
	}

	/**
	 * Returns 0 when the objective was never created, which executeTick reads as "no previous
	 * hit".
	 */
	private static int getScore(Player player, String objectiveName) {
		Scoreboard scoreboard = player.level().getScoreboard();
		Objective objective = scoreboard.getObjective(objectiveName);
		if (objective == null)
			return 0;
		return scoreboard.getOrCreatePlayerScore(ScoreHolder.forNameOnly(player.getScoreboardName()), objective).get();
	}

	public static void executeTick(LevelAccessor world, Player entity, ItemStack itemstack) {
		// The game time is cast to int and only differences of these values are used for the
		// cooldown.
		int currentTicks = (int) entity.level().getGameTime();
		int lastHitTick = getScore(entity, "tychka_last_hit");

		// A stored 0 (never hit, or reset by executeStop) skips the cooldown. Example: last hit at
		// tick 1000, a call at 1003 gives 3 and returns, while a call at 1004 proceeds.
		if (lastHitTick > 0 && (currentTicks - lastHitTick) < 4)
			return;

		// 1. РАСЧЕТ СКОРОСТИ
		Vec3 vel = entity.getDeltaMovement();
		double speed = vel.length();

		// Бонус: +1 урона за каждые 0.027 скорости
		float baseDamage = 3.0f;
		if (speed > 0.01) {
			// Example: speed 0.1 gives 0.1 / 0.027 = 3.7, truncated to 3 tiers, so damage is 6.
			// Speeds of 0.01 or less keep the base 3.
			int bonusTiers = (int) (speed / 0.027);
			baseDamage += (bonusTiers * 1.0f);
		}

		// 2. ПОИСК ЦЕЛИ
		Vec3 startPos = entity.getEyePosition(1.0f);
		Vec3 look = entity.getLookAngle().normalize();
		double attackRange = 2.5;
		Vec3 endPos = startPos.add(look.scale(attackRange));
		// The box only narrows candidates cheaply: it is the player's own box stretched 2.5 along
		// the look and padded by 0.5, and each entity is then tested precisely below.
		AABB searchBox = entity.getBoundingBox().expandTowards(look.scale(attackRange)).inflate(0.5);

		List<Entity> entities = world.getEntitiesOfClass(Entity.class, searchBox);
		boolean hitRegistered = false;

		for (Entity target : entities) {
			if (target instanceof LivingEntity living && target != entity) {
				AABB targetBox = living.getBoundingBox().inflate(living.getPickRadius());
				// A target qualifies if the eye ray crosses its pick-inflated box, or if its feet
				// position lies within 2.5 of the eyes; every qualifying target is hit, not only
				// the nearest.
				if (targetBox.clip(startPos, endPos).isPresent() || startPos.distanceTo(living.position()) <= attackRange) {
					// Damage sources come from Level, so on any other accessor nothing is hit and
					// no cooldown is recorded.
					if (world instanceof Level) {
						// 3. НАНЕСЕНИЕ УРОНА
						living.hurt(((Level) world).damageSources().playerAttack(entity), baseDamage);
						hitRegistered = true;

						// НАЛОЖЕНИЕ ЗАМЕДЛЕНИЯ
						living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 0, false, true));

						// 4. ШАНС 35% ВЫЛЕЧИТЬ 25% УРОНА ПОСЛЕ УДАРА
						if (Mth.randomBetween(entity.getRandom(), 0.0f, 1.0f) <= 0.35f) {
							float heal = baseDamage * 0.25f;
							entity.heal(heal);
							((Level) world).playSound(null, entity.getX(), entity.getY(), entity.getZ(),
									SoundEvents.BOTTLE_EMPTY, SoundSource.PLAYERS, 1, 1.5f);
						}
					}
				}
			}
		}

		if (hitRegistered) {
			// Only a tick with a hit updates the timestamp, so a miss lets the next tick try
			// again.
			setScore(entity, "tychka_last_hit", currentTicks);

			if (world instanceof ServerLevel srv) {
				// One sweep particle appears one look-vector ahead of the player, raised by one
				// block.
				srv.sendParticles(ParticleTypes.SWEEP_ATTACK, entity.getX() + look.x, entity.getY() + 1.0 + look.y,
						entity.getZ() + look.z, 1, 0.1, 0.1, 0.1, 0);
			}

			// 5. ШАНС ПОТЕРИ ГОЛОДА 50%
			if (Mth.randomBetween(entity.getRandom(), 0.0f, 1.0f) <= 0.5f) {
				FoodData food = entity.getFoodData();
				int currentFood = food.getFoodLevel();
				if (currentFood > 0) {
					food.setFoodLevel(currentFood - 1);
				}
			}
		}
	}

	/**
	 * Writing 0 makes the lastHitTick > 0 check in executeTick fail, so the cooldown is bypassed.
	 */
	public static void executeStop(Player entity) {
		// Сбрасываем таймер, чтобы следующий удар прошел мгновенно
		setScore(entity, "tychka_last_hit", 0);
	}
}
