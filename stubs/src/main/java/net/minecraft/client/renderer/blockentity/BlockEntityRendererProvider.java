// Stand-in for the game's class net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider, written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
	BlockEntityRenderer<T> create(Context context);

	/**
	 * Built with nothing; each getter reads the running Minecraft instance instead of the
	 * dispatchers and font that the game's context is given when built.
	 */
	class Context {
		public Context() {
		}

		public BlockRenderDispatcher getBlockRenderDispatcher() {
			return Minecraft.getInstance().getBlockRenderer();
		}

		public Font getFont() {
			return Minecraft.getInstance().font;
		}
	}
}
