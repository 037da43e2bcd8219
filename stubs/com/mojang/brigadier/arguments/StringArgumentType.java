// Stand-in for Brigadier's StringArgumentType: a text argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/** Text that takes the rest of the command line. */
public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    /** Text taking everything up to the end of the line. */
    public static StringArgumentType greedyString() {
        return new StringArgumentType();
    }

    /** The parsed value of the named string argument. */
    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String text) {
        return text;
    }

    @Override
    public boolean greedy() {
        return true;
    }
}
