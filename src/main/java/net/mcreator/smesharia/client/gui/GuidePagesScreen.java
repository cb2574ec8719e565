/*
 * Shows the pages of the written-book content on the held guide, one page at a time, in a centred
 * box with a "n / total" counter. Left click, Enter, keypad Enter, Space and Right arrow call
 * next(), which moves to GuideByeScreen after the last page. Right click and Left arrow call
 * prev(), which returns to GuideHelloScreen from the first page. Pages are loaded once in the
 * constructor, so the list stays fixed while the screen is open.
 */
package net.mcreator.smesharia.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.smesharia.item.TheGuideItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WrittenBookContent;

/**
 * Экран 2: страницы из книги TheGuideItem. Клик/Enter → следующая страница,
 * на последней — прощание (GuideByeScreen). ←/ПКМ — назад.
 */
public class GuidePagesScreen extends Screen {

    /**
     * index only steps within 0..size-1 through next() and prev().
     */
    private final List<Component> pages = new ArrayList<>();
    private int index = 0;

    public GuidePagesScreen() {
        super(Component.literal("Guide"));
        // This runs in the constructor, before this.minecraft is set, so loadPages uses
        // Minecraft.getInstance().
        loadPages();
    }

    private void loadPages() {
        Minecraft mc = Minecraft.getInstance();
        // With no player the list stays empty, and render then draws only the backdrop and the
        // empty box.
        if (mc.player == null) return;
        ItemStack st = mc.player.getMainHandItem();
        // The main hand is preferred. Otherwise the off-hand stack is used whatever its item, and
        // the content check below decides whether it has pages.
        if (!(st.getItem() instanceof TheGuideItem)) {
            st = mc.player.getOffhandItem();
        }
        WrittenBookContent content = st.get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (content != null) {
            for (Filterable<Component> page : content.pages()) {
                // raw() takes the unfiltered text of each page.
                pages.add(page.raw());
            }
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, this.width, this.height, 0xC0101018);

        // The box shrinks on small screens, keeping at least a 20 px margin on each side and 30 px
        // above and below.
        int boxW = Math.min(280, this.width - 40);
        int boxH = Math.min(220, this.height - 60);
        int x = (this.width - boxW) / 2;
        int y = (this.height - boxH) / 2;
        g.fill(x, y, x + boxW, y + boxH, 0xF01A1208);

        if (!pages.isEmpty()) {
            // The min() keeps the lookup inside the list even if index is out of step with it.
            Component page = pages.get(Math.min(index, pages.size() - 1));
            // Text wraps to the box width minus 12 px padding on each side, and each line is drawn
            // 11 px below the previous one.
            List<FormattedCharSequence> lines = this.font.split(page, boxW - 24);
            int ty = y + 14;
            for (FormattedCharSequence line : lines) {
                g.drawString(this.font, line, x + 12, ty, 0xFFEDEDED, false);
                ty += 11;
            }
            // The counter is 1-based: index 0 of 3 pages shows "1 / 3".
            String ind = (index + 1) + " / " + pages.size();
            g.drawCenteredString(this.font, Component.literal(ind), this.width / 2, y + boxH - 14, 0xFFAAAAAA);
        }
    }

    private void next() {
        // With no pages, size - 1 is -1, so the first advance goes straight to the goodbye screen.
        if (index < pages.size() - 1) {
            index++;
        } else {
            this.minecraft.setScreen(new GuideByeScreen());
        }
    }

    private void prev() {
        if (index > 0) {
            index--;
        } else {
            this.minecraft.setScreen(new GuideHelloScreen());
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) { next(); return true; }
        if (button == 1) { prev(); return true; }
        // Middle and other buttons fall through to the default handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // 256 is Escape.
        if (key == 256) { this.onClose(); return true; }
        if (key == 257 || key == 335 || key == 32 || key == 262) { next(); return true; } // RIGHT
        if (key == 263) { prev(); return true; } // LEFT
        return super.keyPressed(key, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
