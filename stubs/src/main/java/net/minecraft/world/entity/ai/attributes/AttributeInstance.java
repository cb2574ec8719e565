// Stand-in for the game's class net.minecraft.world.entity.ai.attributes.AttributeInstance, written from the mod's calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
	private final Holder<Attribute> attribute;
	private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
	private final Set<ResourceLocation> permanent = new java.util.HashSet<>();
	private final Consumer<AttributeInstance> onDirty;
	private double baseValue;

	public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
		this.attribute = attribute;
		this.onDirty = onDirty;
		this.baseValue = attribute.value().getDefaultValue();
	}

	public Holder<Attribute> getAttribute() {
		return attribute;
	}

	public double getBaseValue() {
		return baseValue;
	}

	public void setBaseValue(double value) {
		if (value != baseValue) {
			baseValue = value;
			onDirty.accept(this);
		}
	}

	public Set<AttributeModifier> getModifiers() {
		return new java.util.LinkedHashSet<>(modifiers.values());
	}

	public Collection<AttributeModifier> getModifiers(AttributeModifier.Operation operation) {
		Collection<AttributeModifier> out = new ArrayList<>();
		for (AttributeModifier m : modifiers.values()) {
			if (m.operation() == operation) {
				out.add(m);
			}
		}
		return out;
	}
	public AttributeModifier getModifier(ResourceLocation id) {
		return modifiers.get(id);
	}

	public boolean hasModifier(ResourceLocation id) {
		return modifiers.containsKey(id);
	}

	public void addTransientModifier(AttributeModifier modifier) {
		if (modifiers.containsKey(modifier.id())) {
			throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		}
		modifiers.put(modifier.id(), modifier);
		onDirty.accept(this);
	}

	public void addOrUpdateTransientModifier(AttributeModifier modifier) {
		modifiers.put(modifier.id(), modifier);
		permanent.remove(modifier.id());
		onDirty.accept(this);
	}

	public void addPermanentModifier(AttributeModifier modifier) {
		addTransientModifier(modifier);
		permanent.add(modifier.id());
	}

	public void addOrReplacePermanentModifier(AttributeModifier modifier) {
		modifiers.put(modifier.id(), modifier);
		permanent.add(modifier.id());
		onDirty.accept(this);
	}

	public boolean removeModifier(ResourceLocation id) {
		AttributeModifier removed = modifiers.remove(id);
		permanent.remove(id);
		if (removed != null) {
			onDirty.accept(this);
		}
		return removed != null;
	}

	public void removeModifier(AttributeModifier modifier) {
		removeModifier(modifier.id());
	}

	public void removeModifiers() {
		modifiers.clear();
		permanent.clear();
		onDirty.accept(this);
	}

	public Collection<AttributeModifier> getPermanentModifiers() {
		Collection<AttributeModifier> out = new ArrayList<>();
		for (ResourceLocation id : permanent) {
			out.add(modifiers.get(id));
		}
		return out;
	}

	/** base + ADD_VALUE, times (1 + sum of ADD_MULTIPLIED_BASE), times each (1 + ADD_MULTIPLIED_TOTAL); clamped by the attribute. */
	public double getValue() {
		// Recomputed on every call, whereas the game caches the result until a change marks the
		// instance dirty; the outcome is the same.
		double base = baseValue;
		for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_VALUE)) {
			base += m.amount();
		}
		double value = base;
		for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_MULTIPLIED_BASE)) {
			value += base * m.amount();
		}
		for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)) {
			value *= 1.0 + m.amount();
		}
		return attribute.value().sanitizeValue(value);
	}

	public void replaceFrom(AttributeInstance other) {
		baseValue = other.baseValue;
		modifiers.clear();
		modifiers.putAll(other.modifiers);
		permanent.clear();
		permanent.addAll(other.permanent);
		onDirty.accept(this);
	}
}
