// Stand-in for the game's class net.minecraft.client.Options, written from the mod's calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
	public final KeyMapping keyUp = new KeyMapping("key.forward", 87, "key.categories.movement");
	public final KeyMapping keyLeft = new KeyMapping("key.left", 65, "key.categories.movement");
	public final KeyMapping keyDown = new KeyMapping("key.back", 83, "key.categories.movement");
	public final KeyMapping keyRight = new KeyMapping("key.right", 68, "key.categories.movement");
	public final KeyMapping keyJump = new KeyMapping("key.jump", 32, "key.categories.movement");
	public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, "key.categories.movement");
	public final KeyMapping keySprint = new KeyMapping("key.sprint", 341, "key.categories.movement");
	public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69, "key.categories.inventory");
	public final KeyMapping keyDrop = new KeyMapping("key.drop", 81, "key.categories.inventory");
	public final KeyMapping keyChat = new KeyMapping("key.chat", 84, "key.categories.multiplayer");
	public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
	public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
	/**
	 * Only these twelve mappings exist here. The game's array also holds hotbar, screenshot and
	 * other keys.
	 */
	public final KeyMapping[] keyMappings = { keyAttack, keyUse, keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint, keyDrop,
			keyInventory, keyChat };

	public boolean hideGui;
	public String languageCode = "en_us";
	public int renderDistance = 12;
	public double fov = 70.0;
	private CameraType cameraType = CameraType.FIRST_PERSON;

	public CameraType getCameraType() {
		return cameraType;
	}

	public void setCameraType(CameraType cameraType) {
		this.cameraType = cameraType;
	}

	public int getEffectiveRenderDistance() {
		return renderDistance;
	}

	/**
	 * Does nothing here. The game writes the options to its options file.
	 */
	public void save() {
	}
}
