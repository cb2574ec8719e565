/*
 * Adds a bonus hit and a sound when a player lands a fully charged attack with this tool. The hit
 * size comes from the player's horizontal speed: nearly standing still gives -2, sprinting gives
 * +2, and any other speed gives a half-step value capped at 2. On the server the sound is
 * broadcast from the given position, and on the client it is played locally. Nothing is kept
 * between calls.
 */
package net.mcreator.smesharia.procedures;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class PickpickaxePriUdariePoSushchnostiInstrumientomProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
		if (sourceentity instanceof Player player) {
			double speed = player.getDeltaMovement().horizontalDistance();

			float damageModifier = 0.0F;
			// A speed below 0.05 blocks per tick counts as standing still.
			if (speed < 0.05) {
				damageModifier = -2.0F;
			} else if (player.isSprinting()) {
				damageModifier = 2.0F;
			} else {
				// The speed is scaled by 8, rounded to a whole number and halved, giving steps of
				// 0.5. For example, 0.13 becomes 1.04, rounds to 1 and gives 0.5, while 0.3
				// becomes 2.4, rounds to 2 and gives 1.0.
				damageModifier = (float) (Math.round(speed * 4.0 * 2.0) / 2.0);
				if (damageModifier > 2.0F)
					damageModifier = 2.0F;
			}

			// Both the hit and the sound need an attack charge of at least 95%.
			if (player.getAttackStrengthScale(0.5F) >= 0.95F) {
				// The extra hit goes to the struck entity, which the caller passes in.
				if (entity instanceof LivingEntity livingTarget) {
					// The modifier is passed as the damage amount exactly as computed, and a zero
					// modifier skips the call.
					if (damageModifier != 0.0F) {
						if (world instanceof Level _level) {
							livingTarget.hurt(_level.damageSources().playerAttack(player), damageModifier);
						}
					}
				}

				// Воспроизведение звука "vigsw"
				if (world instanceof Level _level) {
					Optional<SoundEvent> soundOptional = BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.fromNamespaceAndPath("smesharia", "vigsw"));
					if (soundOptional.isPresent()) {
						if (!_level.isClientSide()) {
							_level.playSound(null, BlockPos.containing(x, y, z), soundOptional.get(), SoundSource.NEUTRAL, 1, 1);
						} else {
							_level.playLocalSound(x, y, z, soundOptional.get(), SoundSource.NEUTRAL, 1, 1, false);
						}
					}
				}
			}
		}
	}
}
