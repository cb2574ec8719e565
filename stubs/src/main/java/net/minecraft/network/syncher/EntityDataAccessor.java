// Stand-in for the game's class net.minecraft.network.syncher.EntityDataAccessor, written from the mod's calls.
package net.minecraft.network.syncher;

/**
 * Equality here also compares the serializer; the game's accessor compares the id alone.
 */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
	public int getId() {
		return id;
	}

	public EntityDataSerializer<T> getSerializer() {
		return serializer;
	}
}
