// Stand-in for the game's class com.mojang.serialization.Lifecycle, written from the mod's calls.
package com.mojang.serialization;

public class Lifecycle {
	private static final Lifecycle STABLE = new Lifecycle();
	private static final Lifecycle EXPERIMENTAL = new Lifecycle();

	public static Lifecycle stable() {
		return STABLE;
	}

	public static Lifecycle experimental() {
		return EXPERIMENTAL;
	}
}
