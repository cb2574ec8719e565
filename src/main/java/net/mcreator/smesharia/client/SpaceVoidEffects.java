/*
 * Supplies the client-side look of the smesharia:space_void dimension effects id: an
 * overworld-type sky, black fog at any brightness, and no column treated as foggy.
 */
package net.mcreator.smesharia.client;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;

@EventBusSubscriber(value = Dist.CLIENT, modid = "smesharia")
public final class SpaceVoidEffects {

    @SubscribeEvent
    public static void onRegister(RegisterDimensionSpecialEffectsEvent event) {
        // The location must match the effects id named in the dimension type data for these
        // effects to apply.
        event.register(
            ResourceLocation.fromNamespaceAndPath("smesharia", "space_void"),
            new Effects());
    }

    public static final class Effects extends DimensionSpecialEffects {
        public Effects() {
            // Overworld sky type with both boolean rendering options off.
            super(SkyType.OVERWORLD, false, false);
        }

        @Override
        public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
            return Vec3.ZERO;
        }

        @Override
        public boolean isFoggyAt(int x, int z) {
            return false;
        }
    }
}
