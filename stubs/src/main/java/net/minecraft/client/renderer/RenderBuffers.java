// Stand-in for the game's class net.minecraft.client.renderer.RenderBuffers, written from the mod's calls.
package net.minecraft.client.renderer;

public class RenderBuffers {
	private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
	private final MultiBufferSource.BufferSource crumblingBufferSource = new MultiBufferSource.BufferSource();

	public MultiBufferSource.BufferSource bufferSource() {
		return bufferSource;
	}

	public MultiBufferSource.BufferSource crumblingBufferSource() {
		return crumblingBufferSource;
	}
}
