// Stand-in for the game's class net.minecraft.client.renderer.Sheets, written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.state.properties.WoodType;

/** Keeps the wood types whose sign materials were added. */
public class Sheets {
	public static final List<WoodType> WOOD_TYPES = new ArrayList<>();

	public static void addWoodType(WoodType woodType) {
		if (!WOOD_TYPES.contains(woodType))
			WOOD_TYPES.add(woodType);
	}
}
