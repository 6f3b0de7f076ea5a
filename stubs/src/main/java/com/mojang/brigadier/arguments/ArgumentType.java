// Stand-in for the engine class com.mojang.brigadier.arguments.ArgumentType: a plain replacement so the mod runs here, not the engine itself.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Stand-in only: reads one word of the input as this argument's value. */
    T parse(String word) throws CommandSyntaxException;
}
