// Stand-in for the game's class net.minecraft.world.entity.ai.attributes.AttributeSupplier, written from the mod's calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeSupplier {
	private final Map<Holder<Attribute>, Double> values;

	AttributeSupplier(Map<Holder<Attribute>, Double> values) {
		this.values = Map.copyOf(values);
	}

	public static Builder builder() {
		return new Builder();
	}

	public boolean hasAttribute(Holder<Attribute> attribute) {
		return values.containsKey(attribute);
	}

	public double getBaseValue(Holder<Attribute> attribute) {
		Double v = values.get(attribute);
		if (v == null) {
			throw new IllegalArgumentException("Can't find attribute " + attribute.getRegisteredName());
		}
		return v;
	}

	/**
	 * Returns the stored base unclamped, while the game reads it through an attribute instance
	 * whose value passes through sanitizeValue, so an armor entry of 50 gives 30 there but 50
	 * here.
	 */
	public double getValue(Holder<Attribute> attribute) {
		return getBaseValue(attribute);
	}
	public AttributeInstance createInstance(java.util.function.Consumer<AttributeInstance> onDirty, Holder<Attribute> attribute) {
		Double v = values.get(attribute);
		if (v == null) {
			return null;
		}
		AttributeInstance inst = new AttributeInstance(attribute, onDirty);
		inst.setBaseValue(v);
		return inst;
	}

	public Map<Holder<Attribute>, Double> values() {
		return values;
	}

	public static class Builder {
		private final Map<Holder<Attribute>, Double> values = new LinkedHashMap<>();

		public Builder() {
		}

		public Builder add(Holder<Attribute> attribute) {
			values.put(attribute, attribute.value().getDefaultValue());
			return this;
		}

		public Builder add(Holder<Attribute> attribute, double value) {
			values.put(attribute, value);
			return this;
		}

		public boolean hasAttribute(Holder<Attribute> attribute) {
			return values.containsKey(attribute);
		}

		public AttributeSupplier build() {
			return new AttributeSupplier(values);
		}
	}
}
