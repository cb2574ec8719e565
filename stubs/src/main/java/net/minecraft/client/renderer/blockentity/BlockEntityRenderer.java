// Stand-in for the game's class net.minecraft.client.renderer.blockentity.BlockEntityRenderer, written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity> {
	void render(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay,
			Vec3 cameraPos);

	default boolean shouldRenderOffScreen() {
		return false;
	}

	default int getViewDistance() {
		return 64;
	}

	default boolean shouldRender(T blockEntity, Vec3 cameraPos) {
		double dx = blockEntity.getBlockPos().getX() + 0.5 - cameraPos.x;
		double dy = blockEntity.getBlockPos().getY() + 0.5 - cameraPos.y;
		double dz = blockEntity.getBlockPos().getZ() + 0.5 - cameraPos.z;
		double d = getViewDistance();
		return dx * dx + dy * dy + dz * dz < d * d;
	}
}
