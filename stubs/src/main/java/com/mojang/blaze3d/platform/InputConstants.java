// Stand-in for the game's class com.mojang.blaze3d.platform.InputConstants, written from the mod's calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Key codes are GLFW's. The set of keys held down is kept here, fed by KeyboardHandler.keyPress. */
public class InputConstants {
	public static final int KEY_SPACE = 32;
	public static final int KEY_ESCAPE = 256;
	public static final int KEY_RETURN = 257;
	public static final int KEY_LSHIFT = 340;
	public static final int KEY_RSHIFT = 344;
	public static final int KEY_LCONTROL = 341;
	public static final int KEY_W = 87;
	public static final int KEY_A = 65;
	public static final int KEY_S = 83;
	public static final int KEY_D = 68;
	public static final int KEY_E = 69;
	public static final int KEY_F1 = 290;
	public static final int PRESS = 1;
	public static final int RELEASE = 0;
	public static final int REPEAT = 2;
	public static final int MOUSE_BUTTON_LEFT = 0;
	public static final int MOUSE_BUTTON_RIGHT = 1;

	private static final Set<Integer> DOWN = new HashSet<>();
	public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

	/**
	 * Answers from the set filled by setKeyDown and ignores the window, unlike the game, which
	 * asks GLFW about that window.
	 */
	public static boolean isKeyDown(long window, int key) {
		synchronized (DOWN) {
			return DOWN.contains(key);
		}
	}

	/** Stand-in only: records a key's state as GLFW would report it. */
	public static void setKeyDown(int key, boolean down) {
		synchronized (DOWN) {
			if (down)
				DOWN.add(key);
			else
				DOWN.remove(key);
		}
	}

	public static void releaseAll() {
		synchronized (DOWN) {
			DOWN.clear();
		}
	}

	/**
	 * A keyCode of -1 gives UNKNOWN and scanCode is never used; the game makes a scancode key from
	 * it instead.
	 */
	public static Key getKey(int keyCode, int scanCode) {
		return keyCode == -1 ? UNKNOWN : Type.KEYSYM.getOrCreate(keyCode);
	}

	public static Key getKey(String name) {
		for (Type t : Type.values())
			for (Key k : t.keys.values())
				if (k.getName().equals(name))
					return k;
		return UNKNOWN;
	}

	public enum Type {
		KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

		private final String prefix;
		private final Map<Integer, Key> keys = new HashMap<>();

		Type(String prefix) {
			this.prefix = prefix;
		}

		public Key getOrCreate(int value) {
			synchronized (keys) {
				return keys.computeIfAbsent(value, v -> new Key(prefix + "." + v, this, v));
			}
		}
	}

	public static final class Key {
		private final String name;
		private final Type type;
		private final int value;

		Key(String name, Type type, int value) {
			this.name = name;
			this.type = type;
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public Type getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
