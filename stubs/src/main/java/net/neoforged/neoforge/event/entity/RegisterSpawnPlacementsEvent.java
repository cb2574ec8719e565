// Stand-in for the loader's class net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent, written from the mod's calls.
package net.neoforged.neoforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
	/** The rules registered so far, by entity type. */
	public static final Map<EntityType<?>, Placement<?>> PLACEMENTS = new LinkedHashMap<>();

	public record Placement<T extends net.minecraft.world.entity.Entity>(SpawnPlacementType placementType, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate) {
	}

	public RegisterSpawnPlacementsEvent() {
	}

	/**
	 * Rules only gather in this static map; the real event applies them to vanilla spawn
	 * placements.
	 */
	public <T extends net.minecraft.world.entity.Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
		Placement<?> old = PLACEMENTS.get(entityType);
		if (old != null && operation != Operation.REPLACE) {
			@SuppressWarnings("unchecked")
			SpawnPlacements.SpawnPredicate<T> prev = (SpawnPlacements.SpawnPredicate<T>) old.predicate();
			SpawnPlacements.SpawnPredicate<T> next = predicate;
			predicate = operation == Operation.AND
					? (t, l, r, p, rnd) -> prev.test(t, l, r, p, rnd) && next.test(t, l, r, p, rnd)
					: (t, l, r, p, rnd) -> prev.test(t, l, r, p, rnd) || next.test(t, l, r, p, rnd);
		}
		PLACEMENTS.put(entityType, new Placement<>(placementType, heightmap, predicate));
	}

	public enum Operation {
		REPLACE, OR, AND
	}
}
