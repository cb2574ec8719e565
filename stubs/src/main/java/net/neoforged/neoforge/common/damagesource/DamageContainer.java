// Stand-in for the loader's class net.neoforged.neoforge.common.damagesource.DamageContainer, written from the mod's calls.
package net.neoforged.neoforge.common.damagesource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.damagesource.DamageSource;

/**
 * One damage instance through the damage chain. The poster sets the original amount, handlers change
 * the new amount, and reductions (armour, enchantments, effects, absorption) pass through the registered
 * reduction modifiers via {@link #modifyReduction}.
 */
public class DamageContainer {
	public enum Reduction {
		INVULNERABILITY, MOB_EFFECTS, ARMOR, ENCHANTMENTS, ABSORPTION
	}

	private final Map<Reduction, List<IReductionFunction>> modifiers = new EnumMap<>(Reduction.class);
	private final Map<Reduction, Float> reductions = new EnumMap<>(Reduction.class);
	private final DamageSource source;
	private final float originalDamage;
	private float newDamage;
	private float blockedDamage;
	private int invulnerabilityTicks = 20;

	public DamageContainer(DamageSource source, float originalDamage) {
		this.source = source;
		this.originalDamage = originalDamage;
		this.newDamage = originalDamage;
	}

	public DamageSource getSource() {
		return source;
	}

	public float getOriginalDamage() {
		return originalDamage;
	}

	public float getNewDamage() {
		return newDamage;
	}

	public void setNewDamage(float damage) {
		this.newDamage = damage;
	}

	public float getBlockedDamage() {
		return blockedDamage;
	}

	public void setBlockedDamage(float blocked) {
		this.blockedDamage = blocked;
	}

	public int getPostAttackInvulnerabilityTicks() {
		return invulnerabilityTicks;
	}

	public void setPostAttackInvulnerabilityTicks(int ticks) {
		this.invulnerabilityTicks = ticks;
	}

	public void addModifier(Reduction type, IReductionFunction function) {
		modifiers.computeIfAbsent(type, k -> new ArrayList<>()).add(function);
	}

	/** Runs the registered modifiers of this type over the host's computed reduction, records and returns it. */
	public float modifyReduction(Reduction type, float reduction) {
		float r = reduction;
		for (IReductionFunction f : modifiers.getOrDefault(type, List.of()))
			r = f.modify(this, r);
		reductions.put(type, r);
		return r;
	}

	public float getReduction(Reduction type) {
		return reductions.getOrDefault(type, 0f);
	}
}
