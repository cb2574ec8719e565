/*
 *    MCreator note: This file will be REGENERATED on each build.
 */
package net.mcreator.smesharia.init;

import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.core.registries.Registries;

import net.mcreator.smesharia.world.inventory.PrivetstvieMenu;
import net.mcreator.smesharia.world.inventory.PokaPokaGoodbyeMenu;
import net.mcreator.smesharia.world.inventory.OxygengeneratorguiMenu;
import net.mcreator.smesharia.world.inventory.GeneratorofoxygenmenushkaMenu;
import net.mcreator.smesharia.world.inventory.GGInfoMenu;
import net.mcreator.smesharia.world.inventory.GGInfo2Menu;
import net.mcreator.smesharia.world.inventory.CompressorGUIMenu;
import net.mcreator.smesharia.SmeshariaMod;

/**
 * No file overview applies here. Registers seven menu types under the mod id.
 * IMenuTypeExtension.create wraps each constructor in a factory that also receives the extra data
 * buffer written when the menu is opened, so the client side can rebuild the menu from that data.
 */
public class SmeshariaModMenus {
	/**
	 * Entries only exist once this register is attached to the mod event bus.
	 */
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.MENU, SmeshariaMod.MODID);
	/**
	 * The registry name becomes the menu's id, so renaming one changes which id screens and saved
	 * references have to use.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<CompressorGUIMenu>> COMPRESSOR_GUI = REGISTRY.register("compressor_gui", () -> IMenuTypeExtension.create(CompressorGUIMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<GGInfoMenu>> GG_INFO = REGISTRY.register("gg_info", () -> IMenuTypeExtension.create(GGInfoMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<GGInfo2Menu>> GG_INFO_2 = REGISTRY.register("gg_info_2", () -> IMenuTypeExtension.create(GGInfo2Menu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<PrivetstvieMenu>> PRIVETSTVIE = REGISTRY.register("privetstvie", () -> IMenuTypeExtension.create(PrivetstvieMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<PokaPokaGoodbyeMenu>> POKA_POKA_GOODBYE = REGISTRY.register("poka_poka_goodbye", () -> IMenuTypeExtension.create(PokaPokaGoodbyeMenu::new));
	/**
	 * This and the next entry are separate menu types, and each has its own client screen;
	 * GeneratorofoxygenmenushkaScreen reuses OxygengeneratorguiScreen's drawing.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<OxygengeneratorguiMenu>> OXYGENGENERATORGUI = REGISTRY.register("oxygengeneratorgui", () -> IMenuTypeExtension.create(OxygengeneratorguiMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<GeneratorofoxygenmenushkaMenu>> GENERATOROFOXYGENMENUSHKA = REGISTRY.register("generatorofoxygenmenushka", () -> IMenuTypeExtension.create(GeneratorofoxygenmenushkaMenu::new));
}
