// Stand-in for the game's class net.minecraft.client.MouseHandler, written from the mod's calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The game's mouse path: with a screen open a press goes to Screen.mouseClicked (at the GUI-scaled
 * cursor position), otherwise the attack button starts an attack and the buttons' key mappings are
 * held.
 */
public class MouseHandler {
	private final Minecraft minecraft;
	private double xpos;
	private double ypos;

	public MouseHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void onMove(long window, double x, double y) {
		this.xpos = x;
		this.ypos = y;
	}

	public void onPress(long window, int button, int action, int modifiers) {
		double scale = minecraft.getWindow().getGuiScale();
		double mx = xpos / scale;
		double my = ypos / scale;
		InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
		if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action, modifiers)).isCanceled())
			return;
		if (minecraft.screen != null) {
			if (action == InputConstants.PRESS)
				minecraft.screen.mouseClicked(mx, my, button);
			else
				minecraft.screen.mouseReleased(mx, my, button);
		} else {
			KeyMapping.set(key, action == InputConstants.PRESS);
			if (action == InputConstants.PRESS) {
				KeyMapping.click(key);
				if (button == InputConstants.MOUSE_BUTTON_LEFT)
					minecraft.startAttack();
				else if (button == InputConstants.MOUSE_BUTTON_RIGHT)
					minecraft.startUseItem();
			}
		}
		NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, action, modifiers));
	}

	/** Stand-in only: a click (press and release) at the current position. */
	public void click(int button) {
		onPress(0L, button, InputConstants.PRESS, 0);
		onPress(0L, button, InputConstants.RELEASE, 0);
	}

	public double xpos() {
		return xpos;
	}

	public double ypos() {
		return ypos;
	}

	/**
	 * Both do nothing here; in the game releaseMouse frees the cursor and grabMouse locks and
	 * hides it.
	 */
	public void releaseMouse() {
	}

	public void grabMouse() {
	}
}
