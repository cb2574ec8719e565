// Stand-in for the game's class net.minecraft.world.entity.ai.goal.GoalSelector, written from the mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** Runs goals by priority: a running goal holds its flags; a lower-priority-number goal may take them over. */
public class GoalSelector {
	private final List<WrappedGoal> goals = new ArrayList<>();
	private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
	private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

	public GoalSelector() {
	}

	public void addGoal(int priority, Goal goal) {
		goals.add(new WrappedGoal(priority, goal));
		// Goals are kept sorted by priority here, while the game keeps them in the order they were
		// added.
		goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
	}

	public void removeGoal(Goal goal) {
		for (WrappedGoal w : goals) {
			if (w.getGoal() == goal && w.isRunning()) {
				w.stop();
			}
		}
		goals.removeIf(w -> w.getGoal() == goal);
		lockedFlags.values().removeIf(w -> w.getGoal() == goal);
	}

	public void removeAllGoals(Predicate<Goal> filter) {
		for (WrappedGoal w : new ArrayList<>(goals)) {
			if (filter.test(w.getGoal())) {
				removeGoal(w.getGoal());
			}
		}
	}

	public Set<WrappedGoal> getAvailableGoals() {
		// Returns a copy, so removing entries from it leaves the selector unchanged; the game
		// returns its live set, and mods remove goals through it.
		return new java.util.LinkedHashSet<>(goals);
	}

	public void disableControlFlag(Goal.Flag flag) {
		disabledFlags.add(flag);
	}

	public void enableControlFlag(Goal.Flag flag) {
		disabledFlags.remove(flag);
	}

	public void setControlFlag(Goal.Flag flag, boolean enabled) {
		if (enabled) {
			enableControlFlag(flag);
		} else {
			disableControlFlag(flag);
		}
	}

	private boolean blocked(WrappedGoal w) {
		for (Goal.Flag f : w.getGoal().getFlags()) {
			if (disabledFlags.contains(f)) {
				return true;
			}
			WrappedGoal holder = lockedFlags.get(f);
			if (holder != null && holder != w && (holder.getPriority() <= w.getPriority() || !holder.getGoal().isInterruptable())) {
				return true;
			}
		}
		return false;
	}

	/** One AI step: stop goals that can no longer run, start the ones that can, tick the running ones. */
	public void tick() {
		for (WrappedGoal w : new ArrayList<>(goals)) {
			if (w.isRunning() && (!w.getGoal().canContinueToUse() || hasDisabledFlag(w))) {
				w.stop();
				lockedFlags.values().removeIf(x -> x == w);
			}
		}
		for (WrappedGoal w : new ArrayList<>(goals)) {
			if (!w.isRunning() && !blocked(w) && w.getGoal().canUse()) {
				for (Goal.Flag f : w.getGoal().getFlags()) {
					WrappedGoal old = lockedFlags.get(f);
					if (old != null && old != w) {
						old.stop();
						lockedFlags.values().removeIf(x -> x == old);
					}
					lockedFlags.put(f, w);
				}
				w.start();
			}
		}
		for (WrappedGoal w : new ArrayList<>(goals)) {
			if (w.isRunning()) {
				w.getGoal().tick();
			}
		}
	}

	private boolean hasDisabledFlag(WrappedGoal w) {
		for (Goal.Flag f : w.getGoal().getFlags()) {
			if (disabledFlags.contains(f)) {
				return true;
			}
		}
		return false;
	}
}
