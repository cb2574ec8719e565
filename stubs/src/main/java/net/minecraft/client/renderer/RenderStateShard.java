// Stand-in for the game's class net.minecraft.client.renderer.RenderStateShard, written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
	protected final String name;

	public RenderStateShard(String name) {
		this.name = name;
	}

	/**
	 * Empty here, while the game's shard runs the setup and clear actions given to its
	 * constructor.
	 */
	public void setupRenderState() {
	}

	public void clearRenderState() {
	}

	@Override
	public String toString() {
		return name;
	}

	public static class EmptyTextureStateShard extends RenderStateShard {
		public EmptyTextureStateShard() {
			super("no_texture");
		}

		protected EmptyTextureStateShard(String name) {
			super(name);
		}

		public Optional<ResourceLocation> cutoutTexture() {
			return Optional.empty();
		}
	}

	public static class TextureStateShard extends EmptyTextureStateShard {
		private final ResourceLocation texture;
		private final boolean mipmap;

		public TextureStateShard(ResourceLocation texture, boolean mipmap) {
			super("texture[" + texture + "]");
			this.texture = texture;
			this.mipmap = mipmap;
		}

		@Override
		public Optional<ResourceLocation> cutoutTexture() {
			return Optional.of(texture);
		}

		public ResourceLocation texture() {
			return texture;
		}

		public boolean mipmap() {
			return mipmap;
		}
	}

	public static final EmptyTextureStateShard NO_TEXTURE = new EmptyTextureStateShard();
}
