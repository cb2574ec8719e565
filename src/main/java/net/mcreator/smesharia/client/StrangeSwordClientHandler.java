package net.mcreator.smesharia.client;

import net.mcreator.smesharia.init.StrangeSwordHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/** Renders a shield icon above the hotbar once 13 s have passed since the player was last hurt. */
@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class StrangeSwordClientHandler {

    private static long lastDamageMs = 0L;
    private static int  prevHurtTime = 0;
    /**
     * The shown code never reads this constant.
     */
    private static final long SHIELD_MS  = 10_000L;
    private static final long APPEAR_MS  = 13_000L;  // delay after last damage before the shield is drawn
    private static final ItemStack SHIELD_STACK = new ItemStack(Items.SHIELD);

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) return;
        if (mc.options.hideGui) return;

        StrangeSwordHandler.SwordLevel sword = StrangeSwordHandler.getSwordLevel(player);
        if (sword == StrangeSwordHandler.SwordLevel.NONE) return;

        // Detect damage via hurtTime
        int curHurt = player.hurtTime;
        // A rise in hurtTime marks a fresh hit; when hurtTime only counts down, the timestamp is
        // not changed.
        if (curHurt > prevHurtTime) lastDamageMs = System.currentTimeMillis();
        // This is updated only while a sword level is present, so hits taken without the sword are
        // not recorded.
        prevHurtTime = curHurt;

        long elapsed = System.currentTimeMillis() - lastDamageMs;
        // Before any hit lastDamageMs is 0, so elapsed is huge and the shield is drawn at once.
        if (elapsed < APPEAR_MS) return;

        GuiGraphics g = event.getGuiGraphics();
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();

        // Shield at  X = (sw/2) - 8,  Y = sh - 68
        int ix = sw / 2 - 8;
        // This places the shield 68 scaled pixels above the bottom edge, over the hotbar.
        int iy = sh - 68;
        g.renderItem(SHIELD_STACK, ix, iy);

        // Checkmark to the right of shield, coloured by HP tier
        StrangeSwordHandler.HpTier tier = StrangeSwordHandler.getHpTier(player);
        final int checkColor = switch (tier) {
            case LOW_1 -> 0xFF5555;   // red
            case LOW_4 -> 0xFFAA00;   // orange
            case LOW_8 -> 0xFFFF55;   // yellow
            default    -> 0x55FF55;   // green
        };
        // The check mark sits 17 pixels right of the 16-pixel item icon and is drawn with a
        // shadow.
        g.drawString(mc.font, Component.literal("\u2714").withStyle(s -> s.withColor(checkColor)), ix + 17, iy + 5, checkColor, true);
    }
}
