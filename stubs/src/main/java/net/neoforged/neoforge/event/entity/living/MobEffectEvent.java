// Stand-in for the loader's class net.neoforged.neoforge.event.entity.living.MobEffectEvent, written from the mod's calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class MobEffectEvent extends LivingEvent {
	protected final MobEffectInstance effectInstance;

	protected MobEffectEvent(LivingEntity living, MobEffectInstance effectInstance) {
		super(living);
		this.effectInstance = effectInstance;
	}

	public MobEffectInstance getEffectInstance() {
		return effectInstance;
	}

	/** Posted before an effect is added; {@link Result#DO_NOT_APPLY} keeps it off. */
	public static class Applicable extends MobEffectEvent {
		private Result result = Result.DEFAULT;

		public Applicable(LivingEntity living, MobEffectInstance effectInstance) {
			super(living, effectInstance);
		}

		public void setResult(Result result) {
			this.result = result;
		}

		public Result getResult() {
			return result;
		}

		/** The answer for the poster: DEFAULT falls back to {@code vanillaAllows}. */
		public boolean getApplicationResult(boolean vanillaAllows) {
			return result == Result.APPLY || (result == Result.DEFAULT && vanillaAllows);
		}

		/**
		 * For DEFAULT this stub answers true, while the loader's method asks the entity's
		 * canBeAffected for this effect instance.
		 */
		public boolean getApplicationResult() {
			return result != Result.DO_NOT_APPLY;
		}

		public enum Result {
			APPLY, DEFAULT, DO_NOT_APPLY
		}
	}

	public static class Added extends MobEffectEvent {
		private final MobEffectInstance oldEffectInstance;
		private final Entity source;

		public Added(LivingEntity living, MobEffectInstance oldEffectInstance, MobEffectInstance newEffectInstance, Entity source) {
			super(living, newEffectInstance);
			this.oldEffectInstance = oldEffectInstance;
			this.source = source;
		}

		public MobEffectInstance getOldEffectInstance() {
			return oldEffectInstance;
		}

		public Entity getEffectSource() {
			return source;
		}
	}

	/** Canceling keeps the effect on. */
	public static class Remove extends MobEffectEvent implements ICancellableEvent {
		private final Holder<MobEffect> effect;

		public Remove(LivingEntity living, Holder<MobEffect> effect, MobEffectInstance effectInstance) {
			super(living, effectInstance);
			this.effect = effect;
		}

		public Holder<MobEffect> getEffect() {
			return effect;
		}
	}

	public static class Expired extends MobEffectEvent {
		public Expired(LivingEntity living, MobEffectInstance effectInstance) {
			super(living, effectInstance);
		}
	}
}
