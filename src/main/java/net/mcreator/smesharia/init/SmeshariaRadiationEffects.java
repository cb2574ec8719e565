/*
 * Registers two mob effects, radiation and lack of oxygen, in the mob-effect registry during the
 * registry event. The created instances are kept in static fields so other code can apply them.
 */
package net.mcreator.smesharia.init;

import net.mcreator.smesharia.effect.NoOxygenEffect;
import net.mcreator.smesharia.effect.RadiationEffect;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "smesharia")
public class SmeshariaRadiationEffects {
    /**
     * Stays null until the registry callback below runs; code that reads it earlier gets null.
     */
    public static MobEffect RADIATION;
    public static MobEffect NO_OXYGEN;

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // This lambda runs only on the mob-effect registry's pass, because RegisterEvent fires
        // once for each registry.
        event.register(Registries.MOB_EFFECT, registry -> {
            // Регистрация радиации
            RADIATION = new RadiationEffect();
            // The instance is assigned to the field before it is registered, so the field and the
            // registry hold the same object under "smesharia:radiation".
            registry.register(ResourceLocation.fromNamespaceAndPath("smesharia", "radiation"), RADIATION);
            
            // Регистрация нехватки кислорода
            NO_OXYGEN = new NoOxygenEffect();
            registry.register(ResourceLocation.fromNamespaceAndPath("smesharia", "no_oxygen"), NO_OXYGEN);
        });
    }
}
