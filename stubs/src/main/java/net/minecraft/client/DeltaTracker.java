// Stand-in for the game's class net.minecraft.client.DeltaTracker, written from the mod's calls.
package net.minecraft.client;

public interface DeltaTracker {
	DeltaTracker ZERO = new DefaultValue(0.0F);
	DeltaTracker ONE = new DefaultValue(1.0F);

	float getGameTimeDeltaTicks();

	float getGameTimeDeltaPartialTick(boolean runsNormally);

	float getRealtimeDeltaTicks();

	class DefaultValue implements DeltaTracker {
		private final float value;

		DefaultValue(float value) {
			this.value = value;
		}

		@Override
		public float getGameTimeDeltaTicks() {
			return value;
		}

		@Override
		public float getGameTimeDeltaPartialTick(boolean runsNormally) {
			return value;
		}

		@Override
		public float getRealtimeDeltaTicks() {
			return value;
		}
	}

	/** The game's timer: one frame per tick here, so the partial tick is whatever was last set (0 by default). */
	class Timer implements DeltaTracker {
		private float partialTick;
		private boolean paused;
		private float pausedPartialTick;

		/**
		 * Fixed at one tick per frame here. The game's timer measures real elapsed time.
		 */
		@Override
		public float getGameTimeDeltaTicks() {
			return 1.0F;
		}

		@Override
		public float getGameTimeDeltaPartialTick(boolean runsNormally) {
			if (!runsNormally && paused)
				return pausedPartialTick;
			return partialTick;
		}

		@Override
		public float getRealtimeDeltaTicks() {
			return 1.0F;
		}

		/** Stand-in only: tests may set the partial tick the next frames report. */
		public void setPartialTick(float partialTick) {
			this.partialTick = partialTick;
		}

		public void updatePauseState(boolean paused) {
			if (paused && !this.paused)
				pausedPartialTick = partialTick;
			this.paused = paused;
		}
	}
}
