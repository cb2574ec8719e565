// Stand-in for the game's class net.minecraft.client.gui.screens.MenuScreens, written from the mod's calls.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Screen factories by menu type (RegisterMenuScreensEvent fills it); create opens the screen. */
public class MenuScreens {
	private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

	public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
		if (SCREENS.containsKey(type))
			throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
		SCREENS.put(type, factory);
	}

	public static boolean hasScreen(MenuType<?> type) {
		return SCREENS.containsKey(type);
	}

	@SuppressWarnings("unchecked")
	public static <M extends AbstractContainerMenu> ScreenConstructor<M, ?> getConstructor(MenuType<?> type) {
		return (ScreenConstructor<M, ?>) SCREENS.get(type);
	}

	/**
	 * Opens the screen registered for the menu's type on the client (Minecraft.setScreen) and
	 * returns it, or null when none is registered.
	 */
	public static <M extends AbstractContainerMenu> Screen create(M menu, Inventory inventory, Component title) {
		ScreenConstructor<M, ?> ctor = getConstructor(menu.getType());
		// No warning here; the game logs one when no screen is registered for the type.
		if (ctor == null)
			return null;
		Screen screen = ctor.create(menu, inventory, title);
		Minecraft mc = Minecraft.getInstance();
		if (mc.player != null)
			mc.player.containerMenu = menu;
		mc.setScreen(screen);
		mc.onMenuOpened(menu);
		return screen;
	}

	@FunctionalInterface
	public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
		U create(T menu, Inventory inventory, Component title);
	}
}
