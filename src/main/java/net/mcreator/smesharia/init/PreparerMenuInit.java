/*
 * Registers the menu type for the preparer GUI with the game's menu registry, under the mod's
 * namespace, when the registry event fires.
 */
package net.mcreator.smesharia.init;

import net.mcreator.smesharia.world.inventory.PreparerGUIMenu;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "smesharia")
public class PreparerMenuInit {

    /**
     * Stays null until the registration callback below has run, so nothing may read it before
     * menus are registered.
     */
    public static MenuType<PreparerGUIMenu> PREPARER_GUI;

    @SubscribeEvent
    public static void registerMenus(RegisterEvent event) {
        event.register(Registries.MENU, helper -> {
	PREPARER_GUI = IMenuTypeExtension.create(PreparerGUIMenu::new);
	helper.register(ResourceLocation.fromNamespaceAndPath("smesharia", "preparer_gui"), PREPARER_GUI);
        });
    }
}
