// Stand-in for the game's class net.minecraft.client.renderer.SkyRenderer, written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

/**
 * Mixin target: renderSunMoonAndStars has exactly one PoseStack parameter, renderSkyDisc and the
 * others draw nothing. The frame in Minecraft calls them; counters let tests see that they ran.
 */
public class SkyRenderer {
	public int sunMoonAndStarsCalls;
	public int skyDiscCalls;

	public void renderSkyDisc(float red, float green, float blue) {
		skyDiscCalls++;
	}

	public void renderSunMoonAndStars(PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, float timeOfDay, int moonPhase,
			float rainBrightness, float starBrightness) {
		sunMoonAndStarsCalls++;
	}

	public void renderSunriseAndSunset(PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, float sunAngle, int color) {
	}

	public void renderDarkDisc() {
	}

	public void renderEndSky() {
	}
}
