/*
 * Shows a dimmed backdrop with a scaled splash image and a bold green hint under it. Any mouse
 * click, or Enter, Space or keypad Enter, replaces it with GuidePagesScreen, and Escape closes it.
 * The game does not pause while it is open.
 */
package net.mcreator.smesharia.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Экран 1: картинка 960×540 + «Нажмите, чтобы продолжить».
 * Картинка: ассет assets/smesharia/textures/screens/55554535.png.
 */
public class GuideHelloScreen extends Screen {

    private static final ResourceLocation IMAGE =
            ResourceLocation.parse("smesharia:textures/screens/55554535.png");
    /**
     * Passed to blit as both the region size and the texture size, so the whole PNG is mapped onto
     * the drawn quad.
     */
    private static final int SRC_W = 960, SRC_H = 540; // размер PNG-источника
    /**
     * Sets the aspect ratio of the drawn quad; it equals the source size, so the image keeps its
     * proportions.
     */
    private static final int REF_W = 960, REF_H = 540; // опорный размер для масштабирования

    public GuideHelloScreen() {
        super(Component.empty());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Полупрозрачное затенение фона
        g.fill(0, 0, this.width, this.height, 0xC0000000);

        // Масштаб под экран: 80% ширины / 55% высоты.
        float scale = Math.min(this.width * 0.8f / REF_W, this.height * 0.55f / REF_H);
        // Example on a 427×240 GUI: scale = min(427·0.8/960 ≈ 0.356, 240·0.55/540 ≈ 0.244) =
        // 0.244, so drawW = 235 and drawH = 132.
        int drawW = Math.round(REF_W * scale);
        int drawH = Math.round(REF_H * scale);
        int ix = (this.width - drawW) / 2;
        // Centred, then lifted 10 px to leave room for the hint below; in the example ix = 96 and
        // iy = 44.
        int iy = (this.height - drawH) / 2 - 10;

        // Рисуем всю текстуру в квад drawW×drawH (UV в пикселях текстуры).
        g.blit(RenderPipelines.GUI_TEXTURED, IMAGE,
                ix, iy, 0.0F, 0.0F,
                drawW, drawH, SRC_W, SRC_H, SRC_W, SRC_H);

        Component hint = Component.literal("Нажмите, чтобы продолжить")
                .withStyle(s -> s.withColor(0x66FF99).withBold(true));
        // The hint sits 8 px below the image's bottom edge, so it follows the image when the scale
        // changes.
        g.drawCenteredString(this.font, hint, this.width / 2, iy + drawH + 8, 0xFFFFFFFF);

        // Called last so any of the screen's own renderables draw over the image.
        super.render(g, mouseX, mouseY, partialTick);
    }

    private void proceed() {
        // The pages screen reads the book from the player's hands when it is constructed here.
        this.minecraft.setScreen(new GuidePagesScreen());
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        proceed();
        // Every mouse button advances, and the click is always consumed.
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 257 /* ENTER */ || keyCode == 32 /* SPACE */
                || keyCode == 335 /* NUMPAD ENTER */) {
            proceed();
            return true;
        }
        if (keyCode == 256 /* ESC */) {
            this.onClose();
            return true;
        }
        // Other keys get the default Screen handling.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
