/*
 * Applies environmental hazards to players in dimensions of the "smesharia" namespace, once per
 * server tick after each player's tick, and skips creative and spectator players. The dimension
 * path picks what happens: handleRadiation applies the radiation effect, and handleBreathing
 * counts ticks spent without air and applies no_oxygen once a grace period ends. Counters live in
 * the player's persistent NBT data, so they carry over from tick to tick. smesharia_oxygen_until
 * is only read here, as a game-time deadline. applyEffect looks effects up by id and does nothing
 * if an id is not registered.
 */
package net.mcreator.smesharia.procedures;

import java.util.Optional;

import net.mcreator.smesharia.effect.RadiationEffect;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class WorldEnvironmentHandler {

	// Задержка удушья, после которой начинается урон (~10 c)
	private static final int GRACE_TICKS = 200;

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player entity = event.getEntity();
		// Only server players go on, so client-side ticks never touch the NBT counters.
		if (!(entity instanceof ServerPlayer player))
			return;
		if (player.isCreative() || player.isSpectator())
			return;
		if (!(player.level() instanceof ServerLevel level))
			return;

		CompoundTag data = player.getPersistentData();
		ResourceLocation dim = level.dimension().location();
		// Leaving the mod's dimensions zeroes the suffocation counter, so a return starts the full
		// grace period again; the dirty flash counter is left as it is.
		if (!dim.getNamespace().equals("smesharia")) {
			data.putInt("smesharia_suffocate", 0);
			return;
		}

		String world = dim.getPath();
		// Computed once per tick and shared by both handlers, so a hermetic player skips radiation
		// and suffocation alike.
		boolean hermetic = RadiationEffect.isFullyHermetic(player);

		handleRadiation(player, level, world, hermetic);
		handleBreathing(player, level, world, hermetic, data);
	}

	/** Радиация: вспышки на грязной, постоянная на радиационных мирах. */
	private static void handleRadiation(ServerPlayer player, ServerLevel level, String world, boolean hermetic) {
		if (hermetic)
			return;
		if (world.equals("dirtyplanet")) {
			handleDirtyFlash(player, level);
			return;
		}
		boolean radioactive = switch (world) {
			case "centra_alphara", "uranium_planet" -> true;
			default -> false;
		};
		// The 100-tick effect is refreshed by applyEffect only once fewer than 30 ticks remain, so
		// it stays on without being re-added every tick.
		if (radioactive)
			applyEffect(player, "radiation", 100, 0);
	}

	/** Грязная планета: период отсутствия радиации чередуется со случайной вспышкой. */
	private static void handleDirtyFlash(ServerPlayer player, ServerLevel level) {
		CompoundTag data = player.getPersistentData();
		int flash = data.getInt("smesharia_dirty_flash").orElse(0);
		// A running flash re-applies radiation and counts down by one per tick, so a flash of 150
		// gives 150 ticks of re-applied radiation.
		if (flash > 0) {
			applyEffect(player, "radiation", 100, 0); // 5 c, потом исчезает
			data.putInt("smesharia_dirty_flash", flash - 1);
		} else if (level.getRandom().nextInt(2400) == 0) {
			data.putInt("smesharia_dirty_flash", 100 + level.getRandom().nextInt(101));
		}
	}

	private static void handleBreathing(ServerPlayer player, ServerLevel level, String world, boolean hermetic,
			CompoundTag data) {
		// На Центра Альфаре удушья нет.
		if (world.equals("centra_alphara")) {
			data.putInt("smesharia_suffocate", 0);
			return;
		}
		// Был вдохнут воздух — таймер сбрасывается.
		long oxygenUntil = data.getLong("smesharia_oxygen_until").orElse(0L);
		// The comparison is >=, so the tick equal to the deadline still counts as breathable; the
		// default of 0 never passes once game time is above 0.
		if (oxygenUntil >= level.getGameTime()) {
			data.putInt("smesharia_suffocate", 0);
			return;
		}
		// Миры без воздуха; в герметичном скафандре удушья нет.
		boolean hasOxygen = switch (world) {
			case "crystallis", "uranium_planet", "luchezar", "red_planet", "space_void" -> false;
			default -> true;
		};
		if (hasOxygen || hermetic) {
			data.putInt("smesharia_suffocate", 0);
			return;
		}

		// The counter grows by one per tick spent in an airless world without a hermetic suit.
		int suffocate = data.getInt("smesharia_suffocate").orElse(0) + 1;
		data.putInt("smesharia_suffocate", suffocate);
		if (suffocate < GRACE_TICKS)
			return;

		// Урон прекращается, как только игрок вдохнул воздух (таймер обнулится выше).
		int amp = Math.min(2, (suffocate - GRACE_TICKS) / 100); // растёт раз в ~5 c
		// 60 ticks is more than the 30-tick refresh threshold, so the effect is renewed before it
		// can run out while suffocation goes on.
		applyEffect(player, "no_oxygen", 60, amp);
	}

	/** Обновляет эффект, только когда он исчез, почти истёк или сменился его уровень. */
	private static void applyEffect(ServerPlayer player, String path, int duration, int amplifier) {
		// An unregistered id gives an empty Optional, and the method then returns without applying
		// anything.
		Optional<MobEffect> eff = BuiltInRegistries.MOB_EFFECT
				.getOptional(ResourceLocation.fromNamespaceAndPath("smesharia", path));
		if (eff.isEmpty())
			return;
		Holder<MobEffect> holder = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(eff.get());
		MobEffectInstance existing = player.getEffect(holder);
		// An existing instance is replaced only when it is absent, has under 30 ticks left, or has
		// a different level; this keeps the timer from being reset every tick.
		if (existing == null || existing.getDuration() < 30 || existing.getAmplifier() != amplifier) {
			// The flags are ambient false, particles hidden and icon shown.
			player.addEffect(new MobEffectInstance(holder, duration, amplifier, false, false, true));
		}
	}
}
