/*
 * Registers a client-side armor texture for the jetpack chestplate, so it is drawn with one fixed
 * image when worn. The class-level subscriber annotation makes NeoForge invoke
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
public class JetpackArmor {

	@SubscribeEvent
	public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
		event.registerItem(new IClientItemExtensions() {
			private final ResourceLocation armorTexture = ResourceLocation.parse("smesharia:textures/models/armor/jetpack_layer_1.png");

			@Override
			public ResourceLocation getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, ResourceLocation texture) {
				// No argument is consulted, so the default texture passed in is always replaced by
				// the jetpack layer.
				return armorTexture;
			}
		}, SmeshariaModItems.JETPACK_CHESTPLATE.get());
	}

}
