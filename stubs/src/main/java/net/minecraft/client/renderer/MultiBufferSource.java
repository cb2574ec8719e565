// Stand-in for the game's class net.minecraft.client.renderer.MultiBufferSource, written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType type);

	/** Accepts vertices and counts them; nothing is drawn. */
	class BufferSource implements MultiBufferSource {
		/** Vertices taken per render type since the last endBatch of that type. */
		public final Map<RenderType, Integer> pending = new LinkedHashMap<>();
		/** All vertices taken since this source was made (tests may read it). */
		public long totalVertices;
		public int batchesEnded;

		@Override
		public VertexConsumer getBuffer(RenderType type) {
			pending.putIfAbsent(type, 0);
			return new CountingConsumer(this, type);
		}

		public void endBatch() {
			if (!pending.isEmpty())
				batchesEnded++;
			pending.clear();
		}

		public void endBatch(RenderType type) {
			if (pending.remove(type) != null)
				batchesEnded++;
		}

		public void endLastBatch() {
			endBatch();
		}

		void vertex(RenderType type) {
			totalVertices++;
			pending.merge(type, 1, Integer::sum);
		}
	}

	final class CountingConsumer implements VertexConsumer {
		private final BufferSource source;
		private final RenderType type;

		CountingConsumer(BufferSource source, RenderType type) {
			this.source = source;
			this.type = type;
		}

		@Override
		public VertexConsumer addVertex(float x, float y, float z) {
			if (source != null)
				source.vertex(type);
			return this;
		}

		@Override
		public VertexConsumer setColor(int r, int g, int b, int a) {
			return this;
		}

		@Override
		public VertexConsumer setUv(float u, float v) {
			return this;
		}

		@Override
		public VertexConsumer setUv1(int u, int v) {
			return this;
		}

		@Override
		public VertexConsumer setUv2(int u, int v) {
			return this;
		}

		@Override
		public VertexConsumer setNormal(float x, float y, float z) {
			return this;
		}
	}
}
