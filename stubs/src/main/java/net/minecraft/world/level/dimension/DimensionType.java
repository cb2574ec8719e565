// Stand-in for the game's class net.minecraft.world.level.dimension.DimensionType, written from the mod's calls.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

/** The shape of a dimension: its build height and sky. */
public record DimensionType(boolean hasSkyLight, boolean hasCeiling, int minY, int height, int logicalHeight, ResourceLocation effectsLocation, float ambientLight) {
	public static final ResourceLocation OVERWORLD_EFFECTS = ResourceLocation.withDefaultNamespace("overworld");
	public static final ResourceLocation NETHER_EFFECTS = ResourceLocation.withDefaultNamespace("the_nether");
	public static final ResourceLocation END_EFFECTS = ResourceLocation.withDefaultNamespace("the_end");

	public DimensionType(int minY, int height, ResourceLocation effectsLocation) {
		this(true, false, minY, height, height, effectsLocation, 0.0F);
	}

	public int maxY() {
		return minY + height - 1;
	}
}
