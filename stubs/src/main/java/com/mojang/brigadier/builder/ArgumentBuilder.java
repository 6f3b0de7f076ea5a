// Stand-in for the engine class com.mojang.brigadier.builder.ArgumentBuilder: a plain replacement so the mod runs here, not the engine itself.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Unlike Brigadier's builder, this one has no redirect, fork or forward options.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public abstract CommandNode<S> build();

    protected CommandNode<S> build(String name, ArgumentType<?> type) {
        CommandNode<S> node = new CommandNode<>(name, type, requirement, command);
        for (CommandNode<S> child : children) {
            node.addChild(child);
        }
        return node;
    }
}
