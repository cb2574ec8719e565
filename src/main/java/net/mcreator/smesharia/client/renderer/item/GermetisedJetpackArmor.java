/*
 * Registers a client-side texture override for the germetised jetpack chestplate, so it is worn
 * with one fixed armor texture. The subscriber annotation makes NeoForge call
 * registerItemExtensions during RegisterClientExtensionsEvent.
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
public class GermetisedJetpackArmor {

	@SubscribeEvent
	public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
		event.registerItem(new IClientItemExtensions() {
			private final ResourceLocation armorTexture = ResourceLocation.parse("smesharia:textures/models/armor/superarmor_jetpack_layer_1.png");

			@Override
			public ResourceLocation getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, ResourceLocation texture) {
				// The stack, layer type, layer and default texture are all ignored, so every layer
				// of this item gets the same image.
				return armorTexture;
			}
		}, SmeshariaModItems.GERMETISED_JETPACK_CHESTPLATE.get());
	}

}
