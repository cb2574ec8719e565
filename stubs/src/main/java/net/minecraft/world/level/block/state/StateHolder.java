// Stand-in for the game's class net.minecraft.world.level.block.state.StateHolder, written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.Property;

/** Immutable value of an owner with property values; all states of one owner are interned by its StateDefinition. */
public abstract class StateHolder<O, S> {
	protected final O owner;
	private final Map<Property<?>, Comparable<?>> values;
	private Map<Property<?>, Map<Comparable<?>, S>> neighbours;

	protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
		this.owner = owner;
		this.values = Collections.unmodifiableMap(values);
	}

	void setNeighbours(Map<Property<?>, Map<Comparable<?>, S>> neighbours) {
		this.neighbours = neighbours;
	}

	public Collection<Property<?>> getProperties() {
		return values.keySet();
	}

	public Map<Property<?>, Comparable<?>> getValues() {
		return values;
	}

	public <T extends Comparable<T>> boolean hasProperty(Property<T> property) {
		return values.containsKey(property);
	}

	public <T extends Comparable<T>> T getValue(Property<T> property) {
		Comparable<?> v = values.get(property);
		if (v == null)
			throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
		return property.getValueClass().cast(v);
	}

	public <T extends Comparable<T>> Optional<T> getOptionalValue(Property<T> property) {
		Comparable<?> v = values.get(property);
		return v == null ? Optional.empty() : Optional.of(property.getValueClass().cast(v));
	}

	public <T extends Comparable<T>> T getValueOrElse(Property<T> property, T fallback) {
		return getOptionalValue(property).orElse(fallback);
	}

	@SuppressWarnings("unchecked")
	private S self() {
		return (S) this;
	}

	public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
		Comparable<?> current = values.get(property);
		if (current == null)
			throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
		if (current.equals(value))
			return self();
		S s = neighbours == null ? null : neighbours.get(property).get(value);
		if (s == null)
			throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
		return s;
	}

	public <T extends Comparable<T>, V extends T> S trySetValue(Property<T> property, V value) {
		return hasProperty(property) ? setValue(property, value) : self();
	}

	public <T extends Comparable<T>> S cycle(Property<T> property) {
		T current = getValue(property);
		List<T> all = property.getPossibleValues();
		int i = all.indexOf(current);
		return setValue(property, all.get((i + 1) % all.size()));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(String.valueOf(owner));
		if (!values.isEmpty()) {
			sb.append('[');
			sb.append(values.entrySet().stream().map(e -> e.getKey().getName() + "=" + nameOf(e.getKey(), e.getValue())).collect(Collectors.joining(",")));
			sb.append(']');
		}
		return sb.toString();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static String nameOf(Property p, Comparable v) {
		return p.getName(v);
	}

	static <S> Map<Property<?>, Map<Comparable<?>, S>> newTable() {
		return new HashMap<>();
	}
}
