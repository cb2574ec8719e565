package net.mcreator.smesharia.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.smesharia.block.entity.OxygenGeneratorBlockEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Отрисовывает 3D-куб радиуса кислородного поля.
 * Куб расширяется/сужается плавно при изменении радиуса поля.
 * Полупрозрачный голубой.
 */
public class OxygenGeneratorRenderer implements BlockEntityRenderer<OxygenGeneratorBlockEntity> {

	public OxygenGeneratorRenderer(BlockEntityRendererProvider.Context ctx) {}

	@Override
	public void render(OxygenGeneratorBlockEntity be, float partialTick,
	                   PoseStack poseStack, MultiBufferSource buffer,
	                   int packedLight, int packedOverlay, Vec3 cameraPos) {
		// ── Плавная подстройка клиентского радиуса ───────────────────
		float target = be.getFieldRadius();
		// Each frame closes 8% of the gap to the target radius, a slower approach than the 12% in
		// OxygenFieldRenderer.
		be.clientRadius += (target - be.clientRadius) * 0.08f;
		float r = be.clientRadius;
		// At radius 0.05 or less nothing is drawn, and the pulse is never added to it.
		if (r <= 0.05f) return;

		// ── Лёгкое пульсирование ─────────────────────────────────────
		long time = be.getLevel() != null ? be.getLevel().getGameTime() : 0L;
		// Adds up to ±0.06 blocks. The sine repeats every 2π / 0.12 ≈ 52 ticks, and partialTick
		// keeps the motion smooth between ticks.
		float pulse = 0.06f * (float) Math.sin((time + partialTick) * 0.12f);
		r += pulse;

		// ── Рисуем куб ──────────────────────────────────────────────
		poseStack.pushPose();
		// Куб от -r до r+1 вокруг блока генератора.
		AABB box = new AABB(-r, -r, -r, r + 1, r + 1, r + 1);
		// Голубой, с прозрачностью 0.2
		DebugRenderer.renderFilledBox(poseStack, buffer, box, 0.2f, 0.5f, 1.0f, 0.2f);
		// No transform is pushed between push and pop; the box is already in block-local
		// coordinates, from -r to r + 1.
		poseStack.popPose();
	}
}
