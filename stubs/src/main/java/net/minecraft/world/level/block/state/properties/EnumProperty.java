// Stand-in for the game's class net.minecraft.world.level.block.state.properties.EnumProperty, written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;

public final class EnumProperty<T extends Enum<T>> extends Property<T> {
	private final List<T> values;

	private EnumProperty(String name, Class<T> clazz, Collection<T> values) {
		super(name, clazz);
		this.values = Collections.unmodifiableList(new ArrayList<>(values));
	}

	public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> clazz) {
		return new EnumProperty<>(name, clazz, Arrays.asList(clazz.getEnumConstants()));
	}

	public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> clazz, Predicate<T> filter) {
		return new EnumProperty<>(name, clazz, Arrays.stream(clazz.getEnumConstants()).filter(filter).toList());
	}

	@SafeVarargs
	public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> clazz, T... values) {
		return new EnumProperty<>(name, clazz, Arrays.asList(values));
	}

	public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> clazz, List<T> values) {
		return new EnumProperty<>(name, clazz, values);
	}

	@Override
	public List<T> getPossibleValues() {
		return values;
	}

	@Override
	public String getName(T value) {
		// Names come from the lowercased constant name, unlike the game, where the enum must be
		// StringRepresentable and its getSerializedName supplies the name.
		return value.name().toLowerCase(Locale.ROOT);
	}

	@Override
	public Optional<T> getValue(String name) {
		for (T v : values)
			if (getName(v).equals(name))
				return Optional.of(v);
		return Optional.empty();
	}
}
