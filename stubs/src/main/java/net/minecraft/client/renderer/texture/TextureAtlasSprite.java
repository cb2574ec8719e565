// Stand-in for the game's class net.minecraft.client.renderer.texture.TextureAtlasSprite, written from the mod's calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A sprite with a name only: no texture is loaded. */
public class TextureAtlasSprite {
	private final ResourceLocation name;

	public TextureAtlasSprite(ResourceLocation name) {
		this.name = name;
	}

	public ResourceLocation contents() {
		return name;
	}

	/**
	 * Fixed full-texture UVs; the game gives the sprite's region of the atlas.
	 */
	public float getU0() {
		return 0f;
	}

	public float getU1() {
		return 1f;
	}

	public float getV0() {
		return 0f;
	}

	public float getV1() {
		return 1f;
	}

	@Override
	public String toString() {
		return "TextureAtlasSprite{" + name + "}";
	}
}
