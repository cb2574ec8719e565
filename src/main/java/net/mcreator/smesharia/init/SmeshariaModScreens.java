/*
 * Binds each of seven menu types to the client screen class that opens for it, so when the server
 * opens a menu of one of these types, the client builds the matching screen. Also declares an
 * interface for pushing element state into a screen.
 */
package net.mcreator.smesharia.init;

import net.mcreator.smesharia.client.gui.CompressorGUIScreen;
import net.mcreator.smesharia.client.gui.GGInfo2Screen;
import net.mcreator.smesharia.client.gui.GGInfoScreen;
import net.mcreator.smesharia.client.gui.GeneratorofoxygenmenushkaScreen;
import net.mcreator.smesharia.client.gui.OxygengeneratorguiScreen;
import net.mcreator.smesharia.client.gui.PokaPokaGoodbyeScreen;
import net.mcreator.smesharia.client.gui.PrivetstvieScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(Dist.CLIENT)
public class SmeshariaModScreens {
	@SubscribeEvent
	public static void clientLoad(RegisterMenuScreensEvent event) {
		// The screen constructor must accept the menu, the player inventory and the title, with
		// the menu matching this type's menu class.
		event.register(SmeshariaModMenus.COMPRESSOR_GUI.get(), CompressorGUIScreen::new);
		event.register(SmeshariaModMenus.GG_INFO.get(), GGInfoScreen::new);
		event.register(SmeshariaModMenus.GG_INFO_2.get(), GGInfo2Screen::new);
		event.register(SmeshariaModMenus.PRIVETSTVIE.get(), PrivetstvieScreen::new);
		event.register(SmeshariaModMenus.POKA_POKA_GOODBYE.get(), PokaPokaGoodbyeScreen::new);
		event.register(SmeshariaModMenus.OXYGENGENERATORGUI.get(), OxygengeneratorguiScreen::new);
		event.register(SmeshariaModMenus.GENERATOROFOXYGENMENUSHKA.get(), GeneratorofoxygenmenushkaScreen::new);
	}

	/**
	 * Lets a caller update a screen element picked by elementType and name; elementState is a
	 * plain Object, so the receiving code must cast it to the type that element expects.
	 */
	public interface ScreenAccessor {
		void updateMenuState(int elementType, String name, Object elementState);
	}
}
