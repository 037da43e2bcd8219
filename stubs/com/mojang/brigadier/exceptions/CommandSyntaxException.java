// Stand-in for Brigadier's CommandSyntaxException: a command line that cannot be parsed.
package com.mojang.brigadier.exceptions;

/** Thrown for an unknown or incomplete command, or a bad argument. */
public class CommandSyntaxException extends Exception {
    /** Creates the exception with the message shown to the source. */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
