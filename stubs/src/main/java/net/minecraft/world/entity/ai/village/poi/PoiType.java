// Stand-in for the game's class net.minecraft.world.entity.ai.village.poi.PoiType, written from the mod's calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;

public record PoiType(Set<BlockState> matchingStates, int maxTickets, int validRange) {
	/** The job-site test of a profession that has no job-site block. */
	public static final Predicate<Holder<PoiType>> NONE = holder -> false;
}
