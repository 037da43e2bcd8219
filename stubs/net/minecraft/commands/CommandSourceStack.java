// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what rights, and where replies go.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;

/** The source of a command. */
public final class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer entity;
    private final int permissionLevel;
    private final Consumer<String> output;

    /** Creates a source; entity is null for the console; replies go to output. */
    public CommandSourceStack(MinecraftServer server, ServerLevel level, ServerPlayer entity, int permissionLevel,
            Consumer<String> output) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    /** The source's operator level as permissions. */
    public PermissionSet permissions() {
        return new LevelBasedPermissionSet(PermissionLevel.byId(permissionLevel));
    }

    /** Sends a reply. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get().getString());
    }

    /** Sends an error, shown with an "Error: " prefix. */
    public void sendFailure(Component message) {
        output.accept("Error: " + message.getString());
    }

    /** The server. */
    public MinecraftServer getServer() {
        return server;
    }

    /** The player running the command, or null. */
    public ServerPlayer getEntity() {
        return entity;
    }

    /** The level the source is in. */
    public ServerLevel getLevel() {
        return level;
    }
}
