// Stand-in for Brigadier's ArgumentType: parses one argument of a command line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses the text of one argument into its value. */
public interface ArgumentType<T> {
    /** Parses the argument's text: one word, or the rest of the line when greedy. */
    T parse(String text) throws CommandSyntaxException;

    /** Whether the argument takes the rest of the line, spaces included. */
    default boolean greedy() {
        return false;
    }
}
