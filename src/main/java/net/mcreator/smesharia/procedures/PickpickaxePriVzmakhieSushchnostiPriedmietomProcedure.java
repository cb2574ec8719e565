/*
 * Handles a player's swing with this item by picking a sound from what is ahead and, when the
 * player is moving on a full charge, pushing the player forward. Each run is throttled by a
 * cooldown of 4 game ticks kept in one static field. That field is shared by every player and
 * level, so one player's swing delays everyone's. An early return during the cooldown also skips
 * the push, not just the sound.
 */
package net.mcreator.smesharia.procedures;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class PickpickaxePriVzmakhieSushchnostiPriedmietomProcedure {

	/**
	 * This holds the game time of the last swing whose sound was found. Because it is updated only
	 * when the sound lookup succeeds, a missing sound leaves the cooldown inactive.
	 */
	private static long lastPlayTick = 0;

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity instanceof Player player) {

			// Базовый звук - распил воздуха
			if (world instanceof Level _level) {
				long currentTick = _level.getGameTime();
				if (currentTick - lastPlayTick < 4)
					return;

				String soundName = "sable";

				// Проверяем, есть ли цель перед игроком
				HitResult hitResult = player.pick(5.0, 1.0F, false);
				if (hitResult.getType() == HitResult.Type.MISS) {
					soundName = "sharpsw";
				}

				// This is the squared speed, so the limit of 0.002 matches about 0.045 blocks per
				// tick.
				double speed = player.getDeltaMovement().horizontalDistanceSqr();

				// Рывок вперёд при полном замахе во время движения
				if (player.getAttackStrengthScale(0.5F) >= 0.95F && speed > 0.002) {
					Vec3 look = player.getLookAngle().normalize();
					// The push follows only the look direction on the horizontal plane, with a
					// strength of 0.55.
					player.push(look.x * 0.55, 0.0, look.z * 0.55);
					// This flag asks the server to send the changed velocity to the player's
					// client.
					player.hurtMarked = true;
				}

				Optional<SoundEvent> soundOptional = BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.fromNamespaceAndPath("smesharia", soundName));
				if (soundOptional.isPresent()) {
					if (!_level.isClientSide()) {
						_level.playSound(null, BlockPos.containing(x, y, z), soundOptional.get(), SoundSource.NEUTRAL, 1, 1);
					} else {
						_level.playLocalSound(x, y, z, soundOptional.get(), SoundSource.NEUTRAL, 1, 1, false);
					}
					lastPlayTick = currentTick;
				}
			}
		}
	}
}
