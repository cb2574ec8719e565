// Stand-in for the game's class net.minecraft.world.scores.criteria.ObjectiveCriteria, written from the mod's calls.
package net.minecraft.world.scores.criteria;

public class ObjectiveCriteria {
	public static final ObjectiveCriteria DUMMY = new ObjectiveCriteria("dummy", false);
	public static final ObjectiveCriteria TRIGGER = new ObjectiveCriteria("trigger", false);
	public static final ObjectiveCriteria DEATH_COUNT = new ObjectiveCriteria("deathCount", false);
	public static final ObjectiveCriteria HEALTH = new ObjectiveCriteria("health", true);
	private final String name;
	private final boolean readOnly;

	public ObjectiveCriteria(String name, boolean readOnly) {
		this.name = name;
		this.readOnly = readOnly;
	}

	public String getName() {
		return name;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Always INTEGER here, while the game gives each criterion its own default render type, such
	 * as hearts for health.
	 */
	public RenderType getDefaultRenderType() {
		return RenderType.INTEGER;
	}

	public enum RenderType {
		INTEGER("integer"), HEARTS("hearts");

		private final String id;

		RenderType(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
