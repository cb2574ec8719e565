// Stand-in for the game's class com.mojang.brigadier.SingleRedirectModifier, written from the mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface SingleRedirectModifier<S> {
	S apply(CommandContext<S> context) throws CommandSyntaxException;
}
