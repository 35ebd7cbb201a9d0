// Stand-in for Brigadier: only what the chrono mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;

import java.util.*;

public class CommandDispatcher<S> {
	private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);


	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

	public int execute(ParseResults<S> parse) throws CommandSyntaxException {
		if (parse.getError() != null) throw parse.getError();
		CommandContext<S> context = parse.getContext();
		if (context.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
		return context.getCommand().run(context);
	}

	/**
	 * Takes the first usable child that parses, in registration order; Brigadier parses every
	 * relevant child and keeps the best result.
	 */
	public ParseResults<S> parse(String input, S source) {
		StringReader reader = new StringReader(input);
		Map<String, Object> arguments = new HashMap<>();
		CommandNode<S> node = root;
		CommandSyntaxException error = null;
		while (error == null && reader.canRead()) {
			if (node != root) reader.skip();
			int start = reader.getCursor();
			CommandNode<S> next = null;
			for (CommandNode<S> child : node.getChildren()) {
				if (!child.canUse(source)) continue;
				reader.setCursor(start);
				Map<String, Object> parsed = new HashMap<>();
				try {
					if (!child.parse(reader, parsed)) continue;
					if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Incorrect argument for command");
				} catch (CommandSyntaxException e) {
					if (error == null) error = e;
					continue;
				}
				arguments.putAll(parsed);
				next = child;
				break;
			}
			if (next != null) { node = next; error = null; }
			else if (error == null) error = new CommandSyntaxException("Unknown or incomplete command");
		}
		return new ParseResults<>(new CommandContext<>(source, input, arguments, node.getCommand()), error);
	}
}
