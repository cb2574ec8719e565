/*
 * Registers a HUD layer above the hotbar that prints a fixed red frostbite warning. It shows only
 * when the player is in smesharia:luchezar or smesharia:centra_alphara and their frozen-ticks
 * counter is positive. The layer keeps no state and rechecks these conditions every time it
 * renders. That makes the player's frozen ticks the only thing that turns the banner on or off.
 */
package net.mcreator.smesharia.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Warning banner shown on Luchezar / Centra Alphara while the player is freezing.
 * Red text just above the hotbar region.
 */
@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class FrostbiteOverlay {

    private static final ResourceLocation LAYER = ResourceLocation.fromNamespaceAndPath("smesharia", "frostbite_warning");
    private static final ResourceLocation LUCHEZAR = ResourceLocation.fromNamespaceAndPath("smesharia", "luchezar");
    private static final ResourceLocation CENTRA = ResourceLocation.fromNamespaceAndPath("smesharia", "centra_alphara");
    /**
     * The message is a literal component, so it is shown as written regardless of the client
     * language.
     */
    private static final Component TEXT = Component.literal("ОБМОРОЖЕНИЕ! Срочно найдите источник света!");

    @SubscribeEvent
    public static void onRegisterLayers(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.HOTBAR, LAYER, FrostbiteOverlay::render);
    }

    private static void render(GuiGraphics gg, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) return;
        // Like the vanilla HUD, the banner is hidden when the GUI is toggled off.
        if (mc.options.hideGui) return;

        ResourceLocation dim = mc.level.dimension().location();
        // Any other dimension suppresses the banner, even if the player is freezing there.
        if (!dim.equals(LUCHEZAR) && !dim.equals(CENTRA)) return;

        // Only shown while the player's frozen-ticks counter is above zero.
        if (player.getTicksFrozen() <= 0) return;

        int textWidth = mc.font.width(TEXT);
        int x = (gg.guiWidth() - textWidth) / 2;
        // The text is centred 70 pixels above the bottom. The heat gauge label draws near this
        // height only on smesharia:dirtyplanet, a dimension this layer ignores.
        int y = gg.guiHeight() - 70;
        // The colour is opaque red in ARGB, drawn with a shadow for contrast.
        gg.drawString(mc.font, TEXT, x, y, 0xFFFF3030, true);
    }
}
