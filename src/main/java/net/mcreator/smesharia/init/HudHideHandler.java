/*
 * On the client, while the GUI is hidden (the hideGui option that F1 toggles), cancels rendering
 * of every GUI layer whose id is in the smesharia namespace. Layers in other namespaces are not
 * touched here.
 */
package net.mcreator.smesharia.init;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

/**
 * Скрывает HUD мода при F1.
 *
 * Подход: отменяем рендер ВСЕХ слоёв с неймспейсом "smesharia".
 */
@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class HudHideHandler {

    @SubscribeEvent
    public static void onLayer(RenderGuiLayerEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        if (!mc.options.hideGui) return;

        ResourceLocation layer = event.getName();
        if (layer.getNamespace().equals("smesharia")) {
            event.setCanceled(true);
        }
    }
}
