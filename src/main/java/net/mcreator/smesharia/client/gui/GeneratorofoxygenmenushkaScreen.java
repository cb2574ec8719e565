package net.mcreator.smesharia.client.gui;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.network.chat.Component;

import net.mcreator.smesharia.world.inventory.GeneratorofoxygenmenushkaMenu;

/**
 * The generator's screen under the name its menu is bound to: the status panel of
 * {@link OxygengeneratorguiScreen}.
 */
public class GeneratorofoxygenmenushkaScreen extends OxygengeneratorguiScreen {
	/**
	 * The menu goes straight to the parent constructor, so this menu type must fit the parent's
	 * menu parameter.
	 */
	public GeneratorofoxygenmenushkaScreen(GeneratorofoxygenmenushkaMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
	}
}
