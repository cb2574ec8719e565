// Stand-in for the game's class net.minecraft.world.level.block.state.properties.Property, written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
	private final String name;
	private final Class<T> clazz;

	protected Property(String name, Class<T> clazz) {
		this.name = name;
		this.clazz = clazz;
	}

	public String getName() {
		return name;
	}

	public Class<T> getValueClass() {
		return clazz;
	}

	public abstract List<T> getPossibleValues();

	public abstract String getName(T value);

	public abstract Optional<T> getValue(String name);

	public int getInternalIndex(T value) {
		return getPossibleValues().indexOf(value);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Property<?> p))
			return false;
		return name.equals(p.name) && clazz == p.clazz && getPossibleValues().equals(p.getPossibleValues());
	}

	@Override
	public int hashCode() {
		return 31 * name.hashCode() + clazz.hashCode();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{name=" + name + ", values=" + getPossibleValues() + "}";
	}
}
