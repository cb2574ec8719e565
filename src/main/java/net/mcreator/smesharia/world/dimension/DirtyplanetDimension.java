/*
 * Registers, on the client only, how the smesharia:dirtyplanet dimension is drawn. It uses an
 * overworld-style sky and a fog colour that never changes with brightness, and it never switches
 * to dense local fog at any column.
 */
package net.mcreator.smesharia.world.dimension;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;

/**
 * Кастомное SpecialEffects для измерения {@code dirtyplanet}.
 */
public class DirtyplanetDimension {

    @EventBusSubscriber(Dist.CLIENT)
    public static class DirtyplanetSpecialEffectsHandler {

        @SubscribeEvent
        public static void registerDimensionSpecialEffects(RegisterDimensionSpecialEffectsEvent event) {

            DimensionSpecialEffects customEffect = new DimensionSpecialEffects(
                    DimensionSpecialEffects.SkyType.OVERWORLD,
                    false,
                    false
            ) {
                @Override
                public Vec3 getBrightnessDependentFogColor(Vec3 color, float brightness) {

                    // Both the incoming fog colour and the brightness are ignored. The fog
                    // therefore keeps red 1.0, green about 0.96 and blue about 0.14 at noon and at
                    // night alike.
                    return new Vec3(1.0, 245.0 / 255, 35.0 / 255);
                }

                @Override
                public boolean isFoggyAt(int x, int y) {
                    return false;
                }
            };

            // Регистрируем кастомный эффект для измерения
            event.register(ResourceLocation.parse("smesharia:dirtyplanet"), customEffect);
        }
    }

}
