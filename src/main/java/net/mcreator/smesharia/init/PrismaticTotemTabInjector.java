/*
 * Adds the prismatic totem to the vanilla combat and tools tabs and to two of the mod's own
 * creative tabs while their contents are built.
 */
package net.mcreator.smesharia.init;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@EventBusSubscriber(modid = "smesharia")
public class PrismaticTotemTabInjector {

    @SubscribeEvent
    public static void onBuildTabs(BuildCreativeModeTabContentsEvent event) {
        var key = event.getTabKey();

        if (key == CreativeModeTabs.COMBAT || key == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(SmeshariaModItems.PRISMATIC_TOTEM.get());
            // Returning here leaves out the string check below for the two vanilla tabs.
            return;
        }

        // Also show the totem in the mod's own tabs
        String id = key.location().toString();
        // The mod's tabs are matched by the full text of their registry location instead of by
        // key.
        if (id.equals("smesharia:functionalelements") || id.equals("smesharia:planets")) {
            event.accept(SmeshariaModItems.PRISMATIC_TOTEM.get());
        }
    }
}
