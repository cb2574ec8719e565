// Stand-in for the game's class com.mojang.blaze3d.platform.Window, written from the mod's calls.
package com.mojang.blaze3d.platform;

/** No real window: a fixed 854x480 frame at GUI scale 2. */
public class Window {
	private int width = 854;
	private int height = 480;
	private double guiScale = 2.0;

	public long getWindow() {
		// This is always 0, not a GLFW window handle.
		return 0L;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getScreenWidth() {
		return width;
	}

	public int getScreenHeight() {
		return height;
	}

	public double getGuiScale() {
		return guiScale;
	}

	public void setGuiScale(double scale) {
		this.guiScale = scale;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getGuiScaledWidth() {
		return (int) Math.ceil(width / guiScale);
	}

	public int getGuiScaledHeight() {
		return (int) Math.ceil(height / guiScale);
	}
}
