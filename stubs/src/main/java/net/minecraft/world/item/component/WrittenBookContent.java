// Stand-in for the game's class net.minecraft.world.item.component.WrittenBookContent, written from the mod's calls.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;

public record WrittenBookContent(Filterable<String> title, String author, int generation, List<Filterable<Component>> pages, boolean resolved) {
	public static final WrittenBookContent EMPTY = new WrittenBookContent(Filterable.passThrough(""), "", 0, List.of(), true);

	public WrittenBookContent {
		pages = List.copyOf(pages);
	}

	public List<Component> getPages(boolean filtered) {
		return pages.stream().map(p -> p.get(filtered)).toList();
	}
}
