// Stand-in for the game's class net.minecraft.network.syncher.SynchedEntityData, written from the mod's calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class SynchedEntityData {
	private static final Map<Class<?>, Integer> COUNTS = new IdentityHashMap<>();

	private final Object entity;
	private final Map<Integer, Object> values = new HashMap<>();
	private boolean dirty;

	public SynchedEntityData(Object entity) {
		this.entity = entity;
	}

	/** Gives a new accessor id for a class; ids continue from the nearest superclass that has defined ids. */
	public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
		int id = 0;
		if (COUNTS.containsKey(clazz)) {
			id = COUNTS.get(clazz) + 1;
		} else {
			Class<?> c = clazz.getSuperclass();
			while (c != null) {
				if (COUNTS.containsKey(c)) {
					id = COUNTS.get(c) + 1;
					break;
				}
				c = c.getSuperclass();
			}
		}
		// No upper limit is checked here, while the game's defineId throws
		// IllegalArgumentException once the id would pass 254.
		COUNTS.put(clazz, id);
		return serializer.createAccessor(id);
	}

	public <T> void define(EntityDataAccessor<T> accessor, T value) {
		values.put(accessor.id(), value);
	}

	public boolean hasItem(EntityDataAccessor<?> accessor) {
		return values.containsKey(accessor.id());
	}

	@SuppressWarnings("unchecked")
	public <T> T get(EntityDataAccessor<T> accessor) {
		return (T) values.get(accessor.id());
	}

	public <T> void set(EntityDataAccessor<T> accessor, T value) {
		set(accessor, value, false);
	}

	public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
		Object old = values.put(accessor.id(), value);
		if (force || old == null || !old.equals(value)) {
			dirty = true;
			if (entity instanceof net.minecraft.world.entity.Entity e) {
				e.onSyncedDataUpdated(accessor);
			}
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	public static class Builder {
		private final SynchedEntityData data;

		public Builder(Object entity) {
			this.data = new SynchedEntityData(entity);
		}

		/**
		 * A repeated id just overwrites the earlier value here, while the game's builder throws on
		 * a duplicate id.
		 */
		public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
			data.define(accessor, value);
			return this;
		}

		public SynchedEntityData build() {
			return data;
		}
	}
}
