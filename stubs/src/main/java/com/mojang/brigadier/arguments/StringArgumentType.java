// Stand-in for Brigadier: only what the chrono mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;

public class StringArgumentType implements ArgumentType<String> {
	public static StringArgumentType word() { return new StringArgumentType(); }
	@Override public String parse(StringReader reader) { return reader.readUnquotedString(); }
}
