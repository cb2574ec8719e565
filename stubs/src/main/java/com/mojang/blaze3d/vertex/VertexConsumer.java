// Stand-in for the game's class com.mojang.blaze3d.vertex.VertexConsumer, written from the mod's calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
	VertexConsumer addVertex(float x, float y, float z);

	VertexConsumer setColor(int r, int g, int b, int a);

	VertexConsumer setUv(float u, float v);

	VertexConsumer setUv1(int u, int v);

	VertexConsumer setUv2(int u, int v);

	VertexConsumer setNormal(float x, float y, float z);

	default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
		Vector3f v = pose.transformPosition(x, y, z, new Vector3f());
		return addVertex(v.x(), v.y(), v.z());
	}

	default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
		return addVertex(pose.pose(), x, y, z);
	}

	default VertexConsumer addVertex(PoseStack.Pose pose, Vector3f v) {
		return addVertex(pose.pose(), v.x(), v.y(), v.z());
	}

	default VertexConsumer setColor(float r, float g, float b, float a) {
		return setColor((int) (r * 255f), (int) (g * 255f), (int) (b * 255f), (int) (a * 255f));
	}

	default VertexConsumer setColor(int argb) {
		return setColor((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, (argb >>> 24) & 0xFF);
	}

	default VertexConsumer setWhiteAlpha(int a) {
		return setColor(255, 255, 255, a);
	}

	default VertexConsumer setLight(int packedLight) {
		return setUv2(packedLight & 0xFFFF, (packedLight >> 16) & 0xFFFF);
	}

	default VertexConsumer setOverlay(int packedOverlay) {
		return setUv1(packedOverlay & 0xFFFF, (packedOverlay >> 16) & 0xFFFF);
	}

	/**
	 * The normal is transformed by the normal matrix but never renormalized, whereas the game
	 * normalizes it once a non-uniform scale has made the normals untrusted.
	 */
	default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
		Vector3f n = pose.normal().transform(x, y, z, new Vector3f());
		return setNormal(n.x(), n.y(), n.z());
	}
}
