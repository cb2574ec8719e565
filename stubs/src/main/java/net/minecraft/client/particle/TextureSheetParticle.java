// Stand-in for the game's class net.minecraft.client.particle.TextureSheetParticle, written from the mod's calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
	protected TextureAtlasSprite sprite;

	protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
	}

	protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
		super(level, x, y, z, xd, yd, zd);
	}

	protected void setSprite(TextureAtlasSprite sprite) {
		this.sprite = sprite;
	}

	public void pickSprite(SpriteSet sprites) {
		this.setSprite(sprites.get(this.random));
	}

	public void setSpriteFromAge(SpriteSet sprites) {
		if (!this.removed)
			this.setSprite(sprites.get(this.age, this.lifetime));
	}

	@Override
	protected float getU0() {
		// Without a sprite these give the full 0 to 1 range; the game reads the sprite and throws
		// on null.
		return sprite == null ? 0f : sprite.getU0();
	}

	@Override
	protected float getU1() {
		return sprite == null ? 1f : sprite.getU1();
	}

	@Override
	protected float getV0() {
		return sprite == null ? 0f : sprite.getV0();
	}

	@Override
	protected float getV1() {
		return sprite == null ? 1f : sprite.getV1();
	}
}
