// Stand-in for the game's class net.minecraft.network.protocol.game.ClientboundSoundPacket, written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Coordinates stay exact here; the game's packet stores them in eighths of a block.
 */
public record ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z, float volume, float pitch, long seed)
		implements Packet<ClientGamePacketListener> {
	public Holder<SoundEvent> getSound() {
		return sound;
	}
}
