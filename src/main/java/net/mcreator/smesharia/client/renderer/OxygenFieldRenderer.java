/*
 * Draws the oxygen generator's field as a translucent, full-bright cube centred on the block, with
 * a half-size of the smoothed radius plus half a block. render moves the block entity's
 * clientRadius toward getFieldRadius on each call and then emits six quads through face and vtx.
 * Each face's opacity comes from faceAlpha, given how far the camera is from that face's plane.
 * clientRadius is state shared with the block entity and is advanced once per render call, not
 * once per tick.
 */
package net.mcreator.smesharia.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.smesharia.block.entity.OxygenGeneratorBlockEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Кубовое поле O2-генератора. 6 граней, нормали от центра, плавное
 * затухание по расстоянию до игрока.
 *
 * Alpha: ближе к игроку → ярче (PROX_DIST=5), далеко → тусклее (ALPHA_DIM=0.04).
 */
public class OxygenFieldRenderer implements BlockEntityRenderer<OxygenGeneratorBlockEntity> {

	private static final ResourceLocation WHITE =
		ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/white.png");
	/**
	 * Emissive translucent type over a white texture, so the visible colour and opacity come from
	 * the per-vertex values.
	 */
	private static final RenderType FIELD = RenderType.entityTranslucentEmissive(WHITE);

	private static final float ALPHA_DIM = 0.04f;
	private static final float ALPHA_BRIGHT = 0.30f;
	private static final float PROX_DIST = 5f;

	public OxygenFieldRenderer(BlockEntityRendererProvider.Context ctx) {}

	@Override
	public void render(OxygenGeneratorBlockEntity be, float partialTick, PoseStack ps,
	                   MultiBufferSource buffers, int packedLight, int packedOverlay, Vec3 camera) {
		// Плавная интерполяция радиуса.
		float target = be.getFieldRadius();
		// Closes 12% of the remaining gap per call: from 0 toward a target of 10 it reads 1.2,
		// then 2.256. The easing speed therefore depends on how often render runs.
		be.clientRadius += (target - be.clientRadius) * 0.12f;
		float r = be.clientRadius;
		// When the target drops to 0, the cube shrinks smoothly and stops drawing once the radius
		// falls below 0.05.
		if (r < 0.05f) return;

		// Расстояние от камеры до центра блока.
		float dx = (float)(camera.x - (be.getBlockPos().getX() + 0.5));
		float dy = (float)(camera.y - (be.getBlockPos().getY() + 0.5));
		float dz = (float)(camera.z - (be.getBlockPos().getZ() + 0.5));
		// Полуразмер куба: радиус поля плюс половина блока.
		float s = r + 0.5f;

		ps.pushPose();
		ps.translate(0.5, 0.5, 0.5);
		Matrix4f m = ps.last().pose();
		VertexConsumer vc = buffers.getBuffer(FIELD);

		// Постоянный голубой цвет граней; alpha считается для каждой грани отдельно.
		float cr, cg, cb;

		// +X
		cr = 0.20f; cg = 0.55f; cb = 1.0f;
		// s - dx is the camera's distance inside this face's plane. With s = 5.5 and the camera at
		// the centre, it is 5.5, giving the dim 0.04. At dx = 3 it is 2.5, giving 0.17. A camera
		// outside the plane gets a negative value, which clamps to the brightest 0.30.
		face(vc, m, s,-s,-s,  s,-s,s,  s,s,s,  s,s,-s, cr,cg,cb, faceAlpha(s - dx), 1,0,0);
		// -X
		face(vc, m, -s,-s,s, -s,-s,-s, -s,s,-s, -s,s,s, cr,cg,cb, faceAlpha(s + dx), -1,0,0);
		// +Y
		face(vc, m, -s,s,s,  s,s,s,  s,s,-s,  -s,s,-s, cr,cg,cb, faceAlpha(s - dy), 0,1,0);
		// -Y
		face(vc, m, -s,-s,-s,  s,-s,-s,  s,-s,s,  -s,-s,s, cr,cg,cb, faceAlpha(s + dy), 0,-1,0);
		// +Z
		face(vc, m, s,-s,s, -s,-s,s, -s,s,s, s,s,s, cr,cg,cb, faceAlpha(s - dz), 0,0,1);
		// -Z
		face(vc, m, -s,-s,-s, s,-s,-s, s,s,-s, -s,s,-s, cr,cg,cb, faceAlpha(s + dz), 0,0, -1);

		ps.popPose();
	}

	private static void face(VertexConsumer vc, Matrix4f m,
	                         float x0,float y0,float z0,
	                         float x1,float y1,float z1,
	                         float x2,float y2,float z2,
	                         float x3,float y3,float z3,
	                         float r, float g, float b, float alpha,
	                         float nx, float ny, float nz) {
		// c clamps to 1..255, so no channel, alpha included, ever reaches 0.
		int a = c(alpha);
		int ri = c(r), gi = c(g), bi = c(b);
		// Packed full-bright light; the incoming packedLight is ignored so the field glows the
		// same in darkness.
		int lt = 0xF000F0; int ov = OverlayTexture.NO_OVERLAY;
		// The UVs span the full texture in the same corner order as the vertices.
		vtx(vc, m, x0,y0,z0, ri,gi,bi,a, 0,0, ov,lt, nx,ny,nz);
		vtx(vc, m, x1,y1,z1, ri,gi,bi,a, 1,0, ov,lt, nx,ny,nz);
		vtx(vc, m, x2,y2,z2, ri,gi,bi,a, 1,1, ov,lt, nx,ny,nz);
		vtx(vc, m, x3,y3,z3, ri,gi,bi,a, 0,1, ov,lt, nx,ny,nz);
	}

	private static void vtx(VertexConsumer vc, Matrix4f m, float x,float y,float z,
	                        int r,int g,int b,int a, float u,float v,
	                        int overlay,int light,float nx,float ny,float nz) {
		vc.addVertex(m, x,y,z).setColor(r,g,b,a).setUv(u,v)
			.setOverlay(overlay).setLight(light).setNormal(nx,ny,nz);
	}

	/** Расстояние до грани → alpha. Ближе → ярче, дальше → тусклее. */
	private static float faceAlpha(float dist) {
		// dist≤0 → max alpha. dist≥PROX_DIST → ALPHA_DIM.
		float t = Math.max(0f, Math.min(1f, dist / PROX_DIST));
		// Linear blend: t = 0 gives ALPHA_BRIGHT and t = 1 gives ALPHA_DIM.
		return ALPHA_DIM + (ALPHA_BRIGHT - ALPHA_DIM) * (1f - t);
	}

	/**
	 * Truncates f·255 and clamps: 0.30 gives 76, 0.04 gives 10, 0.55 gives 140.
	 */
	private static int c(float f) { return Math.max(1, Math.min(255, (int)(f*255))); }

	/**
	 * Keeps the field drawn while the block is up to 256 blocks away, so large cubes do not vanish
	 * early.
	 */
	@Override
	public int getViewDistance() { return 256; }
}
