// Stand-in for Brigadier: only what the chrono mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

// Stand-in shape: the built context and the first syntax error (null if none).
public record ParseResults<S>(CommandContext<S> getContext, CommandSyntaxException getError) {
}
