// Stand-in for the game's class net.minecraft.world.level.block.state.properties.StairsShape, written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

public enum StairsShape {
	STRAIGHT, INNER_LEFT, INNER_RIGHT, OUTER_LEFT, OUTER_RIGHT;

	public String getSerializedName() {
		return name().toLowerCase(java.util.Locale.ROOT);
	}

	@Override
	public String toString() {
		return getSerializedName();
	}
}
