// Stand-in for the game's class net.minecraft.world.level.EntityGetter, written from the mod's calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
	List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate);

	/**
	 * Abstract here; the game's default leaves out spectators.
	 */
	List<Entity> getEntities(Entity except, AABB box);

	<T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate);

	<T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box);

	List<? extends Player> players();

	Player getNearestPlayer(double x, double y, double z, double maxDistance, Predicate<Entity> predicate);

	Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativePlayers);

	Player getNearestPlayer(Entity entity, double maxDistance);

	Player getPlayerByUUID(UUID uuid);
}
