// Stand-in for the game's class net.minecraft.client.renderer.RenderPipelines, written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/**
 * Each pipeline here is only a name, with no shader, vertex format or blend state, unlike the
 * pipelines the game builds.
 */
public class RenderPipelines {
	public static final RenderPipeline SOLID = new RenderPipeline("minecraft:pipeline/solid");
	public static final RenderPipeline CUTOUT = new RenderPipeline("minecraft:pipeline/cutout");
	public static final RenderPipeline TRANSLUCENT = new RenderPipeline("minecraft:pipeline/translucent");
	public static final RenderPipeline CELESTIAL = new RenderPipeline("minecraft:pipeline/celestial");
	public static final RenderPipeline STARS = new RenderPipeline("minecraft:pipeline/stars");
	public static final RenderPipeline SKY = new RenderPipeline("minecraft:pipeline/sky");
	public static final RenderPipeline SUNRISE_SUNSET = new RenderPipeline("minecraft:pipeline/sunrise_sunset");
	public static final RenderPipeline GUI = new RenderPipeline("minecraft:pipeline/gui");
	public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("minecraft:pipeline/gui_textured");
	public static final RenderPipeline ENTITY_TRANSLUCENT_EMISSIVE = new RenderPipeline("minecraft:pipeline/entity_translucent_emissive");
	public static final RenderPipeline DEBUG_FILLED_BOX = new RenderPipeline("minecraft:pipeline/debug_filled_box");
	public static final RenderPipeline LINES = new RenderPipeline("minecraft:pipeline/lines");
}
