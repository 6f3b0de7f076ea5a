// Stand-in for the engine class com.mojang.brigadier.arguments.IntegerArgumentType: a plain replacement so the mod runs here, not the engine itself.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        int value;
        try {
            value = Integer.parseInt(word);
        } catch (NumberFormatException e) {
            // These messages differ from the texts of Brigadier's built-in integer errors.
            throw new CommandSyntaxException("A whole number was expected here, got '" + word + "'");
        }
        if (value < min) {
            throw new CommandSyntaxException("Number too small: " + value + " is below the minimum of " + min);
        }
        if (value > max) {
            throw new CommandSyntaxException("Number too large: " + value + " is above the maximum of " + max);
        }
        return value;
    }
}
