// Stand-in for the game's class net.minecraft.world.effect.MobEffectInstance, written from the mod's calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
	public static final int INFINITE_DURATION = -1;

	private final Holder<MobEffect> effect;
	private int duration;
	private int amplifier;
	private boolean ambient;
	private boolean visible;
	private boolean showIcon;

	public MobEffectInstance(Holder<MobEffect> effect) {
		this(effect, 0, 0);
	}

	public MobEffectInstance(Holder<MobEffect> effect, int duration) {
		this(effect, duration, 0);
	}

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
		this(effect, duration, amplifier, false, true);
	}

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
		this(effect, duration, amplifier, ambient, visible, visible);
	}

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.visible = visible;
		this.showIcon = showIcon;
	}

	public MobEffectInstance(MobEffectInstance other) {
		this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
	}

	public Holder<MobEffect> getEffect() {
		return effect;
	}

	public int getDuration() {
		return duration;
	}

	public int getAmplifier() {
		return amplifier;
	}

	public boolean isAmbient() {
		return ambient;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean showIcon() {
		return showIcon;
	}

	public boolean isInfiniteDuration() {
		return duration == INFINITE_DURATION;
	}

	public boolean endsWithin(int ticks) {
		return !isInfiniteDuration() && duration <= ticks;
	}

	public boolean is(Holder<MobEffect> other) {
		return effect.equals(other) || effect.value() == other.value();
	}

	/** Merges a new instance into this one the way the game does: a higher amplifier or a longer duration wins. */
	public boolean update(MobEffectInstance other) {
		// Keeps no hidden effect: a weaker but longer instance is dropped, where the game stores
		// it to take over when this one ends.
		boolean changed = false;
		if (other.amplifier > amplifier) {
			amplifier = other.amplifier;
			duration = other.duration;
			changed = true;
		} else if (other.amplifier == amplifier && longer(other.duration, duration)) {
			duration = other.duration;
			changed = true;
		}
		if (other.ambient != ambient) {
			ambient = other.ambient;
			changed = true;
		}
		if (other.visible != visible) {
			visible = other.visible;
			changed = true;
		}
		if (other.showIcon != showIcon) {
			showIcon = other.showIcon;
			changed = true;
		}
		return changed;
	}

	private static boolean longer(int a, int b) {
		if (b == INFINITE_DURATION) {
			return false;
		}
		return a == INFINITE_DURATION || a > b;
	}

	/** One tick of the effect: applies its tick when due and counts the duration down. Returns false when the effect has ended. */
	public boolean tickServer(ServerLevel level, LivingEntity entity, Runnable onUpdate) {
		if (duration == 0) {
			return false;
		}
		MobEffect e = effect.value();
		// An infinite instance passes -1 here, not the entity's tick count as in the game, so
		// checks like duration % 50 == 0 never pass, since -1 % 50 is -1.
		if (e.shouldApplyEffectTickThisTick(duration, amplifier)) {
			if (!e.applyEffectTick(level, entity, amplifier)) {
				return false;
			}
		}
		if (!isInfiniteDuration()) {
			duration--;
		}
		return duration != 0;
	}

	public boolean tick(LivingEntity entity, Runnable onUpdate) {
		if (entity.level() instanceof ServerLevel sl) {
			return tickServer(sl, entity, onUpdate);
		}
		if (!isInfiniteDuration() && duration > 0) {
			duration--;
		}
		return duration != 0;
	}

	public void onEffectStarted(LivingEntity entity) {
		effect.value().onEffectStarted(entity, amplifier);
	}

	public String getDescriptionId() {
		return effect.value().getDescriptionId();
	}

	/**
	 * Orders by duration alone, while the game also weighs ambience and effect colour.
	 */
	@Override
	public int compareTo(MobEffectInstance o) {
		return Integer.compare(duration, o.duration);
	}

	@Override
	public String toString() {
		return getDescriptionId() + " x " + (amplifier + 1) + ", Duration: " + duration;
	}
}
