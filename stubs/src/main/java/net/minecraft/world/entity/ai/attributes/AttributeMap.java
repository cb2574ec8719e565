// Stand-in for the game's class net.minecraft.world.entity.ai.attributes.AttributeMap, written from the mod's calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeMap {
	private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
	private final AttributeSupplier supplier;

	public AttributeMap(AttributeSupplier supplier) {
		this.supplier = supplier;
	}

	/** The instance for an attribute the entity type has; the game answers null for others, the stand-in adds any registered attribute with its default so mod code that null-checks still works. */
	public AttributeInstance getInstance(Holder<Attribute> attribute) {
		AttributeInstance inst = attributes.get(attribute);
		if (inst == null) {
			inst = supplier.createInstance(i -> {
			}, attribute);
			if (inst == null) {
				inst = new AttributeInstance(attribute, i -> {
				});
			}
			attributes.put(attribute, inst);
		}
		return inst;
	}

	public boolean hasAttribute(Holder<Attribute> attribute) {
		return attributes.containsKey(attribute) || supplier.hasAttribute(attribute);
	}

	public double getValue(Holder<Attribute> attribute) {
		return getInstance(attribute).getValue();
	}

	public double getBaseValue(Holder<Attribute> attribute) {
		return getInstance(attribute).getBaseValue();
	}

	public Collection<AttributeInstance> getSyncableAttributes() {
		// Returns every created instance; the game returns only attributes marked client-syncable.
		return attributes.values();
	}
}
