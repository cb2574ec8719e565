// Stand-in for the game's class net.minecraft.client.renderer.DimensionSpecialEffects, written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * A dimension's sky type, lightmap and ambient-light flags and fog colour, looked up by effects
 * id: the nether and end ids fall back to built-in instances, and every other id falls back to the
 * overworld.
 */
public abstract class DimensionSpecialEffects {
	/** Effects by the dimension type's "effects" id; RegisterDimensionSpecialEffectsEvent fills it. */
	public static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();

	private final SkyType skyType;
	private final boolean forceBrightLightmap;
	private final boolean constantAmbientLight;

	public DimensionSpecialEffects(SkyType skyType, boolean forceBrightLightmap, boolean constantAmbientLight) {
		this.skyType = skyType;
		this.forceBrightLightmap = forceBrightLightmap;
		this.constantAmbientLight = constantAmbientLight;
	}

	public static DimensionSpecialEffects forType(ResourceLocation effectsId) {
		DimensionSpecialEffects e = EFFECTS.get(effectsId);
		if (e != null)
			return e;
		if (effectsId != null && "minecraft".equals(effectsId.getNamespace())) {
			switch (effectsId.getPath()) {
				case "the_nether":
					return NETHER;
				case "the_end":
					return END;
				default:
					break;
			}
		}
		return OVERWORLD;
	}

	public static void register(ResourceLocation effectsId, DimensionSpecialEffects effects) {
		EFFECTS.put(effectsId, effects);
	}

	public abstract Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness);

	public abstract boolean isFoggyAt(int x, int z);

	public SkyType skyType() {
		return skyType;
	}

	public boolean forceBrightLightmap() {
		return forceBrightLightmap;
	}

	public boolean constantAmbientLight() {
		return constantAmbientLight;
	}

	public enum SkyType {
		NONE, OVERWORLD, END
	}

	public static class OverworldEffects extends DimensionSpecialEffects {
		public OverworldEffects() {
			super(SkyType.OVERWORLD, false, false);
		}

		@Override
		public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
			return fogColor.multiply(brightness * 0.94f + 0.06f, brightness * 0.94f + 0.06f, brightness * 0.91f + 0.09f);
		}

		@Override
		public boolean isFoggyAt(int x, int z) {
			return false;
		}
	}

	public static class NetherEffects extends DimensionSpecialEffects {
		public NetherEffects() {
			super(SkyType.NONE, false, true);
		}

		@Override
		public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
			return fogColor;
		}

		@Override
		public boolean isFoggyAt(int x, int z) {
			return true;
		}
	}

	public static class EndEffects extends DimensionSpecialEffects {
		public EndEffects() {
			super(SkyType.END, true, false);
		}

		@Override
		public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
			return fogColor.scale(0.15);
		}

		@Override
		public boolean isFoggyAt(int x, int z) {
			return false;
		}
	}

	private static final DimensionSpecialEffects OVERWORLD = new OverworldEffects();
	private static final DimensionSpecialEffects NETHER = new NetherEffects();
	private static final DimensionSpecialEffects END = new EndEffects();
}
