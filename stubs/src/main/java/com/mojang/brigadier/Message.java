// Stand-in for the game's class com.mojang.brigadier.Message, written from the mod's calls.
package com.mojang.brigadier;

public interface Message {
	String getString();
}
