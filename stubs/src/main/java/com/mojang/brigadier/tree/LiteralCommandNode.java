// Stand-in for the game's class com.mojang.brigadier.tree.LiteralCommandNode, written from the mod's calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.RedirectModifier;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

/**
 * Without equals and hashCode, two nodes with the same literal differ here; Brigadier's literal
 * node also compares the literal text.
 */
public class LiteralCommandNode<S> extends CommandNode<S> {
	private final String literal;

	public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect, RedirectModifier<S> modifier, boolean forks) {
		super(command, requirement, redirect, modifier, forks);
		this.literal = literal;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String getName() {
		return literal;
	}

	@Override
	public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException {
		int start = reader.getCursor();
		if (reader.canRead(literal.length())) {
			int end = start + literal.length();
			if (reader.getString().substring(start, end).equals(literal)) {
				reader.setCursor(end);
				if (!reader.canRead() || reader.peek() == ' ') {
					contextBuilder.withNode(this, start, end);
					return;
				}
				reader.setCursor(start);
			}
		}
		throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect().createWithContext(reader, literal);
	}

	@Override
	public String getUsageText() {
		return literal;
	}

	@Override
	public LiteralArgumentBuilder<S> createBuilder() {
		LiteralArgumentBuilder<S> builder = LiteralArgumentBuilder.<S>literal(literal).requires(getRequirement()).forward(getRedirect(), getRedirectModifier(), isFork());
		if (getCommand() != null)
			builder.executes(getCommand());
		return builder;
	}

	@Override
	protected String getSortedKey() {
		return literal;
	}

	@Override
	public String toString() {
		return "<literal " + literal + ">";
	}
}
