// Stand-in for the game's class net.minecraft.world.level.block.state.properties.BooleanProperty, written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public final class BooleanProperty extends Property<Boolean> {
	private static final List<Boolean> VALUES = List.of(true, false);

	private BooleanProperty(String name) {
		super(name, Boolean.class);
	}

	public static BooleanProperty create(String name) {
		return new BooleanProperty(name);
	}

	@Override
	public List<Boolean> getPossibleValues() {
		return VALUES;
	}

	@Override
	public String getName(Boolean value) {
		return value.toString();
	}

	@Override
	public Optional<Boolean> getValue(String name) {
		if ("true".equals(name))
			return Optional.of(true);
		if ("false".equals(name))
			return Optional.of(false);
		return Optional.empty();
	}
}
