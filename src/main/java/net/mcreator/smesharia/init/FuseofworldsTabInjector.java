/*
 * Adds the fuseofworlds item to two vanilla creative tabs and two smesharia tabs while their
 * contents are built.
 */
package net.mcreator.smesharia.init;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Добавляет предмет fuseofworlds во вкладки.
 * 
 * Реализация через событие BuildCreativeModeTabContentsEvent.
 */
@EventBusSubscriber(modid = "smesharia")
public class FuseofworldsTabInjector {
    @SubscribeEvent
    public static void addToTabs(net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent event) {
        ResourceKey<CreativeModeTab> key = event.getTabKey();
        // Vanilla tab keys are shared constants compared by identity; the mod tabs are matched by
        // their full id text.
        if (key == CreativeModeTabs.COMBAT || key == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(SmeshariaModItems.FUSEOFWORLDS.get());
            // Once a vanilla tab matches, the string comparison below is skipped.
            return;
        }
        String id = key.location().toString();
        if (id.equals("smesharia:planets") || id.equals("smesharia:functionalelements")) {
            event.accept(SmeshariaModItems.FUSEOFWORLDS.get());
        }
    }
}
