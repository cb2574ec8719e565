package net.mcreator.smesharia;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

/**
 * Registered without a modid, unlike the gravity classes.
 */
@EventBusSubscriber
public class MyphriMuromasaBlock {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// The created instance is discarded; this call has no effect beyond running the
		// constructor.
		new MyphriMuromasaBlock();
	}

	@EventBusSubscriber
	private static class MyphriMuromasaBlockForgeBusEvents {
		/**
		 * An empty handler that does nothing on server start.
		 */
		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
		}
	}

	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {
	}
}
