package net.mcreator.smesharia.client.gui;

import net.minecraft.client.Minecraft;

/**
 * Открывает первый экран гайда (картинку GuideHelloScreen). Вызывается только на клиенте из TheGuideItem.
 */
public final class GuideClientOpener {

    private GuideClientOpener() {}

    /**
     * Sets a screen on the client instance, so this must only run on the client.
     */
    public static void open() {
        Minecraft.getInstance().setScreen(new GuideHelloScreen());
    }
}
