// Stand-in for the game's class com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType, written from the mod's calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class Dynamic2CommandExceptionType implements CommandExceptionType {
	@FunctionalInterface
	public interface Function {
		Message apply(Object a, Object b);
	}

	private final Function function;

	public Dynamic2CommandExceptionType(Function function) {
		this.function = function;
	}

	public CommandSyntaxException create(Object a, Object b) {
		return new CommandSyntaxException(this, function.apply(a, b));
	}

	public CommandSyntaxException createWithContext(StringReader reader, Object a, Object b) {
		return new CommandSyntaxException(this, function.apply(a, b), reader.getString(), reader.getCursor());
	}
}
