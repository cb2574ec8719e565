// Stand-in for the game's class net.minecraft.world.level.block.state.StateDefinition, written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
	private final O owner;
	private final Map<String, Property<?>> propertiesByName;
	private final List<S> states;

	private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
		this.owner = owner;
		this.propertiesByName = Collections.unmodifiableMap(properties);
		List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
		combos.add(new LinkedHashMap<>());
		for (Property<?> p : properties.values()) {
			List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
			for (Map<Property<?>, Comparable<?>> base : combos) {
				for (Comparable<?> v : p.getPossibleValues()) {
					Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(base);
					m.put(p, v);
					next.add(m);
				}
			}
			combos = next;
		}
		Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();
		List<S> all = new ArrayList<>();
		for (Map<Property<?>, Comparable<?>> m : combos) {
			S s = factory.create(owner, m);
			byValues.put(m, s);
			all.add(s);
		}
		for (S s : all) {
			Map<Property<?>, Map<Comparable<?>, S>> table = StateHolder.newTable();
			for (Property<?> p : properties.values()) {
				Map<Comparable<?>, S> row = new HashMap<>();
				for (Comparable<?> v : p.getPossibleValues()) {
					Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(s.getValues());
					m.put(p, v);
					row.put(v, byValues.get(m));
				}
				table.put(p, row);
			}
			s.setNeighbours(table);
		}
		this.states = Collections.unmodifiableList(all);
	}

	public O getOwner() {
		return owner;
	}

	public List<S> getPossibleStates() {
		return states;
	}

	public S any() {
		return states.get(0);
	}

	public Collection<Property<?>> getProperties() {
		return propertiesByName.values();
	}

	public Property<?> getProperty(String name) {
		return propertiesByName.get(name);
	}

	@Override
	public String toString() {
		return "StateDefinition{" + owner + ", " + propertiesByName.keySet() + "}";
	}

	public interface Factory<O, S> {
		S create(O owner, Map<Property<?>, Comparable<?>> values);
	}

	public static class Builder<O, S extends StateHolder<O, S>> {
		private final O owner;
		private final Map<String, Property<?>> properties = new LinkedHashMap<>();

		public Builder(O owner) {
			this.owner = owner;
		}

		/**
		 * Unlike the game, no name or value check is made here: the game rejects invalid property
		 * names, properties with fewer than two values, and any repeated name, even when the same
		 * property is added twice.
		 */
		public Builder<O, S> add(Property<?>... props) {
			for (Property<?> p : props) {
				Property<?> old = properties.get(p.getName());
				if (old != null && !old.equals(p))
					throw new IllegalArgumentException("Duplicate property name " + p.getName() + " on " + owner);
				properties.put(p.getName(), p);
			}
			return this;
		}

		/**
		 * The defaultState function is ignored here; in the game it supplies the default state
		 * used by the codec that the definition builds for its states.
		 */
		public StateDefinition<O, S> create(Function<O, S> defaultState, Factory<O, S> factory) {
			return new StateDefinition<>(owner, properties, factory);
		}

		public StateDefinition<O, S> create(Factory<O, S> factory) {
			return new StateDefinition<>(owner, properties, factory);
		}
	}
}
