// Stand-in for Brigadier: only what the chrono mod calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.Map;

public record CommandContext<S>(S getSource, String getInput, Map<String, Object> arguments, Command<S> getCommand) {
	public <V> V getArgument(String name, Class<V> clazz) {
		Object value = arguments.get(name);
		if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
		// Brigadier throws IllegalArgumentException for a wrong type; clazz.cast throws
		// ClassCastException.
		return clazz.cast(value);
	}
}
