// Stand-in for the game's class net.minecraft.world.scores.ScoreAccess, written from the mod's calls.
package net.minecraft.world.scores;

public interface ScoreAccess {
	int get();

	void set(int value);

	default int add(int amount) {
		int v = get() + amount;
		set(v);
		return v;
	}

	default int increment() {
		return add(1);
	}

	default void reset() {
		set(0);
	}

	boolean locked();

	void unlock();

	void lock();
}
