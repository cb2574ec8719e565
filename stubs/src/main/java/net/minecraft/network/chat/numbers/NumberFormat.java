// Stand-in for the game's class net.minecraft.network.chat.numbers.NumberFormat, written from the mod's calls.
package net.minecraft.network.chat.numbers;

public interface NumberFormat {
	net.minecraft.network.chat.MutableComponent format(int value);
}
