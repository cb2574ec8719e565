/*
 * Renders the Zemris mob using the vanilla player model, a plain humanoid render state and one
 * fixed texture.
 */
package net.mcreator.smesharia.client.renderer;

import net.mcreator.smesharia.entity.ZemrisEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.ResourceLocation;

public class ZemrisRenderer extends HumanoidMobRenderer<ZemrisEntity, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {
	public ZemrisRenderer(EntityRendererProvider.Context context) {
		// The player layer gives the mob a player-shaped body; 0.5f is its shadow radius.
		super(context, new HumanoidModel<HumanoidRenderState>(context.bakeLayer(ModelLayers.PLAYER)), 0.5f);
	}

	@Override
	public HumanoidRenderState createRenderState() {
		return new HumanoidRenderState();
	}

	@Override
	public ResourceLocation getTextureLocation(HumanoidRenderState state) {
		// The path ignores the state, so every Zemris is drawn with the same skin.
		return ResourceLocation.parse("smesharia:textures/entities/zemris.png");
	}
}
