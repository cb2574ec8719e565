/*
 * Draws the Icer entity as a single ICEBOSS block model that grows in and spins about the vertical
 * axis. Each frame, extractRenderState turns the entity's spin angles and age into an
 * IcerRenderState. render then reads only that state to rotate, scale and offset the pose stack
 * before drawing the block.
 */
package net.mcreator.smesharia.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.smesharia.entity.IcerEntity;
import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Рендерит Айсера как обычный блок SmeshariaModBlocks.ICEBOSS с анимацией
 * спавна: блок растёт (масштаб 0.1→1 за первые 30 тиков) и вращается
 * вокруг вертикальной оси.
 */
public class IcerRenderer extends EntityRenderer<IcerEntity, IcerRenderer.IcerRenderState> {

	public IcerRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public IcerRenderState createRenderState() {
		return new IcerRenderState();
	}

	@Override
	public void extractRenderState(IcerEntity entity, IcerRenderState state, float partialTick) {
		// The base class fills the common state fields first; the two fields below are the only
		// Icer-specific additions.
		super.extractRenderState(entity, state, partialTick);
		// Вращение: интерполяция между prevSpinDegrees и spinDegrees.
		state.spinDegrees = Mth.lerp(partialTick, entity.prevSpinDegrees, entity.spinDegrees);
		// Рост масштаба по tickCount: 0.1 → 1.0 за 30 тиков, после — полный размер.
		float age = entity.tickCount + partialTick;
		// Example: at tickCount 15 with partialTick 0, p is 0.5 and spawnScale becomes 0.1 + 0.45
		// = 0.55; from age 30 on it stays at 1.0.
		float p = age >= 30f ? 1f : age / 30f;
		state.spawnScale = 0.1f + 0.9f * p;
	}

	@Override
	public void render(IcerRenderState state, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		BlockState blockState = SmeshariaModBlocks.ICEBOSS.get().defaultBlockState();
		poseStack.pushPose();
		// Rotation is applied before scale and offset, so the block turns about the entity origin
		// rather than about its own corner.
		poseStack.mulPose(Axis.YP.rotationDegrees(state.spinDegrees));
		float s = state.spawnScale;
		poseStack.scale(s, s, s);
		// Смещение модели блока относительно позиции сущности.
		poseStack.translate(-1.5, 0.0, -0.5);
		Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
			blockState, poseStack, buffer, packedLight, OverlayTexture.NO_OVERLAY);
		poseStack.popPose();
		// Called after popPose, so whatever the base renderer draws is neither spun nor scaled.
		super.render(state, poseStack, buffer, packedLight);
	}

	public static class IcerRenderState extends EntityRenderState {
		public float spinDegrees;
		/**
		 * Defaults to full size so a state that has not been through extractRenderState still
		 * draws the block at normal scale.
		 */
		public float spawnScale = 1f;
	}

}
