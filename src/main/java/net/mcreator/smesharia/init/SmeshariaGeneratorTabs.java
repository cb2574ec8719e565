/*
 * Adds the oxygen generator block to four creative tabs as their contents are built. The two
 * vanilla tabs are matched by key identity, and the mod's planets and functionalelements tabs by
 * id.
 */
package net.mcreator.smesharia.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Добавляет генератор кислорода во вкладки «Строительные блоки», «Функциональные блоки»
 * и во вкладки мода planets и functionalelements.
 */
@EventBusSubscriber(modid = "smesharia")
public class SmeshariaGeneratorTabs {

	/**
	 * Runs for each tab being built; a tab outside the four gets nothing, and
	 * OXYGEN_GENERATOR.get() is read only for a matching tab.
	 */
	@SubscribeEvent
	public static void onBuildTabs(BuildCreativeModeTabContentsEvent event) {
		ResourceLocation tab = event.getTabKey().location();
		boolean vanilla = event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS
				|| event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS;
		boolean custom = tab.equals(ResourceLocation.fromNamespaceAndPath("smesharia", "planets"))
				|| tab.equals(ResourceLocation.fromNamespaceAndPath("smesharia", "functionalelements"));

		if (vanilla || custom) {
			event.accept(SmeshariaModBlocks.OXYGEN_GENERATOR.get());
		}
	}
}
