// Stand-in for the game's class com.mojang.brigadier.exceptions.CommandExceptionType, written from the mod's calls.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
