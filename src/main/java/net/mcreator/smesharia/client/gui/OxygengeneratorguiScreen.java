/*
 * Client container screen for the oxygen generator menu. It draws a 176×166 background and labels,
 * including a status line whose text and colour come from the menu's status code. Above the window
 * it adds a three-line readout of nitrogen, balance, oxygen and fuel. Text is chosen in Russian or
 * English from the client language code. Two buttons send GeneratorofoxygenmenushkaButtonMessage
 * with ids 0 and 1 and the block position copied from the menu.
 */
package net.mcreator.smesharia.client.gui;

import net.mcreator.smesharia.init.SmeshariaModScreens;
import net.mcreator.smesharia.network.GeneratorofoxygenmenushkaButtonMessage;
import net.mcreator.smesharia.world.inventory.OxygengeneratorguiMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class OxygengeneratorguiScreen extends AbstractContainerScreen<OxygengeneratorguiMenu>
		implements SmeshariaModScreens.ScreenAccessor {
	private final Level world;
	/**
	 * Block coordinates copied from the menu and put into each button message, so the server knows
	 * which generator the press is for.
	 */
	private final int x, y, z;
	private final Player entity;
	private boolean menuStateUpdateActive = false;

	private static final ResourceLocation TEXTURE =
			ResourceLocation.fromNamespaceAndPath("smesharia", "textures/screens/generatorofoxygenmenushka.png");

	public OxygengeneratorguiScreen(OxygengeneratorguiMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// Set in the constructor, before init, so the inherited centring of leftPos/topPos uses
		// these sizes.
		this.imageWidth = 176;
		this.imageHeight = 166;
	}

	/** Локализация по языку клиента (RU/EN). */
	private static String t(String ru, String en) {
		// The code is read on every call, so a language change shows on the next frame; for
		// example, "ru_ru" selects Russian.
		String lang = Minecraft.getInstance().options.languageCode;
		// A null code falls back to English.
		return (lang != null && lang.startsWith("ru")) ? ru : en;
	}

	/** Текст статуса генератора (локализуется). */
	private String statusStr() {
		// Status codes 1–8 come from the menu; any other value, including 0, reads as idle.
		return switch (this.menu.getStatus()) {
			case 1 -> t(" работает", " running");
			case 2 -> t(" мало кислорода", " low oxygen");
			case 3 -> t(" мало азота", " low nitrogen");
			case 4 -> t(" нет энергии", " no energy");
			case 5 -> t(" отключён", " disabled");
			case 6 -> t(" дисбаланс!", " imbalance!");
			case 7 -> t(" работает (герметично)", " running (sealed)");
			case 8 -> t(" работает (эко)", " running (eco)");
			default -> t(" простой", " idle");
		};
	}

	/**
	 * Running states (1, 7, 8) are green, shortage or off states (2–5) are orange, imbalance (6)
	 * is red, and anything else is grey, all as opaque ARGB.
	 */
	private int statusColor() {
		return switch (this.menu.getStatus()) {
			case 1, 7, 8 -> 0xFF3CA33C;
			case 2, 3, 4, 5 -> 0xFFE08A1E;
			case 6 -> 0xFFD83C3C;
			default -> 0xFF888888;
		};
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
		// Because the texture size equals the image size, the whole texture is drawn 1:1 at the
		// window's corner.
		guiGraphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth,
				this.imageHeight, this.imageWidth, this.imageHeight);
	}

	/**
	 * Заголовок, подписи слотов и статус генератора.
	 */
	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		// -12566464 is 0xFF404040 written as a signed int, the same dark grey as the fuel label.
		// Coordinates here are relative to the window's top-left corner.
		guiGraphics.drawString(this.font, t("Генератор кислорода", "Oxygen Generator"), 8, 5, -12566464, false);
		guiGraphics.drawString(this.font, t("Листва", "Foliage"), 36, 9, 0xFF3CA33C, false);
		guiGraphics.drawString(this.font, t("Аммоний/порох", "Ammonium/Gunpowder"), 66, 26, 0xFF5A6BB0, false);
		guiGraphics.drawString(this.font, t("Топливо", "Fuel"), 36, 56, 0xFF404040, false);
		// The status text comes from statusStr() and its colour from statusColor(), both reading
		// the same status code.
		guiGraphics.drawString(this.font, t("СТАТУС", "STATUS") + ": " + statusStr(), 66, 44, statusColor(), false);
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Background, slots, labels and buttons are drawn first, and the readout goes on top.
		super.render(guiGraphics, mouseX, mouseY, partialTick);
		// Плашка над окном: азот и баланс, кислород, топливо.
		int sy = this.topPos - 34;
		// Starting 34 px above the window, three rows 11 px apart end just above its top edge. The
		// /64000 and /80 are fixed text, not read from the menu.
		drawCenter(guiGraphics, t("\u0410\u0437\u043e\u0442", "Nitrogen") + ": " + this.menu.getNitrogen() + "/64000 | "
				+ t("\u0411\u0430\u043b\u0430\u043d\u0441", "Balance") + ": " + this.menu.getBalance() + "/80", sy, 0xFFB6B6B6);
		drawCenter(guiGraphics, t("\u041a\u0438\u0441\u043b\u043e\u0440\u043e\u0434", "Oxygen") + ": " + this.menu.getOxygen() + "/64000", sy + 11, 0xFFFFFFFF);
		drawCenter(guiGraphics, t("\u0422\u043e\u043f\u043b\u0438\u0432\u043e", "Fuel") + ": " + this.menu.getEnergy() + "/64000 SE",
				sy + 22, 0xFFE8B341);
		// Drawn last so item tooltips cover the readout.
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	private void drawCenter(GuiGraphics g, String s, int py, int col) {
		int w = this.font.width(s);
		// Centred on the whole screen, which is also the window's centre because the window is
		// centred, and drawn with a shadow.
		g.drawString(this.font, s, this.width / 2 - w / 2, py, col, true);
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
		menuStateUpdateActive = true;

		menuStateUpdateActive = false;
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		if (key == 256) {
			// Closes through the player rather than through onClose.
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, b, c);
	}

	@Override
	public void init() {
		// super.init() must run first, because it computes the leftPos and topPos used for the
		// button bounds.
		super.init();
		// Button id 0 sits at window offset (66, 56) and is 50×16; id 1 is next to it at x 118.
		// The server decides what each id does.
		this.addRenderableWidget(Button.builder(Component.literal(t("Поле", "Field")),
				e -> PacketDistributor.sendToServer(new GeneratorofoxygenmenushkaButtonMessage(0, x, y, z))).bounds(this.leftPos + 66, this.topPos + 56, 50, 16).build());
		this.addRenderableWidget(Button.builder(Component.literal(t("Радиус", "Radius")),
				e -> PacketDistributor.sendToServer(new GeneratorofoxygenmenushkaButtonMessage(1, x, y, z))).bounds(this.leftPos + 118, this.topPos + 56, 50, 16).build());
	}
}
