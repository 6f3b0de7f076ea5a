// Stand-in for the engine class com.mojang.brigadier.exceptions.CommandSyntaxException: a plain replacement so the mod runs here, not the engine itself.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /** Stand-in only: a failure with the text shown to whoever ran the command. */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
