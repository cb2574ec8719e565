/*
 * Registers client particle providers, binding the forest ash type to the forest palette and the
 * river ash type to the river palette, each with its own sprite set.
 */
package net.mcreator.smesharia.client;

import net.mcreator.smesharia.init.JunglyaParticles;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class JunglyaParticleClient {

	@SubscribeEvent
	public static void registerProviders(RegisterParticleProvidersEvent event) {
		event.registerSpriteSet(JunglyaParticles.FOREST_ASH, sprites ->
				new JunglyaAshParticle.Provider(sprites, false));
		event.registerSpriteSet(JunglyaParticles.RIVER_ASH, sprites ->
				new JunglyaAshParticle.Provider(sprites, true));
	}
}
