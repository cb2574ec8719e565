// Stand-in for the game's class net.minecraft.client.renderer.entity.EntityRendererProvider, written from the mod's calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T, ?> create(Context context);

	class Context {
		public Context() {
		}

		public BlockRenderDispatcher getBlockRenderDispatcher() {
			return Minecraft.getInstance().getBlockRenderer();
		}

		public Font getFont() {
			return Minecraft.getInstance().font;
		}

		/** No model files are read: the part is an empty tree named as asked. */
		public ModelPart bakeLayer(ModelLayerLocation location) {
			return new ModelPart();
		}
	}
}
