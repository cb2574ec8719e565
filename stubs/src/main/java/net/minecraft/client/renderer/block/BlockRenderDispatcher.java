// Stand-in for the game's class net.minecraft.client.renderer.block.BlockRenderDispatcher, written from the mod's calls.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

/** Records the block states asked to be drawn; nothing is drawn. */
public class BlockRenderDispatcher {
	public final List<BlockState> rendered = new ArrayList<>();

	public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
		if (rendered.size() > 4096)
			rendered.clear();
		rendered.add(state);
	}
}
