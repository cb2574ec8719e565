// Stand-in for the game's class net.minecraft.world.item.component.TooltipDisplay, written from the mod's calls.
package net.minecraft.world.item.component;

import java.util.Set;
import net.minecraft.core.component.DataComponentType;

public record TooltipDisplay(boolean hideTooltip, Set<DataComponentType<?>> hiddenComponents) {
	public static final TooltipDisplay DEFAULT = new TooltipDisplay(false, Set.of());

	public boolean shows(DataComponentType<?> type) {
		return !hideTooltip && !hiddenComponents.contains(type);
	}

	public TooltipDisplay withHidden(DataComponentType<?> type, boolean hidden) {
		java.util.HashSet<DataComponentType<?>> s = new java.util.HashSet<>(hiddenComponents);
		if (hidden)
			s.add(type);
		else
			s.remove(type);
		return new TooltipDisplay(hideTooltip, Set.copyOf(s));
	}
}
