// Stand-in for the game's class net.minecraft.network.codec.StreamDecoder, written from the mod's calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
	T decode(I buf);
}
