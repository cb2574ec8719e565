// Stand-in for the game's class net.minecraft.nbt.NumericTag, written from the mod's calls.
package net.minecraft.nbt;

import java.util.Optional;

public interface NumericTag extends Tag {
	Number box();

	@Override
	default Optional<Number> asNumber() {
		return Optional.of(box());
	}

	default byte byteValue() {
		return box().byteValue();
	}

	default short shortValue() {
		return box().shortValue();
	}

	default int intValue() {
		return box().intValue();
	}

	default long longValue() {
		return box().longValue();
	}

	default float floatValue() {
		return box().floatValue();
	}

	default double doubleValue() {
		return box().doubleValue();
	}
}
