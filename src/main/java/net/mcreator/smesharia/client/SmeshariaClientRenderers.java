/*
 * Registers the client renderer for the oxygen generator block entity during renderer
 * registration.
 */
package net.mcreator.smesharia.client;

import net.mcreator.smesharia.client.renderer.OxygenGeneratorRenderer;
import net.mcreator.smesharia.init.SmeshariaModBlockEntities;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(value = Dist.CLIENT, modid = "smesharia")
public class SmeshariaClientRenderers {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference acts as the renderer provider, which the game calls with a
        // renderer context to create the renderer.
        event.registerBlockEntityRenderer(SmeshariaModBlockEntities.OXYGEN_GENERATOR.get(),
                OxygenGeneratorRenderer::new);
    }
}
