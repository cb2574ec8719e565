/*
 * Draws a HUD panel for a nanogun held in either hand and kicks the camera upward after each shot.
 * On every GUI render it reads level, ammo, mode and charge values from the stack through
 * NanogunHandler. It compares ammo and level with the previous frame's values kept in static
 * fields and sets flash intensities that then decay frame by frame. A drop in ammo adds to
 * recoilPitch, which the camera-angle handler subtracts from the view pitch and eases back to
 * zero, so the two handlers share that field. All fades and decays step once per render call, so
 * their speed follows the frame rate.
 */
package net.mcreator.smesharia.client;

import net.mcreator.smesharia.init.NanogunHandler;
import net.mcreator.smesharia.item.NanogunItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class NanogunClient {

    // ── Palette ─────────────────────────────────────────────────
    private static final int COL_CYAN   = 0xFF29E0E0;
    private static final int COL_GOLD   = 0xFFFFD700;
    private static final int COL_PURP   = 0xFFAA44FF;
    private static final int COL_BLUE   = 0xFF44AAFF;
    private static final int COL_EPIC   = 0xFFFF44FF;
    private static final int COL_ORANGE = 0xFFFF8800;
    private static final int COL_RED    = 0xFFFF4444;
    private static final int COL_WHITE  = 0xFFFFFFFF;
    private static final int COL_GRAY   = 0xFFBBBBBB;

    // ── HUD lerp state ───────────────────────────────────────────
    private static int   prevAmmo      = -1;
    /**
     * A value of -1 marks "no previous frame", so the first frame after the gun appears cannot
     * trigger a flash or recoil from a stale comparison.
     */
    private static int   prevLevel     = -1;
    private static float reloadFlash   =  0f;   // brief flash when reloading
    private static float emptyFlash    =  0f;   // flash when empty
    private static float levelFlash    =  0f;   // flash when level up
    private static float chargeAnim    =  0f;   // 0..1 pulsing while charging
    /**
     * Rises by 0.12 per frame while a gun is held and drifts toward 0 otherwise; nothing is drawn
     * without a gun, so the decayed value only sets where the next fade-in starts.
     */
    private static float hudAlpha      =  0f;   // smooth show/hide

    // ── Recoil smooth ────────────────────────────────────────────
    private static float recoilPitch   =  0f;

    // ─────────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.options.hideGui) return;

        ItemStack gun = findNanogun(player);
        // Resetting both previous values stops a swap to a different gun from reading as a reload,
        // a shot or a level-up.
        if (gun == null) {
            // Fade out HUD when no gun
            hudAlpha = Mth.lerp(0.08f, hudAlpha, 0f);
            prevAmmo = -1;
            prevLevel = -1;
            return;
        }

        // ── Читаем данные ────────────────────────────────────────
        int     lv        = NanogunHandler.getLevel(gun);
        int     ammo      = NanogunHandler.getAmmo(gun);
        // The array is indexed directly by level, so the level read from the stack must lie within
        // the array's bounds.
        int     maxAmmo   = NanogunHandler.MAX_AMMO_LV[lv];
        int     mode      = NanogunHandler.getMode(gun);
        boolean flaming   = NanogunHandler.getNbt(gun, "nanogun_flaming") == 1;
        boolean charging  = NanogunHandler.getNbt(gun, "nanogun_charging") == 1;
        int     chargeVal = NanogunHandler.getNbt(gun, "nanogun_charge");

        // ── Flash / recoil effects ───────────────────────────────
        if (prevAmmo >= 0) {
            if (ammo > prevAmmo)     reloadFlash = 1.0f;   // зарядка прошла
            if (ammo == 0)           emptyFlash  = 1.0f;   // обнулился
            // Recoil is detected once per frame however many rounds were spent; for example, two
            // quick shots in the default mode give 2.5 and then at most 5, while mode 2 jumps by 7
            // up to a cap of 9.
            if (ammo < prevAmmo) {
                // отдача при выстреле, сила зависит от режима
                if (mode == 2) recoilPitch = Math.min(recoilPitch + 7f, 9f);
                else if (mode == 1) recoilPitch = Math.min(recoilPitch + 0.6f, 2.5f);
                else recoilPitch = Math.min(recoilPitch + 2.5f, 5f);
            }
        }
        if (prevLevel >= 0 && lv > prevLevel) levelFlash = 1.0f;
        prevAmmo = ammo;
        prevLevel = lv;

        // Subtraction happens on the same frame a flash is set, so a fresh flash starts drawing at
        // 0.93, 0.96 or 0.975; reload fades in about 15 frames, empty in 25 and level-up in 40.
        reloadFlash = Math.max(0f, reloadFlash - 0.07f);
        emptyFlash  = Math.max(0f, emptyFlash  - 0.04f);
        levelFlash  = Math.max(0f, levelFlash  - 0.025f);

        if (charging) {
            // Sine of milliseconds over 150 gives a period of about 942 ms, mapped into the range
            // 0..1.
            chargeAnim = (float)(0.5 + 0.5 * Math.sin(System.currentTimeMillis() / 150.0));
        } else {
            chargeAnim = 0f;
        }

        // fade in
        hudAlpha = Math.min(1f, hudAlpha + 0.12f);

        // ── Коорд холста ──────────────────────────────────────────
        GuiGraphics g = event.getGuiGraphics();
        int sw   = g.guiWidth();
        int sh   = g.guiHeight();
        Font f   = mc.font;
        boolean hasChargeBar = (mode == 2);

        // Центральная панель внизу экрана
        int panelW = 160;
        // The panel grows by 12 px for the charge bar and its top moves up by the same 12, so the
        // bottom edge stays at sh - 44 in both layouts.
        int panelH = 46 + (hasChargeBar ? 12 : 0);
        int cx     = sw / 2;
        int py     = sh - 90 - (hasChargeBar ? 12 : 0);
        int px     = cx - panelW / 2;

        // ── Цветовая тема по уровню ──────────────────────────────
        int theme = getThemeColor(lv);
        // Mix with level-up flash
        if (levelFlash > 0f) theme = blendColor(theme, COL_WHITE, levelFlash);

        // Фон панели (полупрозрачный тёмный)
        int bgAlpha = (int)(hudAlpha * 0x99);  // 60%
        // The fixed dark-blue RGB gets the faded alpha OR-ed into its top byte.
        g.fill(px - 4, py - 4, px + panelW + 4, py + panelH + 4, (bgAlpha << 24) | 0x001122);

        // Рамка с прогрессией цвета
        int borderAlpha = (int)(hudAlpha * 0xCC);
        int border = (borderAlpha << 24) | (theme & 0xFFFFFF);
        drawBorder(g, px - 4, py - 4, px + panelW + 4, py + panelH + 4, border);

        // ── Заголовок: уровень + патроны ────────────────────────
        int textAlpha = (int)(hudAlpha * 0xFF);
        // Level 0 shows no numeral; higher levels index ROMAN by the same level value.
        String levelStr = lv > 0 ? " " + NanogunItem.ROMAN[lv] : "";
        String title;
        if (ammo == 0) {
            title = "Нано-пушка" + levelStr + " — РАЗРЯЖЕНА";
        } else {
            title = "Нано-пушка" + levelStr + "   " + ammo + " / " + maxAmmo;
        }

        int titleColor;
        if (ammo == 0) {
            titleColor = emptyFlash > 0.5f ? COL_RED : 0xFFAA2222;
        } else if (reloadFlash > 0.6f) {
            // Only the first five frames after a recharge pass the 0.6 test (0.93, 0.86, 0.79,
            // 0.72, 0.65).
            titleColor = COL_WHITE;   // momentary white flash on recharge
        } else {
            titleColor = theme;
        }
        titleColor = applyAlpha(titleColor, textAlpha);
        g.drawString(f, title, cx - f.width(title) / 2, py + 2, titleColor, false);

        // ── Строка режима ────────────────────────────────────────
        String modeStr;
        if (mode == 1) {
            modeStr = flaming ? "🔥 Огнемёт  [ВКЛ]" : "🔥 Огнемёт  [выкл]";
        } else if (mode == 2) {
            // A charge of 40 counts as full; integer math turns a charge of 30 into 75%.
            modeStr = charging ? "💥 Удар  [" + (chargeVal * 100 / 40) + "%]"
                               : "💥 Удар  [ПКМ — зарядить]";
        } else {
            modeStr = "⚡ Луч";
        }
        // Orange appears only when the flamethrower is on; mode 2 is gold and the rest are gray.
        int modeColor = (mode == 1 && flaming)
                ? applyAlpha(COL_ORANGE, textAlpha)
                : applyAlpha(mode == 2 ? COL_GOLD : COL_GRAY, textAlpha);
        g.drawString(f, modeStr, cx - f.width(modeStr) / 2, py + 13, modeColor, false);

        // ── Шкала боезапаса ──────────────────────────────────────
        int barW = panelW;
        int barH = 8;
        int barX = px;
        int barY = py + 24;

        // Трек (полупрозрачный)
        g.fill(barX, barY, barX + barW, barY + barH, 0x44FFFFFF);

        // Заполненная часть
        int filled = maxAmmo > 0 ? Math.round((float) barW * ammo / maxAmmo) : 0;
        if (filled > 0) {
            int barColor = computeBarColor(lv, ammo, maxAmmo, reloadFlash, emptyFlash);
            barColor = applyAlpha(barColor, textAlpha);
            g.fill(barX, barY, barX + filled, barY + barH, barColor);

            // Блик поверх при перезарядке
            if (reloadFlash > 0f) {
                int glowA = (int)(reloadFlash * 0x88);
                g.fill(barX, barY, barX + filled, barY + 2, (glowA << 24) | 0xFFFFFF);
            }
        }

        // Риски-делители по одному на каждый заряд
        int perFuse = NanogunHandler.getPerFuse(lv);
        // The bar is split into divCount equal segments with one fewer tick; for example, a
        // maximum of 32 with 8 per charge gives ticks at 40, 80 and 120 px.
        int divCount = maxAmmo / perFuse;
        for (int i = 1; i < divCount; i++) {
            int dx = barX + barW * i / divCount;
            g.fill(dx - 1, barY, dx, barY + barH, applyAlpha(0x000000, (int)(hudAlpha * 0xC8)));
        }

        // ── Шкала зарядки удара ───────────────────────────────────
        if (hasChargeBar) {
            int chBarY = barY + 10;
            g.fill(barX, chBarY, barX + barW, chBarY + 5, 0x33FFFFFF);
            // Each charge point is 4 px of the 160 px bar, so a charge of 20 fills 80 px.
            int chFill = chargeVal * barW / 40;
            if (chFill > 0) {
                // While charging, the fill pulses from gold up to 40% toward white; stored charge
                // without charging shows red.
                int chColor = charging
                        ? applyAlpha(blendColor(COL_GOLD, COL_WHITE, chargeAnim * 0.4f), textAlpha)
                        : applyAlpha(COL_RED, textAlpha);
                g.fill(barX, chBarY, barX + chFill, chBarY + 5, chColor);
            }
            String chLabel = chargeVal >= 40 ? "ЗАРЯЖЕНО!" : (charging ? "Зарядка..." : "Нужна зарядка (×4 заряда)");
            int chLabelColor = applyAlpha(chargeVal >= 40 ? COL_WHITE : COL_GOLD, (int)(hudAlpha * 0xC8));
            g.drawString(f, chLabel, cx - f.width(chLabel) / 2, chBarY + 7, chLabelColor, false);
        }

        // ── Подсказка ────────────────────────────────────────────
        int hintY = py + panelH - 8;
        String hint;
        if (ammo == 0) {
            hint = "Shift+ПКМ — зарядить (Зачиститель миров)";
        } else if (ammo <= perFuse) {
            hint = "Shift+ПКМ — +зарядов  |  ПКМ — выстрел";
        } else {
            hint = (mode == 1)
                    ? "ПКМ — вкл/выкл  |  Shift+ЛКМ — смена режима"
                    : "ПКМ — выстрел  |  Shift+ЛКМ — режим  |  Shift+ПКМ — улучшение";
        }
        int hintColor = applyAlpha(0xBBBBBB, (int)(hudAlpha * 0xB4));
        g.drawString(f, hint, cx - f.width(hint) / 2, hintY, hintColor, false);
    }

    // ── Плавная камера при отдаче ────────────────────────────────
    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (recoilPitch <= 0f) return;
        // Lowering pitch turns the view upward; the offset changes only this frame's camera angle,
        // not the player's rotation.
        event.setPitch(event.getPitch() - recoilPitch);
        // Плавно возвращаем pitch
        recoilPitch = Mth.lerp(0.18f, recoilPitch, 0f);
        if (recoilPitch < 0.02f) recoilPitch = 0f;
    }

    // ── Вспомогательные методы ───────────────────────────────────

    static int getThemeColor(int lv) {
        // Levels 0–2 are cyan, 3–5 gold, 6–7 purple, 8–9 blue and 10 or more the top colour.
        if (lv >= 10) return COL_EPIC;
        if (lv >= 8)  return COL_BLUE;
        if (lv >= 6)  return COL_PURP;
        if (lv >= 3)  return COL_GOLD;
        return COL_CYAN;
    }

    private static int computeBarColor(int lv, int ammo, int maxAmmo, float reloadFlash, float emptyFlash) {
        if (ammo == 0) return COL_RED;
        // The low-ammo threshold is an eighth of capacity but never below 4; for example, 64 gives
        // 8 and 20 gives 4.
        int threshold = Math.max(4, maxAmmo / 8);
        if (ammo <= threshold) return COL_ORANGE;
        if (reloadFlash > 0.5f) {
            // Maps flash 0.5..1 onto a white blend of 0..1, so a fresh 0.93 flash gives t = 0.86;
            // below 0.5 the plain theme shows.
            float t = (reloadFlash - 0.5f) * 2f;
            return blendColor(getThemeColor(lv), COL_WHITE, t);
        }
        return getThemeColor(lv);
    }

    /**
     * Blends each RGB channel linearly, ignores both inputs' alpha and returns an opaque colour; t
     * = 0 yields a and t = 1 yields b.
     */
    private static int blendColor(int a, int b, float t) {
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int r = (int)(ar + (br - ar) * t);
        int g2 = (int)(ag + (bg - ag) * t);
        int bl = (int)(ab + (bb - ab) * t);
        return 0xFF000000 | ((r & 0xFF) << 16) | ((g2 & 0xFF) << 8) | (bl & 0xFF);
    }

    private static int applyAlpha(int argb, int alpha) {
        // Replaces only the top byte, so any alpha already in argb is dropped.
        return (argb & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /**
     * Draws a one-pixel outline just inside the rectangle, using four fills.
     */
    private static void drawBorder(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        g.fill(x1,      y1,      x2,     y1 + 1, color); // top
        g.fill(x1,      y2 - 1,  x2,     y2,     color); // bottom
        g.fill(x1,      y1,      x1 + 1, y2,     color); // left
        g.fill(x2 - 1,  y1,      x2,     y2,     color); // right
    }

    /**
     * The main hand wins when both hands hold a nanogun; null means neither does.
     */
    private static ItemStack findNanogun(Player player) {
        ItemStack main = player.getMainHandItem();
        if (main.getItem() instanceof NanogunItem) return main;
        ItemStack off = player.getOffhandItem();
        if (off.getItem() instanceof NanogunItem) return off;
        return null;
    }
}
