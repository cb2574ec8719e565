// Stand-in for the game's class net.minecraft.client.renderer.entity.EntityRenderer, written from the mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	protected final Font font;
	protected float shadowRadius;
	protected float shadowStrength = 1.0F;
	private S reusedState;

	protected EntityRenderer(EntityRendererProvider.Context context) {
		this.font = context.getFont();
	}

	public abstract S createRenderState();

	public final S createRenderState(T entity, float partialTick) {
		if (reusedState == null)
			reusedState = createRenderState();
		S state = reusedState;
		extractRenderState(entity, state, partialTick);
		return state;
	}

	public void extractRenderState(T entity, S state, float partialTick) {
		state.entityType = entity.getType();
		// Takes the current position with no interpolation, where the game blends the previous and
		// current positions by partialTick.
		state.x = entity.getX();
		state.y = entity.getY();
		state.z = entity.getZ();
		state.ageInTicks = entity.tickCount + partialTick;
	}

	public void render(S state, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
	}

	public boolean shouldRender(T entity, double camX, double camY, double camZ) {
		return true;
	}
}
