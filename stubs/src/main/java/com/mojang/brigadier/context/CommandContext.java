// Stand-in for the engine class com.mojang.brigadier.context.CommandContext: a plain replacement so the mod runs here, not the engine itself.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    /** Stand-in only: the dispatcher builds it from the source and the parsed arguments. */
    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("The command has no argument '" + name + "'");
        }
        // A wrong type throws ClassCastException here, not Brigadier's IllegalArgumentException.
        return type.cast(value);
    }
}
