// Stand-in for Brigadier's CommandContext: the source and the parsed arguments of one command line.
package com.mojang.brigadier.context;

import java.util.Map;

/** The source running a command and the arguments parsed for it. */
public final class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    /** Creates a context over the given source and arguments by name. */
    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    /** The source running the command. */
    public S getSource() {
        return source;
    }

    /** The parsed value of the named argument. */
    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        return type.cast(value);
    }
}
