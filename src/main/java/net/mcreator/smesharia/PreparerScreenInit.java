/*
 * Runs only on the client and binds the "preparer" menu type to its screen, so that opening that
 * menu shows PreparerGUIScreen.
 */
package net.mcreator.smesharia;

import net.mcreator.smesharia.client.gui.PreparerGUIScreen;
import net.mcreator.smesharia.init.PreparerMenuInit;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class PreparerScreenInit {

    // Используем конструктор для создания экрана
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The constructor reference serves as the screen factory, so PreparerGUIScreen's
        // constructor must take the menu, the player inventory and the title.
        event.register(PreparerMenuInit.PREPARER_GUI, PreparerGUIScreen::new);
    }
}
