// Stand-in for Brigadier: only what the chrono mod calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;

import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
	public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) { super(literal, command, requirement); }

	@Override
	public boolean parse(StringReader reader, Map<String, Object> arguments) {
		// Reads the word before comparing; Brigadier resets the cursor when a literal fails to
		// match.
		return reader.readUnquotedString().equals(getName());
	}
}
