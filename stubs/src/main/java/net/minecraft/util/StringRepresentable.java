// Stand-in for the game's class net.minecraft.util.StringRepresentable, written from the mod's calls.
package net.minecraft.util;

public interface StringRepresentable {
	String getSerializedName();

	static <E extends Enum<E> & StringRepresentable> E byName(E[] values, String name) {
		for (E e : values)
			if (e.getSerializedName().equals(name))
				return e;
		return null;
	}
}
