// Stand-in for the game's class net.minecraft.client.KeyMapping, written from the mod's calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

/** A named binding to a key; held state and click count are set by KeyboardHandler. */
public class KeyMapping implements Comparable<KeyMapping> {
	private static final List<KeyMapping> ALL = new ArrayList<>();

	private final String name;
	private final String category;
	private final InputConstants.Key defaultKey;
	private InputConstants.Key key;
	private boolean isDown;
	private int clickCount;

	public KeyMapping(String name, int keyCode, String category) {
		this(name, InputConstants.Type.KEYSYM, keyCode, category);
	}

	public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
		this.name = name;
		this.category = category;
		this.key = type.getOrCreate(keyCode);
		this.defaultKey = this.key;
		synchronized (ALL) {
			ALL.add(this);
		}
	}

	/** Sets the held state of every mapping bound to the key. */
	public static void set(InputConstants.Key key, boolean down) {
		for (KeyMapping m : all())
			if (m.key.getValue() == key.getValue() && m.key.getType() == key.getType())
				m.setDown(down);
	}

	/** Counts a click on every mapping bound to the key. */
	public static void click(InputConstants.Key key) {
		for (KeyMapping m : all())
			if (m.key.getValue() == key.getValue() && m.key.getType() == key.getType())
				m.clickCount++;
	}

	public static void releaseAll() {
		for (KeyMapping m : all())
			m.release();
	}

	private static List<KeyMapping> all() {
		synchronized (ALL) {
			return new ArrayList<>(ALL);
		}
	}

	public boolean isDown() {
		return isDown;
	}

	public void setDown(boolean down) {
		this.isDown = down;
	}

	public boolean consumeClick() {
		if (clickCount == 0)
			return false;
		clickCount--;
		return true;
	}

	private void release() {
		clickCount = 0;
		setDown(false);
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public InputConstants.Key getKey() {
		return key;
	}

	public InputConstants.Key getDefaultKey() {
		return defaultKey;
	}

	public void setKey(InputConstants.Key key) {
		this.key = key;
	}

	/**
	 * scanCode is ignored here, so a scancode-bound mapping never matches. The game matches such a
	 * mapping on the scan code when the key code is unknown.
	 */
	public boolean matches(int keyCode, int scanCode) {
		return key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keyCode;
	}

	public boolean isUnbound() {
		return key.getValue() == -1;
	}

	@Override
	public int compareTo(KeyMapping other) {
		return name.compareTo(other.name);
	}
}
