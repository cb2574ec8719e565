// Stand-in for the game's class net.minecraft.client.resources.model.EquipmentClientInfo, written from the mod's calls.
package net.minecraft.client.resources.model;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public record EquipmentClientInfo(Map<LayerType, List<Layer>> layers) {
	public List<Layer> getLayers(LayerType type) {
		return layers.getOrDefault(type, List.of());
	}

	public enum LayerType {
		HUMANOID, HUMANOID_LEGGINGS, WINGS, WOLF_BODY, HORSE_BODY, LLAMA_BODY, PIG_SADDLE, STRIDER_SADDLE, CAMEL_SADDLE, HORSE_SADDLE,
		DONKEY_SADDLE, MULE_SADDLE, ZOMBIE_HORSE_SADDLE, SKELETON_HORSE_SADDLE, HAPPY_GHAST_BODY
	}

	public record Layer(ResourceLocation textureId, boolean usePlayerTexture) {
		public Layer(ResourceLocation textureId) {
			this(textureId, false);
		}
	}
}
