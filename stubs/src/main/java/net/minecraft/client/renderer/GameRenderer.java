// Stand-in for the game's class net.minecraft.client.renderer.GameRenderer, written from the mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
	private final Camera mainCamera = new Camera();

	public Camera getMainCamera() {
		return mainCamera;
	}

	public float getRenderDistance() {
		// Fixed at 12 chunks here; the game follows the view distance setting.
		return 12 * 16f;
	}
}
