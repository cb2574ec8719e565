package net.mcreator.smesharia.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.network.FriendlyByteBuf;

import net.mcreator.smesharia.init.SmeshariaModMenus;

/**
 * The generator's menu under the name its block entity opens: the same slots and status panel as
 * {@link OxygengeneratorguiMenu}.
 */
public class GeneratorofoxygenmenushkaMenu extends OxygengeneratorguiMenu {
	public GeneratorofoxygenmenushkaMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		// Only the menu type differs. Slots, data and the status getters come from the parent.
		super(SmeshariaModMenus.GENERATOROFOXYGENMENUSHKA.get(), id, inv, extraData);
	}
}
