// Stand-in for the engine class com.mojang.brigadier.CommandDispatcher: a plain replacement so the mod runs here, not the engine itself.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the input word by word through the tree (nodes the source may not use are unknown to it) and runs it. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        String read = "";
        // Input is split on single spaces, so every argument is exactly one word, unlike
        // Brigadier, where each argument type reads from a StringReader and may consume more.
        for (String word : input.split(" ", -1)) {
            CommandNode<S> next = null;
            Object value = null;
            CommandSyntaxException failure = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                if (child.getType() == null) {
                    if (child.getName().equals(word)) {
                        next = child;
                        value = null;
                        break;
                    }
                } else if (next == null) {
                    // The first argument child whose parse succeeds is taken, whereas Brigadier
                    // tries every candidate and keeps the best parse.
                    try {
                        value = child.getType().parse(word);
                        next = child;
                    } catch (CommandSyntaxException e) {
                        failure = failure == null ? e : failure;
                    }
                }
            }
            if (next == null) {
                if (failure != null) {
                    throw failure;
                }
                throw new CommandSyntaxException("Unknown or incomplete command: '" + word + "' is not expected"
                    + (read.isEmpty() ? "" : " after '" + read + "'"));
            }
            if (next.getType() != null) {
                arguments.put(next.getName(), value);
            }
            node = next;
            read = read.isEmpty() ? word : read + " " + word;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: more is needed after '" + read + "'");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
