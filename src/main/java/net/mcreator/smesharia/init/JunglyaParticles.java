/*
 * Registers two simple particle types under the smesharia namespace when the particle-type
 * registry posts its RegisterEvent, and keeps them in static fields for other code to use.
 */
package net.mcreator.smesharia.init;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "smesharia")
public class JunglyaParticles {
	/**
	 * These stay null until registration runs, because the objects are created inside the
	 * callback.
	 */
	public static SimpleParticleType FOREST_ASH;
	public static SimpleParticleType RIVER_ASH;

	@SubscribeEvent
	public static void register(RegisterEvent event) {
		// The lambda runs only for the particle-type registry, although RegisterEvent is posted
		// once per registry.
		event.register(Registries.PARTICLE_TYPE, helper -> {
			// The false argument means these particles don't override the client's particle
			// distance limit.
			FOREST_ASH = new SimpleParticleType(false);
			RIVER_ASH = new SimpleParticleType(false);
			helper.register(ResourceLocation.fromNamespaceAndPath("smesharia", "forest_ash"), FOREST_ASH);
			helper.register(ResourceLocation.fromNamespaceAndPath("smesharia", "river_ash"), RIVER_ASH);
		});
	}
}
