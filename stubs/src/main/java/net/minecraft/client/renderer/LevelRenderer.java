// Stand-in for the game's class net.minecraft.client.renderer.LevelRenderer, written from the mod's calls.
package net.minecraft.client.renderer;

/** Holds the sky and cloud renderers that the frame calls. */
public class LevelRenderer {
	private final SkyRenderer skyRenderer = new SkyRenderer();
	private final CloudRenderer cloudRenderer = new CloudRenderer();
	public int frames;

	public SkyRenderer getSkyRenderer() {
		return skyRenderer;
	}

	public CloudRenderer getCloudRenderer() {
		return cloudRenderer;
	}

	/**
	 * Does nothing here; the game rebuilds all chunk sections.
	 */
	public void allChanged() {
	}
}
