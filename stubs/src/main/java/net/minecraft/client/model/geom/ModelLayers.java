// Stand-in for the game's class net.minecraft.client.model.geom.ModelLayers, written from the mod's calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
	public static final ModelLayerLocation PLAYER = register("player");
	public static final ModelLayerLocation ZOMBIE = register("zombie");
	public static final ModelLayerLocation HUSK = register("husk");
	public static final ModelLayerLocation SKELETON = register("skeleton");
	public static final ModelLayerLocation WITHER_SKELETON = register("wither_skeleton");
	public static final ModelLayerLocation BLAZE = register("blaze");
	public static final ModelLayerLocation ALLAY = register("allay");
	public static final ModelLayerLocation VEX = register("vex");

	private static ModelLayerLocation register(String path) {
		return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(path), "main");
	}
}
