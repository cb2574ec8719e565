// Stand-in for the game's class net.minecraft.world.entity.InsideBlockEffectApplier, written from the mod's calls.
package net.minecraft.world.entity;

import java.util.function.Consumer;

public interface InsideBlockEffectApplier {
	InsideBlockEffectApplier NOOP = new InsideBlockEffectApplier() {
		@Override
		public void apply(InsideBlockEffectType type) {
		}

		@Override
		public void runBefore(InsideBlockEffectType type, Consumer<Entity> effect) {
		}

		@Override
		public void runAfter(InsideBlockEffectType type, Consumer<Entity> effect) {
		}
	};

	void apply(InsideBlockEffectType type);

	void runBefore(InsideBlockEffectType type, Consumer<Entity> effect);

	void runAfter(InsideBlockEffectType type, Consumer<Entity> effect);

	/** Runs the effects at once on the entity it was made for. */
	static InsideBlockEffectApplier immediate(Entity entity) {
		return new InsideBlockEffectApplier() {
			@Override
			public void apply(InsideBlockEffectType type) {
				type.effect().accept(entity);
			}

			@Override
			public void runBefore(InsideBlockEffectType type, Consumer<Entity> effect) {
				effect.accept(entity);
			}

			@Override
			public void runAfter(InsideBlockEffectType type, Consumer<Entity> effect) {
				effect.accept(entity);
			}
		};
	}
}
