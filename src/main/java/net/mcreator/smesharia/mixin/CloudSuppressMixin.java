/*
 * Skips vanilla cloud rendering while the client is in any listed dimension of the "smesharia"
 * namespace, by cancelling CloudRenderer.render at its start; with no level loaded, or in any
 * other dimension, clouds render as usual.
 */
package net.mcreator.smesharia.mixin;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.CloudRenderer;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Отключает облака в перечисленных измерениях мода (пространство имён "smesharia").
 */
@Mixin(CloudRenderer.class)
public class CloudSuppressMixin {

	/**
	 * Holds bare paths only, so a dimension with the same path in another namespace keeps its
	 * clouds.
	 */
	private static final Set<String> NO_CLOUD_DIMS = Set.of(
		"drevonid",
		"fallen_drevonid",
		"crystallis",
		"space_void",
		"uranium_planet",
		"uranium",
		"red_planet");

	@Inject(method = "render", at = @At("HEAD"), cancellable = true)
	private void smesharia$suppressClouds(CallbackInfo ci) {
		Minecraft mc = Minecraft.getInstance();
		ClientLevel level = mc.level;
		if (level == null)
			return;

		ResourceLocation dim = level.dimension().location();
		if (!"smesharia".equals(dim.getNamespace()))
			return;
		if (NO_CLOUD_DIMS.contains(dim.getPath())) {
			// Cancelling at HEAD skips the whole render call for this frame.
			ci.cancel();
		}
	}
}
