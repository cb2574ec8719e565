// Stand-in for the game's class net.minecraft.core.QuartPos, written from the mod's calls.
package net.minecraft.core;

public final class QuartPos {
	public static final int BITS = 2;
	public static final int SIZE = 4;
	public static final int MASK = 3;

	private QuartPos() {
	}

	public static int fromBlock(int v) {
		return v >> BITS;
	}

	public static int quartLocal(int v) {
		return v & MASK;
	}

	public static int toBlock(int v) {
		return v << BITS;
	}

	public static int fromSection(int v) {
		return v << 2;
	}

	public static int toSection(int v) {
		return v >> 2;
	}
}
