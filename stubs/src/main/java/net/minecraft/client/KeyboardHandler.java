// Stand-in for the game's class net.minecraft.client.KeyboardHandler, written from the mod's calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The game's key path: GLFW's key callback lands in keyPress. It records the key as held (for
 * InputConstants.isKeyDown), gives the key to the open screen or to the key mappings, toggles the
 * HUD on F1, and then posts InputEvent.Key.
 */
public class KeyboardHandler {
	private final Minecraft minecraft;

	public KeyboardHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/**
	 * Unlike the game, which drops events from any other window, this ignores the window handle,
	 * so tap's 0 works.
	 */
	public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
		if (action == InputConstants.PRESS || action == InputConstants.REPEAT)
			InputConstants.setKeyDown(key, true);
		else if (action == InputConstants.RELEASE)
			InputConstants.setKeyDown(key, false);

		InputConstants.Key k = InputConstants.getKey(key, scanCode);
		Screen screen = minecraft.screen;
		if (screen != null) {
			if (action == InputConstants.PRESS || action == InputConstants.REPEAT)
				screen.keyPressed(key, scanCode, modifiers);
			else if (action == InputConstants.RELEASE) {
				screen.keyReleased(key, scanCode, modifiers);
				KeyMapping.set(k, false);
			}
		} else {
			if (action == InputConstants.RELEASE) {
				KeyMapping.set(k, false);
			} else {
				KeyMapping.set(k, true);
				if (action == InputConstants.PRESS) {
					KeyMapping.click(k);
					if (key == InputConstants.KEY_F1)
						minecraft.options.hideGui = !minecraft.options.hideGui;
				}
			}
		}
		NeoForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action, modifiers));
	}

	/** Stand-in only: press and release a key as one tap. */
	public void tap(int key) {
		keyPress(0L, key, 0, InputConstants.PRESS, 0);
		keyPress(0L, key, 0, InputConstants.RELEASE, 0);
	}

	public void charTyped(long window, int codePoint, int modifiers) {
		if (minecraft.screen != null)
			minecraft.screen.charTyped((char) codePoint, modifiers);
	}
}
