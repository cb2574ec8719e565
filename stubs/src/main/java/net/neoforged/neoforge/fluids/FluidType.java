// Stand-in for the loader's class net.neoforged.neoforge.fluids.FluidType, written from the mod's calls.
package net.neoforged.neoforge.fluids;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.common.SoundAction;

/** The physical properties shared by a fluid's still and flowing forms. */
public class FluidType {
	private final Properties properties;

	public FluidType(Properties properties) {
		this.properties = properties;
	}

	public String getDescriptionId() {
		return properties.descriptionId;
	}

	public double motionScale() {
		return properties.motionScale;
	}

	public boolean canPushEntity() {
		return properties.canPushEntity;
	}

	public boolean canSwim() {
		return properties.canSwim;
	}

	public boolean canDrown() {
		return properties.canDrown;
	}

	public float getFallDistanceModifier() {
		return properties.fallDistanceModifier;
	}

	public boolean canExtinguish() {
		return properties.canExtinguish;
	}

	public boolean canConvertToSource() {
		return properties.canConvertToSource;
	}

	public boolean supportsBoating() {
		return properties.supportsBoating;
	}

	public boolean canHydrate() {
		return properties.canHydrate;
	}

	public int getLightLevel() {
		return properties.lightLevel;
	}

	public int getDensity() {
		return properties.density;
	}

	public int getTemperature() {
		return properties.temperature;
	}

	public int getViscosity() {
		return properties.viscosity;
	}

	public SoundEvent getSound(SoundAction action) {
		return properties.sounds.get(action);
	}

	public static final class Properties {
		private String descriptionId = "";
		private double motionScale = 0.014D;
		private boolean canPushEntity = true;
		private boolean canSwim = true;
		private boolean canDrown = true;
		private float fallDistanceModifier = 0.5F;
		private boolean canExtinguish = false;
		private boolean canConvertToSource = false;
		private boolean supportsBoating = false;
		private boolean canHydrate = false;
		private int lightLevel = 0;
		private int density = 1000;
		private int temperature = 300;
		private int viscosity = 1000;
		private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

		private Properties() {
		}

		public static Properties create() {
			return new Properties();
		}

		public Properties descriptionId(String descriptionId) {
			this.descriptionId = descriptionId;
			return this;
		}

		public Properties motionScale(double motionScale) {
			this.motionScale = motionScale;
			return this;
		}

		public Properties canPushEntity(boolean v) {
			this.canPushEntity = v;
			return this;
		}

		public Properties canSwim(boolean v) {
			this.canSwim = v;
			return this;
		}

		public Properties canDrown(boolean v) {
			this.canDrown = v;
			return this;
		}

		public Properties fallDistanceModifier(float v) {
			this.fallDistanceModifier = v;
			return this;
		}

		public Properties canExtinguish(boolean v) {
			this.canExtinguish = v;
			return this;
		}

		public Properties canConvertToSource(boolean v) {
			this.canConvertToSource = v;
			return this;
		}

		public Properties supportsBoating(boolean v) {
			this.supportsBoating = v;
			return this;
		}

		public Properties canHydrate(boolean v) {
			this.canHydrate = v;
			return this;
		}

		public Properties lightLevel(int v) {
			this.lightLevel = v;
			return this;
		}

		public Properties density(int v) {
			this.density = v;
			return this;
		}

		public Properties temperature(int v) {
			this.temperature = v;
			return this;
		}

		public Properties viscosity(int v) {
			this.viscosity = v;
			return this;
		}

		/**
		 * Ignores the rarity in this stub, unlike NeoForge, whose FluidType stores it and returns
		 * it from getRarity().
		 */
		public Properties rarity(net.minecraft.world.item.Rarity rarity) {
			return this;
		}

		public Properties sound(SoundAction action, SoundEvent sound) {
			sounds.put(action, sound);
			return this;
		}
	}
}
