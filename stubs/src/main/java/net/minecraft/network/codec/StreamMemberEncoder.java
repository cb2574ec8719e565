// Stand-in for the game's class net.minecraft.network.codec.StreamMemberEncoder, written from the mod's calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
	void encode(T value, O buf);
}
