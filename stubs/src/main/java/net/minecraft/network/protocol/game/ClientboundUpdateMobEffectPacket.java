// Stand-in for the game's class net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket, written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Holds the instance itself; the game's packet copies the effect's fields when it is built.
 */
public record ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance effect, boolean blend) implements Packet<ClientGamePacketListener> {
	public int getEntityId() {
		return entityId;
	}
}
