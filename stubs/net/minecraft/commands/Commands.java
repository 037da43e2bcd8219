// Stand-in for Minecraft's Commands: builders of command nodes over CommandSourceStack.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

/** Command node builders of the server. */
public final class Commands {
    private Commands() {
    }

    /** A node matching a fixed word. */
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** A node parsing a named argument. */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** What commands are built against; nothing here needs it. */
    public static final class CommandBuildContext {
    }

    /** Which kind of server registers the commands. */
    public enum CommandSelection {
        DEDICATED
    }
}
