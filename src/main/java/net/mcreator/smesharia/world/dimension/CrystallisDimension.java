/*
 * Registers, on the client only, how the smesharia:crystallis dimension is drawn, once the effects
 * registration event fires. Each event builds one anonymous effects object and binds it to that
 * id. The object keeps an overworld-style sky, tints fog a fixed blue-grey scaled by brightness,
 * and never uses dense local fog.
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
 * Кастомное SpecialEffects для измерения {@code crystallis}.
 */
public class CrystallisDimension {

    @EventBusSubscriber(Dist.CLIENT)
    public static class CrystallisSpecialEffectsHandler {

        @SubscribeEvent
        public static void registerDimensionSpecialEffects(RegisterDimensionSpecialEffectsEvent event) {

            DimensionSpecialEffects customEffect = new DimensionSpecialEffects(
                    DimensionSpecialEffects.SkyType.OVERWORLD,
                    false,
                    false
            ) {
                @Override
                public Vec3 getBrightnessDependentFogColor(Vec3 color, float brightness) {

                    // The incoming colour is ignored, and the base colour is scaled per channel,
                    // with blue keeping a higher floor. At brightness 1 the fog is about (0.545,
                    // 0.667, 0.667); at brightness 0 it falls to about (0.033, 0.040, 0.060).
                    return new Vec3(139.0 / 255, 170.0 / 255, 170.0 / 255)
                            .multiply(brightness * 0.94 + 0.06, brightness * 0.94 + 0.06, brightness * 0.91 + 0.09);
                }

                @Override
                public boolean isFoggyAt(int x, int y) {
                    return false;
                }
            };

            // Регистрируем кастомный эффект для измерения
            event.register(ResourceLocation.parse("smesharia:crystallis"), customEffect);
        }
    }
}
