/*
 * Gives each of the four germetised superarmor pieces a fixed worn texture on the client.
 * registerItemExtensions runs during RegisterClientExtensionsEvent and binds one anonymous
 * IClientItemExtensions per item, each returning its own preset location.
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
public class GermetisedSuperarmorArmor {

	@SubscribeEvent
	public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
		// Each registration has its own anonymous instance and texture field, even where pieces
		// share the same texture file.
		event.registerItem(new IClientItemExtensions() {
			private final ResourceLocation armorTexture = ResourceLocation.parse("smesharia:textures/models/armor/gesuperarmor_layer_1.png");

			@Override
			public ResourceLocation getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, ResourceLocation texture) {
				// Returns the preset location whatever stack, layer or default texture is passed,
				// so enchantment or layer state does not change the image.
				return armorTexture;
			}
		}, SmeshariaModItems.GERMETISED_SUPERARMOR_HELMET.get());
		event.registerItem(new IClientItemExtensions() {
			private final ResourceLocation armorTexture = ResourceLocation.parse("smesharia:textures/models/armor/gesuperarmor_layer_1.png");

			@Override
			public ResourceLocation getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, ResourceLocation texture) {
				return armorTexture;
			}
		}, SmeshariaModItems.GERMETISED_SUPERARMOR_CHESTPLATE.get());
		// Leggings are the one piece mapped to layer_2; the helmet, chestplate and boots use
		// layer_1.
		event.registerItem(new IClientItemExtensions() {
			private final ResourceLocation armorTexture = ResourceLocation.parse("smesharia:textures/models/armor/gesuperarmor_layer_2.png");

			@Override
			public ResourceLocation getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, ResourceLocation texture) {
				return armorTexture;
			}
		}, SmeshariaModItems.GERMETISED_SUPERARMOR_LEGGINGS.get());
		// The boots reuse the layer_1 texture shared by the helmet and chestplate.
		event.registerItem(new IClientItemExtensions() {
			private final ResourceLocation armorTexture = ResourceLocation.parse("smesharia:textures/models/armor/gesuperarmor_layer_1.png");

			@Override
			public ResourceLocation getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, ResourceLocation texture) {
				return armorTexture;
			}
		}, SmeshariaModItems.GERMETISED_SUPERARMOR_BOOTS.get());
	}

}
