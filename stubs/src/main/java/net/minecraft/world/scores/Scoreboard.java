// Stand-in for the game's class net.minecraft.world.scores.Scoreboard, written from the mod's calls.
package net.minecraft.world.scores;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

/** Objectives by name, scores by holder name and objective. */
public class Scoreboard {
	private final Map<String, Objective> objectives = new LinkedHashMap<>();
	private final Map<String, Map<Objective, Score>> scores = new HashMap<>();
	private final Map<DisplaySlot, Objective> displaySlots = new EnumMap<>(DisplaySlot.class);

	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	public Objective addObjective(String name, ObjectiveCriteria criteria, Component displayName, ObjectiveCriteria.RenderType renderType,
			boolean displayAutoUpdate, net.minecraft.network.chat.numbers.NumberFormat numberFormat) {
		if (objectives.containsKey(name))
			throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
		Objective o = new Objective(this, name, criteria, displayName, renderType, displayAutoUpdate, numberFormat);
		objectives.put(name, o);
		return o;
	}

	public void removeObjective(Objective o) {
		objectives.remove(o.getName());
		for (Map<Objective, Score> m : scores.values())
			m.remove(o);
		displaySlots.values().removeIf(x -> x == o);
	}

	public Collection<Objective> getObjectives() {
		return objectives.values();
	}

	public Collection<String> getObjectiveNames() {
		return objectives.keySet();
	}

	public ScoreAccess getOrCreatePlayerScore(ScoreHolder holder, Objective objective) {
		return getOrCreatePlayerScore(holder, objective, false);
	}

	/**
	 * forceWritable is ignored and no read-only check is made, so set works even for a read-only
	 * criterion such as health; the game's scoreboard refuses writes there unless forceWritable is
	 * true, and it also reports each change.
	 */
	public ScoreAccess getOrCreatePlayerScore(ScoreHolder holder, Objective objective, boolean forceWritable) {
		final Score score = scores.computeIfAbsent(holder.getScoreboardName(), k -> new HashMap<>()).computeIfAbsent(objective, k -> new Score());
		return new ScoreAccess() {
			@Override
			public int get() {
				return score.value();
			}

			@Override
			public void set(int value) {
				score.value(value);
			}

			@Override
			public boolean locked() {
				return score.isLocked();
			}

			@Override
			public void unlock() {
				score.setLocked(false);
			}

			@Override
			public void lock() {
				score.setLocked(true);
			}
		};
	}

	public ReadOnlyScoreInfo getPlayerScoreInfo(ScoreHolder holder, Objective objective) {
		Map<Objective, Score> m = scores.get(holder.getScoreboardName());
		return m == null ? null : m.get(objective);
	}

	public void resetSinglePlayerScore(ScoreHolder holder, Objective objective) {
		Map<Objective, Score> m = scores.get(holder.getScoreboardName());
		if (m != null)
			m.remove(objective);
	}

	public void resetAllPlayerScores(ScoreHolder holder) {
		scores.remove(holder.getScoreboardName());
	}

	public Collection<ScoreHolder> getTrackedPlayers() {
		Collection<ScoreHolder> out = new ArrayList<>();
		for (String n : scores.keySet())
			out.add(ScoreHolder.forNameOnly(n));
		return out;
	}

	public void setDisplayObjective(DisplaySlot slot, Objective o) {
		if (o == null)
			displaySlots.remove(slot);
		else
			displaySlots.put(slot, o);
	}

	public Objective getDisplayObjective(DisplaySlot slot) {
		return displaySlots.get(slot);
	}
}
