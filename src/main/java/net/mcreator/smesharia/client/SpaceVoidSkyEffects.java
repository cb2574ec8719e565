/*
 * Registers VoidEffects for the dimension effects id smesharia:space_void, giving an
 * overworld-type sky with black fog colour and no foggy columns, the same settings
 * SpaceVoidEffects supplies under that id.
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
public class SpaceVoidSkyEffects {

    @SubscribeEvent
    public static void onRegister(RegisterDimensionSpecialEffectsEvent event) {
        // parse splits at the colon, so this names the same location as fromNamespaceAndPath with
        // smesharia and space_void.
        event.register(
            ResourceLocation.parse("smesharia:space_void"),
            new VoidEffects()
        );
    }

    /** Space effects: black fog colour and no fog anywhere. */
    public static class VoidEffects extends DimensionSpecialEffects {
        public VoidEffects() {
            // Overworld sky type; both boolean options are passed as false.
            super(DimensionSpecialEffects.SkyType.OVERWORLD, false, false);
        }
        @Override public Vec3 getBrightnessDependentFogColor(Vec3 c, float f) { return Vec3.ZERO; }
        @Override public boolean isFoggyAt(int x, int z) { return false; }
    }
}
