/*
 * Binds a client-side texture override to the improved germetised jetpack chestplate so it is worn
 * with a single fixed texture. NeoForge calls registerItemExtensions when
 * RegisterClientExtensionsEvent fires, because of the class-level subscriber annotation.
 */
package net.mcreator.smesharia.client.renderer.item;

import net.mcreator.smesharia.init.SmeshariaModItems;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

@EventBusSubscriber(value = Dist.CLIENT)
public class ImprovedGermetisedJetpackArmor {

	@SubscribeEvent
	public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
		event.registerItem(new IClientItemExtensions() {
			private final ResourceLocation armorTexture = ResourceLocation.parse("smesharia:textures/models/armor/better_superarmor_jetpack_layer_1.png");

			@Override
			public ResourceLocation getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, ResourceLocation texture) {
				// Ignores every argument, including the texture the game would use by default, and
				// returns the same location for all layers.
				return armorTexture;
			}
		}, SmeshariaModItems.IMPROVED_GERMETISED_JETPACK_CHESTPLATE.get());
	}

}
