// Stand-in for the game's class net.minecraft.core.component.DataComponentType, written from the mod's calls.
package net.minecraft.core.component;

public class DataComponentType<T> {
	private final String name;

	public DataComponentType(String name) {
		this.name = name;
	}

	public static <T> Builder<T> builder() {
		return new Builder<>();
	}

	public String name() {
		return name;
	}

	/**
	 * Always false here; in the game, a type built without a persistent codec is transient.
	 */
	public boolean isTransient() {
		return false;
	}

	@Override
	public String toString() {
		return "minecraft:" + name;
	}

	public static class Builder<T> {
		private String name = "custom";

		public Builder<T> persistent(Object codec) {
			return this;
		}

		public Builder<T> networkSynchronized(Object streamCodec) {
			return this;
		}

		public Builder<T> cacheEncoding() {
			return this;
		}

		public Builder<T> name(String name) {
			this.name = name;
			return this;
		}

		public DataComponentType<T> build() {
			return new DataComponentType<>(name);
		}
	}
}
