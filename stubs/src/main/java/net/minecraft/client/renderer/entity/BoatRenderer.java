// Stand-in for the game's class net.minecraft.client.renderer.entity.BoatRenderer, written from the mod's calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.world.entity.vehicle.AbstractBoat;

/**
 * Extracts only yaw and draws nothing, unlike the game's boat renderer, which also tracks damage
 * and paddles and draws the model.
 */
public class BoatRenderer extends EntityRenderer<AbstractBoat, BoatRenderState> {
	private final ModelLayerLocation modelLayer;

	public BoatRenderer(EntityRendererProvider.Context context, ModelLayerLocation modelLayer) {
		super(context);
		this.modelLayer = modelLayer;
		this.shadowRadius = 0.8F;
	}

	public ModelLayerLocation modelLayer() {
		return modelLayer;
	}

	@Override
	public BoatRenderState createRenderState() {
		return new BoatRenderState();
	}

	@Override
	public void extractRenderState(AbstractBoat boat, BoatRenderState state, float partialTick) {
		super.extractRenderState(boat, state, partialTick);
		state.yRot = boat.getYRot();
	}
}
