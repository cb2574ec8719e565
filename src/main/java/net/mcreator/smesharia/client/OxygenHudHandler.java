package net.mcreator.smesharia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * HUD overlay for the oxygen grace period. While the warning runs this draws
 * {@code "⚠ НЕТ КИСЛОРОДА! [N]с"} at the top of the screen, then {@code "⚠ УДУШЬЕ!"}
 * when the warning runs out.
 *
 * Driven by status updates through {@link #onStatus}; hides itself 15 ticks after
 * the last update.
 */
@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class OxygenHudHandler {

    /** {@code >= 0} while warning; {@code 0} = choking. */
    private static volatile int graceLeft = -1;
    /** Ticks until the HUD hides (refreshed by status packets). */
    private static volatile int ttl = 0;

    private static final int BASE_Y = 34;

    /**
     * Each status update refreshes the 15-tick lifetime; a value of 0 shows the choking text.
     */
    public static void onStatus(int value) {
        graceLeft = value;
        ttl = 15; // ~0.75s
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // The counter is decremented only while positive; graceLeft is cleared on the tick it
        // reaches zero, hiding the HUD.
        if (ttl > 0 && --ttl == 0) graceLeft = -1;
    }

    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("smesharia", "oxygen_warning"),
                (guiGraphics, deltaTracker) -> render(guiGraphics));
    }

    private static void render(GuiGraphics guiGraphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // Creative and spectator players never see the warning.
        if (mc.player.isCreative() || mc.player.isSpectator()) return;

        // Reads the volatile once so the check and the display use the same value.
        int g = graceLeft;
        if (g < 0) return;

        int width = guiGraphics.guiWidth();
        String title;
        int color;
        if (g == 0) {
            title = "⚠ УДУШЬЕ!";
            color = 0xFFFF3030;
        } else {
            // Ticks are rounded up to whole seconds, e.g. 1 tick shows 1 s and 21 ticks shows 2 s.
            int secs = (g + 19) / 20; // ceil
            title = "⚠ НЕТ КИСЛОРОДА! " + secs + "с";
            color = 0xFFFFD000;
        }
        Component head = Component.literal(title);
        Component sub = Component.literal("Требуется полный герметизированный комплект брони");

        int hx = (width - mc.font.width(head)) / 2;
        int sx = (width - mc.font.width(sub)) / 2;
        guiGraphics.drawString(mc.font, head, hx, BASE_Y, color, true);
        guiGraphics.drawString(mc.font, sub, sx, BASE_Y + 11, 0xFFFFFFFF, true);
    }
}
