// Stand-in for the game's class net.minecraft.world.scores.Objective, written from the mod's calls.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Objective {
	private final Scoreboard scoreboard;
	private final String name;
	private final ObjectiveCriteria criteria;
	private Component displayName;
	private ObjectiveCriteria.RenderType renderType;
	private boolean displayAutoUpdate;
	private net.minecraft.network.chat.numbers.NumberFormat numberFormat;

	public Objective(Scoreboard scoreboard, String name, ObjectiveCriteria criteria, Component displayName, ObjectiveCriteria.RenderType renderType,
			boolean displayAutoUpdate, net.minecraft.network.chat.numbers.NumberFormat numberFormat) {
		this.scoreboard = scoreboard;
		this.name = name;
		this.criteria = criteria;
		this.displayName = displayName;
		this.renderType = renderType;
		this.displayAutoUpdate = displayAutoUpdate;
		this.numberFormat = numberFormat;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public String getName() {
		return name;
	}

	public ObjectiveCriteria getCriteria() {
		return criteria;
	}

	public Component getDisplayName() {
		return displayName;
	}

	/**
	 * Only stores the new name, and setRenderType only stores the type; the game's Objective also
	 * tells its scoreboard that the objective changed.
	 */
	public void setDisplayName(Component c) {
		this.displayName = c;
	}

	public ObjectiveCriteria.RenderType getRenderType() {
		return renderType;
	}

	public void setRenderType(ObjectiveCriteria.RenderType t) {
		this.renderType = t;
	}

	public boolean displayAutoUpdate() {
		return displayAutoUpdate;
	}
}
