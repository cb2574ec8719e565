// Stand-in for the game's class com.mojang.brigadier.context.CommandContextBuilder, written from the mod's calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.RedirectModifier;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContextBuilder<S> {
	private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
	private final CommandNode<S> rootNode;
	private final List<CommandNode<S>> nodes = new ArrayList<>();
	private final CommandDispatcher<S> dispatcher;
	private S source;
	private Command<S> command;
	private CommandContextBuilder<S> child;
	private int start;
	private RedirectModifier<S> modifier;
	private boolean forks;

	public CommandContextBuilder(CommandDispatcher<S> dispatcher, S source, CommandNode<S> rootNode, int start) {
		this.rootNode = rootNode;
		this.dispatcher = dispatcher;
		this.source = source;
		this.start = start;
	}

	public CommandContextBuilder<S> withSource(S source) {
		this.source = source;
		return this;
	}

	public S getSource() {
		return source;
	}

	public CommandNode<S> getRootNode() {
		return rootNode;
	}

	public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> argument) {
		arguments.put(name, argument);
		return this;
	}

	public Map<String, ParsedArgument<S, ?>> getArguments() {
		return arguments;
	}

	public CommandContextBuilder<S> withCommand(Command<S> command) {
		this.command = command;
		return this;
	}

	/**
	 * The from and to arguments are ignored here; Brigadier's withNode takes a StringRange, stores
	 * the node with it as a ParsedCommandNode and widens the builder's range to cover it.
	 */
	public CommandContextBuilder<S> withNode(CommandNode<S> node, int from, int to) {
		nodes.add(node);
		this.modifier = node.getRedirectModifier();
		this.forks = node.isFork();
		return this;
	}

	public CommandContextBuilder<S> copy() {
		CommandContextBuilder<S> copy = new CommandContextBuilder<>(dispatcher, source, rootNode, start);
		copy.command = command;
		copy.arguments.putAll(arguments);
		copy.nodes.addAll(nodes);
		copy.child = child;
		copy.modifier = modifier;
		copy.forks = forks;
		return copy;
	}

	public CommandContextBuilder<S> withChild(CommandContextBuilder<S> child) {
		this.child = child;
		return this;
	}

	public CommandContextBuilder<S> getChild() {
		return child;
	}

	public CommandContextBuilder<S> getLastChild() {
		CommandContextBuilder<S> result = this;
		while (result.getChild() != null)
			result = result.getChild();
		return result;
	}

	public Command<S> getCommand() {
		return command;
	}

	public List<CommandNode<S>> getNodes() {
		return nodes;
	}

	public CommandDispatcher<S> getDispatcher() {
		return dispatcher;
	}

	public CommandContext<S> build(String input) {
		return new CommandContext<>(source, input, new LinkedHashMap<>(arguments), command, rootNode, new ArrayList<>(nodes), child == null ? null : child.build(input), modifier, forks);
	}
}
