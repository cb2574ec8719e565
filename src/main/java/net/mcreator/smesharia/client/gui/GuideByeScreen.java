/*
 * A standalone client screen with no menu behind it. On each frame it dims the window and prints
 * two centred lines of styled text. Any mouse button or key closes it through onClose and reports
 * the event as handled.
 */
package net.mcreator.smesharia.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Экран 3: прощание после последней страницы гайда. Клик или любая клавиша закрывают его.
 */
public class GuideByeScreen extends Screen {

    public GuideByeScreen() {
        super(Component.empty());
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player world running while this is open.
        return false;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // ARGB black at alpha 0xC0, about 75% opaque, dims the world behind the text.
        g.fill(0, 0, this.width, this.height, 0xC0000000);

        Component bye = Component.literal("Удачи в путешествиях по планетам!")
                .withStyle(s -> s.withColor(0xFFD24A).withBold(true));
        Component hint = Component.literal("Нажмите, чтобы закрыть")
                .withStyle(s -> s.withColor(0x66FF99));
        // The colour in each line's style takes precedence over this white default. The lines sit
        // 10 px above and 8 px below the vertical centre.
        g.drawCenteredString(this.font, bye, this.width / 2, this.height / 2 - 10, 0xFFFFFFFF);
        g.drawCenteredString(this.font, hint, this.width / 2, this.height / 2 + 8, 0xFFFFFFFF);

        super.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Any button, not only a left click, closes the screen.
        this.onClose();
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Every key, Escape included, goes straight to onClose, so the default key handling is
        // never reached.
        this.onClose();
        return true;
    }
}
