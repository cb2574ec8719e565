package net.mcreator.smesharia.world.dimension;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;

// Класс для регистрации кастомных эффектов для измерения space_void
public class SpaceVoidDimension {

    // Подписка на событие регистрации специальных эффектов для измерения
    @EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
    public static class SpaceVoidSpecialEffectsHandler {
        // Метод для регистрации кастомных эффектов для измерения
        @SubscribeEvent
        public static void registerDimensionSpecialEffects(RegisterDimensionSpecialEffectsEvent event) {
            // Регистрируем эффекты для пространства с ресурс-локацией "smesharia:space_void"
            event.register(ResourceLocation.parse("smesharia:space_void"), new CustomSpaceVoidEffects());
        }
    }

    // Класс для кастомных эффектов в space_void
    public static class CustomSpaceVoidEffects extends DimensionSpecialEffects {
        // Кастомный класс для эффектов, наследующийся от стандартного
        public CustomSpaceVoidEffects() {
            // Небо типа OVERWORLD, без облаков и без постоянного освещения
            super(DimensionSpecialEffects.SkyType.OVERWORLD, false, false);
        }

        /**
         * Both the incoming colour and the brightness are ignored here.
         */
        @Override
        public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
            // Цвет тумана всегда чёрный, независимо от яркости
            return new Vec3(0.0f, 0.0f, 0.0f);
        }

        // Возвращаем false для отсутствия тумана
        @Override
        public boolean isFoggyAt(int x, int z) {
            // Parameter names differ from the other dimensions, but only the override signature
            // matters.
            return false;
        }
    }
}
