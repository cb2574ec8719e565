// Stand-in for the game's class net.minecraft.world.level.dimension.BuiltinDimensionTypes, written from the mod's calls.
package net.minecraft.world.level.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltinDimensionTypes {
	public static final ResourceKey<DimensionType> OVERWORLD = key("overworld");
	public static final ResourceKey<DimensionType> NETHER = key("the_nether");
	public static final ResourceKey<DimensionType> END = key("the_end");

	/**
	 * The game's class holds only the keys; these ready-made types are extra in this stub.
	 */
	public static final DimensionType OVERWORLD_TYPE = new DimensionType(true, false, -64, 384, 384, DimensionType.OVERWORLD_EFFECTS, 0.0F);
	public static final DimensionType NETHER_TYPE = new DimensionType(false, true, 0, 256, 128, DimensionType.NETHER_EFFECTS, 0.1F);
	public static final DimensionType END_TYPE = new DimensionType(false, false, 0, 256, 256, DimensionType.END_EFFECTS, 0.0F);

	private BuiltinDimensionTypes() {
	}

	private static ResourceKey<DimensionType> key(String name) {
		return ResourceKey.create(Registries.DIMENSION_TYPE, ResourceLocation.withDefaultNamespace(name));
	}
}
