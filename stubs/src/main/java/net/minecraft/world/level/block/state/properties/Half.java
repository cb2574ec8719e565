// Stand-in for the game's class net.minecraft.world.level.block.state.properties.Half, written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

public enum Half {
	TOP, BOTTOM;

	public String getSerializedName() {
		return name().toLowerCase(java.util.Locale.ROOT);
	}

	@Override
	public String toString() {
		return getSerializedName();
	}
}
