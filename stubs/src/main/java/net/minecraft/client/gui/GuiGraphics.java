// Stand-in for the game's class net.minecraft.client.gui.GuiGraphics, written from the mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Draws nothing. The texts given to drawString/drawCenteredString in this frame are kept in
 * {@link #drawnTexts} (and with position and colour in {@link #drawn}) so tests can read the HUD.
 */
public class GuiGraphics {
	private final Minecraft minecraft;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	/** Plain text of every string drawn this frame, in order. */
	public final List<String> drawnTexts = new ArrayList<>();
	/** Every string drawn this frame with where and in what colour. */
	public final List<DrawnText> drawn = new ArrayList<>();
	/** Counts of other calls this frame. */
	public int fills, blits, items;
	private boolean blurred;
	public final List<ItemStack> renderedItems = new ArrayList<>();

	public record DrawnText(String text, int x, int y, int color, boolean shadow) {
	}

	public GuiGraphics(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** Stand-in only: forget what was drawn (the frame calls this at its start). */
	public void clearFrame() {
		drawnTexts.clear();
		drawn.clear();
		renderedItems.clear();
		fills = 0;
		blurred = false;
		blits = 0;
		items = 0;
		pose.clear();
	}

	public int guiWidth() {
		return minecraft.getWindow().getGuiScaledWidth();
	}

	public int guiHeight() {
		return minecraft.getWindow().getGuiScaledHeight();
	}

	public Matrix3x2fStack pose() {
		return pose;
	}

	private void record(String text, int x, int y, int color, boolean shadow) {
		drawnTexts.add(text);
		drawn.add(new DrawnText(text, x, y, color, shadow));
	}

	public void drawString(Font font, String text, int x, int y, int color) {
		drawString(font, text, x, y, color, true);
	}

	public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
		if (text != null)
			record(text, x, y, color, shadow);
	}

	public void drawString(Font font, Component text, int x, int y, int color) {
		drawString(font, text, x, y, color, true);
	}

	public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
		if (text != null)
			record(text.getString(), x, y, color, shadow);
	}

	public void drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
		drawString(font, text, x, y, color, true);
	}

	public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		if (text != null)
			record(Font.plain(text), x, y, color, shadow);
	}

	public void drawCenteredString(Font font, String text, int x, int y, int color) {
		drawString(font, text, x - font.width(text) / 2, y, color);
	}

	public void drawCenteredString(Font font, Component text, int x, int y, int color) {
		drawString(font, text, x - font.width(text) / 2, y, color);
	}

	public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
		drawString(font, text, x - font.width(text) / 2, y, color);
	}

	/** As the game's: one blur per frame. */
	public void blurBeforeThisStratum() {
		if (blurred)
			throw new IllegalStateException("Can only blur once per frame");
		blurred = true;
	}

	/**
	 * Fills and blits here only count calls and draw nothing. The game queues them for rendering.
	 */
	public void fill(int x1, int y1, int x2, int y2, int color) {
		fills++;
	}

	public void fill(RenderPipeline pipeline, int x1, int y1, int x2, int y2, int color) {
		fills++;
	}

	public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
		fills++;
	}

	public void hLine(int x1, int x2, int y, int color) {
		fills++;
	}

	public void vLine(int x, int y1, int y2, int color) {
		fills++;
	}

	public void renderOutline(int x, int y, int width, int height, int color) {
		fills++;
	}

	public void blit(RenderPipeline pipeline, ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth,
			int textureHeight) {
		blits++;
	}

	public void blit(RenderPipeline pipeline, ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth,
			int textureHeight, int color) {
		blits++;
	}

	public void blit(RenderPipeline pipeline, ResourceLocation texture, int x, int y, float u, float v, int width, int height, int uWidth,
			int vHeight, int textureWidth, int textureHeight) {
		blits++;
	}

	public void blit(RenderPipeline pipeline, ResourceLocation texture, int x, int y, float u, float v, int width, int height, int uWidth,
			int vHeight, int textureWidth, int textureHeight, int color) {
		blits++;
	}

	public void blitSprite(RenderPipeline pipeline, ResourceLocation sprite, int x, int y, int width, int height) {
		blits++;
	}

	public void blitSprite(RenderPipeline pipeline, ResourceLocation sprite, int x, int y, int width, int height, int color) {
		blits++;
	}

	/**
	 * Records the stack instead of drawing it. renderItemDecorations below draws no count or
	 * durability bar either, unlike the game.
	 */
	public void renderItem(ItemStack stack, int x, int y) {
		items++;
		renderedItems.add(stack);
	}

	public void renderItem(ItemStack stack, int x, int y, int seed) {
		renderItem(stack, x, y);
	}

	public void renderFakeItem(ItemStack stack, int x, int y) {
		renderItem(stack, x, y);
	}

	public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
	}

	/**
	 * Drops the tooltip. The game keeps it and draws it on top at the end of the frame, so a
	 * tooltip never reaches drawnTexts here.
	 */
	public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
	}

	/**
	 * Clips nothing, so strings drawn outside the box are still recorded, while the game would cut
	 * them off.
	 */
	public void enableScissor(int x1, int y1, int x2, int y2) {
	}

	public void disableScissor() {
	}
}
