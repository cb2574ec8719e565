// Stand-in for the game's class net.minecraft.world.item.component.ItemLore, written from the mod's calls.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines, List<Component> styledLines) {
	public static final ItemLore EMPTY = new ItemLore(List.of());

	public ItemLore(List<Component> lines) {
		// Unlike the game, styledLines get no lore style here.
		this(List.copyOf(lines), List.copyOf(lines));
	}

	public ItemLore withLineAdded(Component line) {
		List<Component> l = new ArrayList<>(lines);
		l.add(line);
		return new ItemLore(l);
	}
}
