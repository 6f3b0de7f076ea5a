// Stand-in for the engine class com.mojang.brigadier.Command: a plain replacement so the mod runs here, not the engine itself.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface Command<S> {
    /**
     * Brigadier's Command also declares SINGLE_SUCCESS, which is absent here.
     */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
