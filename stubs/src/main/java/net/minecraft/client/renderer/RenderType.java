// Stand-in for the game's class net.minecraft.client.renderer.RenderType, written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.ResourceLocation;

/** A named pipeline plus texture; nothing is drawn. */
public class RenderType extends RenderStateShard {
	private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();
	private final int bufferSize;
	private final boolean affectsCrumbling;
	private final boolean sortOnUpload;
	private final RenderPipeline pipeline;
	private final CompositeState state;

	protected RenderType(String name, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, RenderPipeline pipeline,
			CompositeState state) {
		super(name);
		this.bufferSize = bufferSize;
		this.affectsCrumbling = affectsCrumbling;
		this.sortOnUpload = sortOnUpload;
		this.pipeline = pipeline;
		this.state = state;
	}

	public static RenderType create(String name, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, RenderPipeline pipeline,
			CompositeState state) {
		return new RenderType(name, bufferSize, affectsCrumbling, sortOnUpload, pipeline, state);
	}

	public static RenderType create(String name, int bufferSize, RenderPipeline pipeline, CompositeState state) {
		return create(name, bufferSize, false, false, pipeline, state);
	}

	private static RenderType textured(String name, RenderPipeline pipeline, ResourceLocation texture) {
		return CACHE.computeIfAbsent(name + ":" + texture, k -> create(name, 1536, true, false, pipeline,
				CompositeState.builder().setTextureState(new TextureStateShard(texture, false)).createCompositeState(true)));
	}

	public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
		return textured("entity_translucent_emissive", RenderPipelines.ENTITY_TRANSLUCENT_EMISSIVE, texture);
	}

	/**
	 * The outline flag is ignored here; in the game it is passed to createCompositeState, so it
	 * decides whether the type draws outlines.
	 */
	public static RenderType entityTranslucentEmissive(ResourceLocation texture, boolean outline) {
		return entityTranslucentEmissive(texture);
	}

	/**
	 * This uses the block translucent pipeline; the game's entity render types each use an entity
	 * pipeline of their own.
	 */
	public static RenderType entityTranslucent(ResourceLocation texture) {
		return textured("entity_translucent", RenderPipelines.TRANSLUCENT, texture);
	}

	public static RenderType entityCutout(ResourceLocation texture) {
		return textured("entity_cutout", RenderPipelines.CUTOUT, texture);
	}

	public static RenderType entityCutoutNoCull(ResourceLocation texture) {
		return textured("entity_cutout_no_cull", RenderPipelines.CUTOUT, texture);
	}

	public static RenderType entitySolid(ResourceLocation texture) {
		return textured("entity_solid", RenderPipelines.SOLID, texture);
	}

	public static RenderType solid() {
		return CACHE.computeIfAbsent("solid", k -> create("solid", 1536, RenderPipelines.SOLID, CompositeState.builder().createCompositeState(true)));
	}

	public static RenderType cutout() {
		return CACHE.computeIfAbsent("cutout", k -> create("cutout", 1536, RenderPipelines.CUTOUT, CompositeState.builder().createCompositeState(true)));
	}

	public static RenderType translucent() {
		return CACHE.computeIfAbsent("translucent", k -> create("translucent", 1536, RenderPipelines.TRANSLUCENT, CompositeState.builder().createCompositeState(true)));
	}

	public static RenderType debugFilledBox() {
		return CACHE.computeIfAbsent("debug_filled_box", k -> create("debug_filled_box", 1536, RenderPipelines.DEBUG_FILLED_BOX, CompositeState.builder().createCompositeState(false)));
	}

	public static RenderType lines() {
		return CACHE.computeIfAbsent("lines", k -> create("lines", 1536, RenderPipelines.LINES, CompositeState.builder().createCompositeState(false)));
	}

	public String getName() {
		return name;
	}

	public int bufferSize() {
		return bufferSize;
	}

	public boolean affectsCrumbling() {
		return affectsCrumbling;
	}

	public boolean sortOnUpload() {
		return sortOnUpload;
	}

	public RenderPipeline getRenderPipeline() {
		return pipeline;
	}

	public CompositeState state() {
		return state;
	}

	public static final class CompositeState {
		final EmptyTextureStateShard textureState;
		final boolean outline;

		CompositeState(EmptyTextureStateShard textureState, boolean outline) {
			this.textureState = textureState;
			this.outline = outline;
		}

		public static CompositeStateBuilder builder() {
			return new CompositeStateBuilder();
		}

		public EmptyTextureStateShard textureState() {
			return textureState;
		}

		public static class CompositeStateBuilder {
			private EmptyTextureStateShard textureState = RenderStateShard.NO_TEXTURE;

			CompositeStateBuilder() {
			}

			public CompositeStateBuilder setTextureState(EmptyTextureStateShard textureState) {
				this.textureState = textureState;
				return this;
			}

			/**
			 * This setter and the three after it ignore their argument, so only the texture
			 * reaches the composite state; the game's builder keeps each of these shards.
			 */
			public CompositeStateBuilder setLightmapState(Object lightmap) {
				return this;
			}

			public CompositeStateBuilder setOverlayState(Object overlay) {
				return this;
			}

			public CompositeStateBuilder setLayeringState(Object layering) {
				return this;
			}

			public CompositeStateBuilder setOutputState(Object output) {
				return this;
			}

			public CompositeState createCompositeState(boolean outline) {
				return new CompositeState(textureState, outline);
			}
		}
	}
}
