// Stand-in for the game's class net.minecraft.network.codec.StreamEncoder, written from the mod's calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
	void encode(O buf, T value);
}
