/*
 * Tracks a client-side heat value on smesharia:dirtyplanet and draws it as a gauge above the
 * hotbar. The tick handler is the only writer of the static heat and onPlanet fields. The render
 * layer only reads them, so the gauge shows whatever the latest unpaused tick left behind. Leaving
 * the dimension resets heat to zero.
 */
package net.mcreator.smesharia.client;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Шкала тепла на "Грязной Планете".
 * Тепло растёт, пока игрок под открытым небом, и остывает в остальное время.
 */
@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class DirtyPlanetHeatOverlay {

    public static final String DIM = "smesharia:dirtyplanet";
    public static final int HEAT_MAX = 200;
    public static final int HEAT_GAIN = 1;
    /**
     * Heat moves by whole steps each tick: +1 while exposed and −3 otherwise. Filling from 0 to
     * 200 takes 200 exposed ticks, and draining a full gauge takes about 67 sheltered ticks.
     */
    public static final int HEAT_LOSS = 3;

    /**
     * Stays within 0..HEAT_MAX because of the min and max clamps in onClientTick.
     */
    private static float heat = 0f;
    private static boolean onPlanet = false;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        net.minecraft.client.player.LocalPlayer player = mc.player;
        net.minecraft.client.multiplayer.ClientLevel level = mc.level;

        // While paused, neither heat nor onPlanet changes, so the gauge freezes in place.
        if (player == null || level == null || mc.isPaused()) return;

        // The dimension id is compared as a string against DIM, e.g. "smesharia:dirtyplanet".
        onPlanet = level.dimension().location().toString().equals(DIM);
        if (!onPlanet) {
            heat = 0f;
            return;
        }

        boolean exposed = isExposed(level, player);

        if (exposed) {
            heat = Math.min(HEAT_MAX, heat + HEAT_GAIN);
        } else {
            heat = Math.max(0f, heat - HEAT_LOSS);
        }
    }

    /**
     * Exposure requires all of these: day time within the day below 12300, no rain, and the player
     * neither in nor under water. Only then does the sky check below decide. Day time 36000
     * becomes 12000 after the modulo, which passes.
     */
    private static boolean isExposed(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player) {
        // Ясный день (время < 12300 и без дождя) и игрок не в воде
        long time = level.getDayTime() % 24000L;
        // Only then does the sky check decide exposure.
        if (time < 12300L && !level.isRaining() && !player.isInWater() && !player.isUnderWater()) {
            // Видим небо?
            net.minecraft.core.BlockPos head = net.minecraft.core.BlockPos.containing(player.getEyePosition());
            // Sky visibility is tested at the block containing the player's eye position, so a
            // roof above the head counts as shade.
            return level.canSeeSky(head);
        }
        return false;
    }

    @SubscribeEvent
    public static void onRegisterLayers(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.HOTBAR,
                ResourceLocation.fromNamespaceAndPath("smesharia", "heat_gauge"),
                DirtyPlanetHeatOverlay::render);
    }

    public static void render(net.minecraft.client.gui.GuiGraphics g,
                              net.minecraft.client.DeltaTracker delta) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        // Nothing is drawn at zero heat, so the gauge appears only after the first exposed tick.
        if (mc.player == null || mc.options.hideGui || !onPlanet) return;
        if (heat <= 0f) return;

        int screenW = g.guiWidth();
        int screenH = g.guiHeight();
        int barW = 80;
        int barH = 6;
        int barX = (screenW - barW) / 2;
        int barY = screenH - 62;

        // heat is a float, so this division is not integer division. For example, heat 150 gives
        // pct 0.75 and filled = 60 of the 80 pixels.
        float pct = Math.min(1f, heat / HEAT_MAX);
        int filled = (int)(barW * pct);

        // Цвет: синий→жёлтый→красный
        int color;
        // In the first half the colour goes from blue to yellow: red 0x33→0xFF, green 0x99→0xDD,
        // blue 0xFF→0x33. At pct 0.25, t = 0.5 gives 0x99BB99.
        if (pct < 0.5f) {
            float t = pct / 0.5f;
            color = 0xFF000000
                    | ((int)(0x33 + t * (0xFF - 0x33)) << 16)
                    | ((int)(0x99 + t * (0xDD - 0x99)) << 8)
                    | (int)(0xFF + t * (0x33 - 0xFF));
        } else {
            // In the second half red stays 0xFF and blue 0x33 while green falls 0xDD→0x33, so pct
            // 1 gives 0xFF3333.
            float t = (pct - 0.5f) / 0.5f;
            color = 0xFF000000
                    | (0xFF << 16)
                    | ((int)(0xDD + t * (0x33 - 0xDD)) << 8)
                    | 0x33;
        }

        // Фон шкалы
        g.fill(barX - 1, barY - 1, barX + barW + 1, barY + barH + 1, 0xAA000000);
        // The layers are drawn in order: border, grey track, then fill. Changing that order would
        // hide the fill.
        g.fill(barX, barY, barX + barW, barY + barH, 0xFF3A3A3A);
        // Заполнение
        g.fill(barX, barY, barX + filled, barY + barH, color);

        // Надпись
        String label = pct >= 1f ? "⚠ ПЕРЕГРЕВ" : "Жара";
        // The label is centred 10 pixels above the bar in the fill colour. The overheat text
        // appears only when heat has reached HEAT_MAX.
        int tw = mc.font.width(label);
        g.drawString(mc.font, label, (screenW - tw) / 2, barY - 10, color, true);
    }
}
