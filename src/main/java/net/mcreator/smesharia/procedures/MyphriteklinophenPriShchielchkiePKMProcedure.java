/*
 * Handles one right-click fast attack. It puts the item on a 4-tick cooldown, plays a sweep sound,
 * and costs 2 durability. It then picks the single nearest living entity whose pick-inflated box
 * the eye ray crosses within 3.5 blocks and deals it 3 damage. The scoreboard counter
 * "fast_attack_hits" counts every use, hit or miss; every third use resets it and rolls a 30%
 * chance to drain one food point.
 */
package net.mcreator.smesharia.procedures;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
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

public class MyphriteklinophenPriShchielchkiePKMProcedure {

	// --- ФУНКЦИИ СЧЕТА ---
	private static void setScore(Player player, String objectiveName, int value) {
		// The objective is created lazily on the first write, so the counter exists after the
		// first use.
		Scoreboard scoreboard = player.level().getScoreboard();
		Objective objective = scoreboard.getObjective(objectiveName);
		if (objective == null)
			objective = scoreboard.addObjective(objectiveName, ObjectiveCriteria.DUMMY, Component.literal(objectiveName),
					ObjectiveCriteria.RenderType.INTEGER, true, null);
		scoreboard.getOrCreatePlayerScore(ScoreHolder.forNameOnly(player.getScoreboardName()), objective).set(value);
	}

	/**
	 * A missing objective reads as 0, so the first use counts as hit number 1.
	 */
	private static int getScore(Player player, String objectiveName) {
		Scoreboard scoreboard = player.level().getScoreboard();
		Objective objective = scoreboard.getObjective(objectiveName);
		if (objective == null)
			return 0;
		return scoreboard.getOrCreatePlayerScore(ScoreHolder.forNameOnly(player.getScoreboardName()), objective).get();
	}

	public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) {
		if (!(entity instanceof Player player))
			return;

		// 1. КУЛДАУН, ЗВУК И ПРОЧНОСТЬ
		player.getCooldowns().addCooldown(itemstack, 4);
		if (world instanceof Level) {
			((Level) world).playSound(null, player.getX(), player.getY(), player.getZ(),
					SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1, 1);
		}
		// Durability is taken only for a server player, from the slot of the hand currently used.
		if (player instanceof ServerPlayer _serverPlayer)
			itemstack.hurtAndBreak(2, _serverPlayer, LivingEntity.getSlotForHand(player.getUsedItemHand()));

		// 2. ПОИСК ЦЕЛИ (приоритет ближайшей цели)
		Vec3 start = player.getEyePosition(1.0f);
		Vec3 look = player.getLookAngle();
		double reach = 3.5D;
		Vec3 end = start.add(look.x * reach, look.y * reach, look.z * reach);

		AABB searchBox = player.getBoundingBox().expandTowards(look.scale(reach)).inflate(1.0D);
		List<Entity> potentialTargets = world.getEntitiesOfClass(Entity.class, searchBox);

		LivingEntity finalTarget = null;
		// Starting at reach means only ray hits closer than 3.5 count; with the strict < check,
		// the first entity in list order wins a tie.
		double minDistance = reach;

		for (Entity target : potentialTargets) {
			if (target instanceof LivingEntity living && target != player) {
				AABB boundingBox = living.getBoundingBox().inflate(living.getPickRadius());
				Optional<Vec3> hitVec = boundingBox.clip(start, end);

				if (hitVec.isPresent()) {
					// Distance is measured to the point where the ray enters the box, not to the
					// entity's centre, so a large entity can beat a smaller one standing nearer.
					double dist = start.distanceTo(hitVec.get());
					if (dist < minDistance) {
						minDistance = dist;
						finalTarget = living;
					}
				}
			}
		}

		// 3. НАНЕСЕНИЕ УРОНА
		if (finalTarget != null && world instanceof Level)
			finalTarget.hurt(((Level) world).damageSources().playerAttack(player), 3f);

		// 4. ШАНС ПОТЕРИ ГОЛОДА
		// Считаем удары в скорборде
		int tacts = getScore(player, "fast_attack_hits");
		tacts++;

		// Example: stored 2 becomes 3, which resets to 0 and rolls the 30% hunger chance; the next
		// two uses store 1 and 2.
		if (tacts >= 3) {
			tacts = 0;
			// Шанс 30% на потерю 1 единицы голода
			if (Mth.randomBetween(player.getRandom(), 0.0f, 1.0f) <= 0.3f) {
				FoodData food = player.getFoodData();
				int currentFood = food.getFoodLevel();
				if (currentFood > 0) {
					food.setFoodLevel(currentFood - 1);
				}
			}
		}
		// Written back on every call, including the reset to 0, so the cycle of three continues
		// across uses.
		setScore(player, "fast_attack_hits", tacts);
	}
}
