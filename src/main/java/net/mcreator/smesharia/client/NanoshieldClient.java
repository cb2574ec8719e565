/*
 * Shows nanoshield status at the bottom left of the screen and sends an expand request when both
 * Shift keys are held. Rendering prefers an inventory stack whose custom data has nano_active set.
 * Without one, it takes the first shield found and only draws a cooldown countdown while
 * nano_cd_until is still in the future. Level, HP and the expanded flag come from a copy of the
 * stack's custom-data tag; the level is clamped to 1..10 and then picks the max HP, bar width and
 * numeral. The key handler runs on its own, with a latch that allows one request each time both
 * Shifts become held together.
 */
package net.mcreator.smesharia.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.mcreator.smesharia.init.NanoshieldHandler;
import net.mcreator.smesharia.item.NanoshieldItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side overlay for the Нано-щит: HP bar with level/charge info while active,
 * or the cooldown countdown otherwise. Also hosts the expand-hotkey (both Shift keys).
 */
@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class NanoshieldClient {

    private static final int COL_CYAN   = 0xFF29E0E0;
    private static final int COL_BLUE   = 0xFF4488FF;
    private static final int COL_PURPLE = 0xFFAA44FF;
    private static final int COL_BLACK  = 0xFF888888;
    private static final int COL_RED    = 0xFFFF4444;
    private static final int COL_WHITE  = 0xFFEAFBFF;
    private static final int COL_GRAY   = 0xFFBFC7C9;

    /**
     * Set after a request and cleared only once both keys are no longer held, so holding both
     * Shifts sends a single request.
     */
    private static boolean expandHotkeyLatch = false;

    // ── Hotkey: двойной Shift (Left+Right shift одновременно) ───
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        // Skipped while any screen is open, so typing in chat or menus never triggers the toggle.
        if (mc.player == null || mc.screen != null) return;
        long win = mc.getWindow().getWindow();
        boolean leftShift  = InputConstants.isKeyDown(win, GLFW.GLFW_KEY_LEFT_SHIFT);
        boolean rightShift = InputConstants.isKeyDown(win, GLFW.GLFW_KEY_RIGHT_SHIFT);
        boolean both = leftShift && rightShift;
        // Both key states are polled directly instead of checking the event's key, so the toggle
        // fires on the press of whichever Shift comes second; repeat and release events are
        // ignored.
        if (both && !expandHotkeyLatch && event.getAction() == GLFW.GLFW_PRESS) {
            NanoshieldHandler.requestExpandToggle(mc.player.getUUID());
            expandHotkeyLatch = true;
        } else if (!both) {
            expandHotkeyLatch = false;
        }
    }

    // ── HP bar / charge display ──────────────────────────────────
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null || mc.options.hideGui) return;

        ItemStack shield = findActive(player);
        boolean active = shield != null;
        if (!active) shield = findAny(player);
        if (shield == null) return;

        CompoundTag t = shield.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // A missing or zero level reads as 1, and anything above 10 is held at 10.
        int lvl = Math.max(1, Math.min(10, t.getIntOr("nano_level", 0)));
        int maxHp = hpForLevel(lvl);
        float hp = t.getFloatOr("nano_hp", 0f);
        boolean expanded = t.getBooleanOr("nano_expanded", false);
        // Game time in ticks drives both the cooldown countdown and the low-HP blink.
        long now = mc.level.getGameTime();

        GuiGraphics g = event.getGuiGraphics();
        int x = 6, y = g.guiHeight() - 42;

        // hide bar only when the shield isn't active AND CD has fully expired
        if (!active) {
            long cd = t.getLongOr("nano_cd_until", 0L);
            if (cd > now) {
                // Rounds up to whole seconds at 20 ticks each, so 21 ticks left shows 2 s; once
                // the cooldown has passed, nothing is drawn.
                int secs = (int) Math.ceil((cd - now) / 20.0);
                g.drawString(mc.font,
                        Component.literal("Нанощит: перезарядка " + secs + " с"),
                        x, y + 10, COL_GRAY, true);
            }
            return;
        }

        // HP above the level's maximum gives a fraction over 1; only the bar width clamps it.
        float pct = maxHp > 0 ? hp / maxHp : 0f;
        int col = hpColor(pct, now);

        // text + charge
        int max = shield.getMaxDamage();
        // Charge is the remaining durability as a percentage; for example, 50 damage on a maximum
        // of 200 shows 75%.
        int chargePct = max > 0 ? Math.round((max - shield.getDamageValue()) * 100f / max) : 0;
        String lvlStr = toRoman(lvl);
        // Uses § formatting codes: §a turns the tag green and §r resets the style for the rest of
        // the line.
        String modeStr = expanded ? " §a[РАСШИРЕН]§r" : "";
        g.drawString(mc.font,
                Component.literal("§fНанощит §e" + lvlStr + modeStr + " §7(" + (int) Math.ceil(hp) + "/" + maxHp + ")"),
                x, y, col, true);
        g.drawString(mc.font, Component.literal("Заряд: " + chargePct + "%"), x, y + 10, COL_WHITE, true);

        // HP bar (pure rect), width grows with level
        int barW = switch (lvl) {
            case 4 -> 96;
            case 5 -> 100;
            case 6, 7, 8, 9, 10 -> 104;
            default -> 92;
        };
        int filled = Math.round(barW * Math.min(pct, 1f));
        g.fill(x, y + 21, x + barW, y + 24, 0x55000000);
        g.fill(x, y + 21, x + filled, y + 24, col | 0xFF000000);
        // тик посередине полосы
        if (pct < 0.66f) {
            int mid = barW / 2;
            g.fill(x + mid, y + 21, x + mid + 1, y + 24, 0xAA000000);
        }
    }

    /** Цвет полосы по доле HP; ниже 3% мигает. */
    private static int hpColor(float pct, long tick) {
        if (pct < 0.03f) {
            // The phase advances every 4 ticks, cycling red, amber and gray over 12 ticks.
            int phase = (int) (tick / 4) % 3;
            return phase == 0 ? COL_RED : phase == 1 ? 0xFFFFAA00 : COL_BLACK;
        }
        if (pct < 0.05f) return COL_RED;     // 3–5% красный
        // Exactly 10% still counts in this band because of the <=, while exactly 50% falls through
        // to cyan.
        if (pct <= 0.10f) return COL_BLACK;    // 5–10% чёрный
        if (pct < 0.175f) return COL_PURPLE;    // 10–17.5% фиолетовый
        if (pct < 0.50f)  return COL_BLUE;    // 17.5–50% синий
        return COL_CYAN;                      // 50%+ циан
    }

    private static int hpForLevel(int i) {
        // Max HP per level
        return switch (i) {
            case 1 -> 50;
            case 2 -> 60;
            case 3 -> 75;
            case 4 -> 90;
            case 5 -> 125;
            case 6 -> 160;
            case 7 -> 200;
            case 8 -> 250;
            case 9 -> 310;
            case 10 -> 400;
            default -> 50;
        };
    }

    private static String toRoman(int n) {
        return switch (n) {
            case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; case 5 -> "V";
            case 6 -> "VI"; case 7 -> "VII"; case 8 -> "VIII"; case 9 -> "IX"; case 10 -> "X";
            default -> String.valueOf(n);
        };
    }

    /**
     * Returns the first active shield in slot order, so any later active shields are ignored.
     */
    private static ItemStack findActive(Player player) {
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty() || !(s.getItem() instanceof NanoshieldItem)) continue;
            CompoundTag t = s.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            if (t.getBooleanOr("nano_active", false)) return s;
        }
        return null;
    }

    /**
     * Takes the first nanoshield in slot order, whatever its state.
     */
    private static ItemStack findAny(Player player) {
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty() && s.getItem() instanceof NanoshieldItem) return s;
        }
        return null;
    }
}
