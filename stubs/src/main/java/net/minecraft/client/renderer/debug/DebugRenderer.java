// Stand-in for the game's class net.minecraft.client.renderer.debug.DebugRenderer, written from the mod's calls.
package net.minecraft.client.renderer.debug;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.AABB;

public class DebugRenderer {
	/** Counts filled boxes asked for (tests may read it); nothing is drawn. */
	public static int filledBoxes;

	public static void renderFilledBox(PoseStack poseStack, MultiBufferSource buffers, AABB box, float r, float g, float b, float a) {
		filledBoxes++;
		// Writes one vertex, not the game's full box faces.
		buffers.getBuffer(RenderType.debugFilledBox()).addVertex(poseStack.last().pose(), (float) box.minX, (float) box.minY, (float) box.minZ)
				.setColor(r, g, b, a);
	}

	public static void renderFilledBox(PoseStack poseStack, MultiBufferSource buffers, double minX, double minY, double minZ, double maxX,
			double maxY, double maxZ, float r, float g, float b, float a) {
		renderFilledBox(poseStack, buffers, new AABB(minX, minY, minZ, maxX, maxY, maxZ), r, g, b, a);
	}
}
