// Stand-in for the loader's class net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent, written from the mod's calls.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Posted on the mod bus when a creative tab's contents are built (after the tab's own display items,
 * which the poster passes in as the starting entries). Adding a stack that is already listed throws.
 */
public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent, CreativeModeTab.Output {
	private final CreativeModeTab tab;
	private final ResourceKey<CreativeModeTab> tabKey;
	private final boolean hasPermissions;
	private final List<ItemStack> entries;

	public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey, boolean hasPermissions, List<ItemStack> entries) {
		this.tab = tab;
		this.tabKey = tabKey;
		this.hasPermissions = hasPermissions;
		this.entries = entries;
	}

	public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey) {
		this(tab, tabKey, true, new ArrayList<>());
	}

	public CreativeModeTab getTab() {
		return tab;
	}

	public ResourceKey<CreativeModeTab> getTabKey() {
		return tabKey;
	}

	public boolean hasPermissions() {
		return hasPermissions;
	}

	/** The tab's entries in order, the added ones last. */
	public List<ItemStack> getEntries() {
		return entries;
	}

	public List<ItemStack> getParentEntries() {
		return entries;
	}

	public List<ItemStack> getSearchEntries() {
		return entries;
	}

	/**
	 * Visibility is ignored; the loader sorts stacks into parent and search lists by it.
	 */
	@Override
	public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
		// Only empty stacks fail here; the loader wants count 1.
		if (stack.isEmpty())
			throw new IllegalArgumentException("The stack count must be 1");
		for (ItemStack e : entries)
			if (ItemStack.isSameItemSameComponents(e, stack))
				throw new IllegalArgumentException("Tab already contains " + stack);
		entries.add(stack);
	}

	@Override
	public void accept(ItemStack stack) {
		accept(stack, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
	}

	@Override
	public void accept(ItemLike item) {
		accept(new ItemStack(item), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
	}

	@Override
	public void accept(ItemLike item, CreativeModeTab.TabVisibility visibility) {
		accept(new ItemStack(item), visibility);
	}

	@Override
	public void acceptAll(Collection<ItemStack> stacks) {
		for (ItemStack s : stacks)
			accept(s);
	}
}
