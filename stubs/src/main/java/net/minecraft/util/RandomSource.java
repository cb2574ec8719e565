// Stand-in for the game's class net.minecraft.util.RandomSource, written from the mod's calls.
package net.minecraft.util;

public interface RandomSource {
	static RandomSource create() {
		return new SimpleRandomSource(System.nanoTime() ^ 0x5DEECE66DL);
	}

	static RandomSource create(long seed) {
		return new SimpleRandomSource(seed);
	}

	static RandomSource createNewThreadLocalInstance() {
		return create();
	}

	/**
	 * This gives the same kind of source as create(), while the game returns a separate
	 * thread-safe source type.
	 */
	static RandomSource createThreadSafe() {
		return create();
	}

	RandomSource fork();

	void setSeed(long seed);

	int nextInt();

	int nextInt(int bound);

	default int nextInt(int origin, int bound) {
		if (origin >= bound)
			throw new IllegalArgumentException("bound - origin is non positive");
		return origin + nextInt(bound - origin);
	}

	default int nextIntBetweenInclusive(int min, int max) {
		return nextInt(max - min + 1) + min;
	}

	long nextLong();

	boolean nextBoolean();

	float nextFloat();

	double nextDouble();

	double nextGaussian();

	default double triangle(double center, double spread) {
		return center + spread * (nextDouble() - nextDouble());
	}

	default float triangle(float center, float spread) {
		return center + spread * (nextFloat() - nextFloat());
	}

	default void consumeCount(int n) {
		for (int i = 0; i < n; i++)
			nextInt();
	}

	/** Seedable implementation over java.util.Random. */
	class SimpleRandomSource implements RandomSource {
		private final java.util.Random random;

		public SimpleRandomSource(long seed) {
			this.random = new java.util.Random(seed);
		}

		@Override
		public RandomSource fork() {
			return new SimpleRandomSource(random.nextLong());
		}

		@Override
		public void setSeed(long seed) {
			random.setSeed(seed);
		}

		@Override
		public int nextInt() {
			return random.nextInt();
		}

		@Override
		public int nextInt(int bound) {
			if (bound <= 0)
				throw new IllegalArgumentException("Bound must be positive");
			return random.nextInt(bound);
		}

		@Override
		public long nextLong() {
			return random.nextLong();
		}

		@Override
		public boolean nextBoolean() {
			return random.nextBoolean();
		}

		@Override
		public float nextFloat() {
			return random.nextFloat();
		}

		@Override
		public double nextDouble() {
			return random.nextDouble();
		}

		@Override
		public double nextGaussian() {
			return random.nextGaussian();
		}
	}
}
