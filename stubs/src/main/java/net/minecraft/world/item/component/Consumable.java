// Stand-in for the game's class net.minecraft.world.item.component.Consumable, written from the mod's calls.
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemUseAnimation;

public record Consumable(float consumeSeconds, ItemUseAnimation animation, boolean hasConsumeParticles) {
	public static final float DEFAULT_CONSUME_SECONDS = 1.6F;

	public int consumeTicks() {
		return (int) (consumeSeconds * 20.0F);
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private float consumeSeconds = DEFAULT_CONSUME_SECONDS;
		private ItemUseAnimation animation = ItemUseAnimation.EAT;
		private boolean hasConsumeParticles = true;

		public Builder consumeSeconds(float seconds) {
			this.consumeSeconds = seconds;
			return this;
		}

		public Builder animation(ItemUseAnimation animation) {
			this.animation = animation;
			return this;
		}

		/**
		 * Sound and consume effects are dropped here; the game's builder keeps both on the built
		 * component.
		 */
		public Builder sound(Object sound) {
			return this;
		}

		public Builder hasConsumeParticles(boolean v) {
			this.hasConsumeParticles = v;
			return this;
		}

		public Builder onConsume(Object effect) {
			return this;
		}

		public Consumable build() {
			return new Consumable(consumeSeconds, animation, hasConsumeParticles);
		}
	}
}
