// Stand-in for the game's class net.minecraft.client.renderer.CloudRenderer, written from the mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.world.phys.Vec3;

/** Mixin target: render draws nothing; a counter shows that it ran. */
public class CloudRenderer {
	public int renderCalls;

	public void render(int cloudColor, CloudStatus status, float cloudHeight, Vec3 cameraPosition, float ticks) {
		renderCalls++;
	}

	public enum CloudStatus {
		OFF, FAST, FANCY
	}
}
