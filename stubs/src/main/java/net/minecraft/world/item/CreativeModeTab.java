// Stand-in for the game's class net.minecraft.world.item.CreativeModeTab, written from the mod's calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
	private final Component displayName;
	private final Supplier<ItemStack> iconGenerator;
	private final DisplayItemsGenerator displayItemsGenerator;
	private final boolean hasSearchBar;
	private final List<ResourceLocation> tabsBefore;
	private final List<ResourceLocation> tabsAfter;
	private final List<ItemStack> displayItems = new ArrayList<>();
	private ItemStack iconItemStack;

	protected CreativeModeTab(Builder builder) {
		this.displayName = builder.displayName;
		this.iconGenerator = builder.iconGenerator;
		this.displayItemsGenerator = builder.displayItemsGenerator;
		this.hasSearchBar = builder.hasSearchBar;
		this.tabsBefore = List.copyOf(builder.tabsBefore);
		this.tabsAfter = List.copyOf(builder.tabsAfter);
	}

	public static Builder builder() {
		return new Builder();
	}

	public Component getDisplayName() {
		return displayName;
	}

	public ItemStack getIconItem() {
		if (iconItemStack == null)
			iconItemStack = iconGenerator.get();
		return iconItemStack;
	}

	public boolean hasSearchBar() {
		return hasSearchBar;
	}

	public List<ResourceLocation> getTabsBefore() {
		return tabsBefore;
	}

	public List<ResourceLocation> getTabsAfter() {
		return tabsAfter;
	}

	public DisplayItemsGenerator getDisplayItemsGenerator() {
		return displayItemsGenerator;
	}

	/** Runs the tab's own item generator (the loader's BuildCreativeModeTabContentsEvent is posted by whoever builds the tabs, and adds through {@link #acceptExtra}). */
	public void buildContents(ItemDisplayParameters parameters) {
		displayItems.clear();
		// Ignores the visibility, so every stack lands in the one list used for both the tab and
		// search, and duplicates are kept; the game's tab keeps separate tab and search sets and
		// rejects the same stack added twice.
		displayItemsGenerator.accept(parameters, (stack, visibility) -> displayItems.add(stack));
	}

	public void acceptExtra(ItemStack stack) {
		displayItems.add(stack);
	}

	public Collection<ItemStack> getDisplayItems() {
		return Collections.unmodifiableList(displayItems);
	}

	public Collection<ItemStack> getSearchTabDisplayItems() {
		return getDisplayItems();
	}

	public boolean contains(ItemStack stack) {
		for (ItemStack s : displayItems)
			if (ItemStack.isSameItemSameComponents(s, stack))
				return true;
		return false;
	}

	public enum TabVisibility {
		PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
	}

	public enum Row {
		TOP, BOTTOM
	}

	public enum Type {
		CATEGORY, INVENTORY, HOTBAR, SEARCH
	}

	public record ItemDisplayParameters(Object enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {
	}

	@FunctionalInterface
	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	@FunctionalInterface
	public interface Output {
		void accept(ItemStack stack, TabVisibility visibility);

		default void accept(ItemStack stack) {
			accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
		}

		default void accept(ItemLike item, TabVisibility visibility) {
			accept(new ItemStack(item), visibility);
		}

		default void accept(ItemLike item) {
			accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
		}

		default void acceptAll(Collection<ItemStack> stacks, TabVisibility visibility) {
			stacks.forEach(s -> accept(s, visibility));
		}

		default void acceptAll(Collection<ItemStack> stacks) {
			acceptAll(stacks, TabVisibility.PARENT_AND_SEARCH_TABS);
		}
	}

	public static class Builder {
		private Component displayName = Component.empty();
		private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
		private DisplayItemsGenerator displayItemsGenerator = (p, o) -> {
		};
		private boolean hasSearchBar;
		private final List<ResourceLocation> tabsBefore = new ArrayList<>();
		private final List<ResourceLocation> tabsAfter = new ArrayList<>();

		public Builder() {
		}

		/**
		 * Row and column are dropped, as are the alignment, title, scroll bar, type and background
		 * settings below, which the game's builder keeps.
		 */
		public Builder(Row row, int column) {
		}

		public Builder title(Component title) {
			this.displayName = title;
			return this;
		}

		public Builder icon(Supplier<ItemStack> icon) {
			this.iconGenerator = icon;
			return this;
		}

		public Builder displayItems(DisplayItemsGenerator generator) {
			this.displayItemsGenerator = generator;
			return this;
		}

		public Builder withSearchBar() {
			this.hasSearchBar = true;
			return this;
		}

		/**
		 * The width is ignored here; NeoForge's builder records it as the search bar width.
		 */
		public Builder withSearchBar(int width) {
			return withSearchBar();
		}

		public Builder alignedRight() {
			return this;
		}

		public Builder hideTitle() {
			return this;
		}

		public Builder noScrollBar() {
			return this;
		}

		public Builder type(Type type) {
			return this;
		}

		public Builder backgroundTexture(ResourceLocation texture) {
			return this;
		}

		public Builder withBackgroundLocation(ResourceLocation texture) {
			return this;
		}

		public Builder withTabsBefore(ResourceLocation... ids) {
			tabsBefore.addAll(List.of(ids));
			return this;
		}

		@SafeVarargs
		public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... keys) {
			for (ResourceKey<CreativeModeTab> k : keys)
				tabsBefore.add(k.location());
			return this;
		}

		public Builder withTabsAfter(ResourceLocation... ids) {
			tabsAfter.addAll(List.of(ids));
			return this;
		}

		@SafeVarargs
		public final Builder withTabsAfter(ResourceKey<CreativeModeTab>... keys) {
			for (ResourceKey<CreativeModeTab> k : keys)
				tabsAfter.add(k.location());
			return this;
		}

		public CreativeModeTab build() {
			return new CreativeModeTab(this);
		}
	}
}
