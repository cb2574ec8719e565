// Stand-in for the game's class net.minecraft.world.level.gameevent.GameEvent, written from the mod's calls.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/** A vibration-style game event; levels accept and count them. */
public record GameEvent(int notificationRadius) {
	public static final Holder.Reference<GameEvent> BLOCK_CHANGE = register("block_change");
	public static final Holder.Reference<GameEvent> BLOCK_PLACE = register("block_place");
	public static final Holder.Reference<GameEvent> BLOCK_DESTROY = register("block_destroy");
	public static final Holder.Reference<GameEvent> ENTITY_PLACE = register("entity_place");
	public static final Holder.Reference<GameEvent> EXPLODE = register("explode");
	public static final Holder.Reference<GameEvent> ITEM_INTERACT_FINISH = register("item_interact_finish");

	private static Holder.Reference<GameEvent> register(String name) {
		// Each holder here stands alone outside any registry, unlike the game, which registers its
		// events in the built-in game event registry.
		return Holder.Reference.createStandAlone(ResourceKey.create(Registries.GAME_EVENT, ResourceLocation.withDefaultNamespace(name)), new GameEvent(16));
	}

	public record Context(Entity sourceEntity, BlockState affectedState) {
		public static Context of(Entity entity) {
			return new Context(entity, null);
		}

		public static Context of(BlockState state) {
			return new Context(null, state);
		}

		public static Context of(Entity entity, BlockState state) {
			return new Context(entity, state);
		}
	}
}
