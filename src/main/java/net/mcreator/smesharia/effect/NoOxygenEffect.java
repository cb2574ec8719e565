/*
 * Harmful effect that does nothing in the five breathable dimensions except remove itself.
 * Elsewhere it deals freeze damage: 1 at level I, 2 at II and 4 at III and above. From level II it
 * also keeps the entity frozen and slowed. It runs once per 20 ticks of remaining duration.
 */
package net.mcreator.smesharia.effect;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class NoOxygenEffect extends MobEffect {
	private static final Set<String> BREATHABLE_WORLDS = Set.of("smesharia:junglya", "smesharia:meta_planet", "smesharia:drevonid", "smesharia:fallen_drevonid", "smesharia:dirtyplanet");

	public NoOxygenEffect() {
		super(MobEffectCategory.HARMFUL, 0x1E3A8A);
	}

	@Override
	public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
		String dimId = level.dimension().location().toString();
		// Вернулся на планету с воздухом – убираем эффект
		if (BREATHABLE_WORLDS.contains(dimId)) {
			entity.removeEffect(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(this));
			return true;
		}
		// урон по уровню: I — 1, II — 2, III+ — 4
		float damage = amplifier <= 0 ? 1.0f : amplifier == 1 ? 2.0f : 4.0f;
		entity.hurtServer(level, level.damageSources().freeze(), damage);
		// II+ — замедляет и замораживает
		if (amplifier >= 1) {
			// Pushes frozen ticks 20 past the freeze threshold so the entity stays fully frozen
			// until the next application.
			entity.setTicksFrozen(entity.getTicksRequiredToFreeze() + 20);
			// Slowness lasts 40 ticks, longer than the 20-tick interval, so it never lapses; it
			// has no particles but shows its icon.
			entity.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, amplifier, false, false, true));
		}
		return true;
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		return duration % 20 == 0;
	}
}
