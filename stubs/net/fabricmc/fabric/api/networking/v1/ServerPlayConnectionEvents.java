// Stand-in for Fabric API's ServerPlayConnectionEvents: the event when a player joins.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Connection events of the server. */
public final class ServerPlayConnectionEvents {
    /** Fired when a player has joined and is in the world. */
    public static final Event<Join> JOIN = new Event<>(listeners -> (handler, sender, server) ->
            listeners.forEach(l -> l.onPlayReady(handler, sender, server)));

    private ServerPlayConnectionEvents() {
    }

    /** Listener of JOIN. */
    @FunctionalInterface
    public interface Join {
        /** Called once the player is ready to play. */
        void onPlayReady(Handler handler, PacketSender sender, MinecraftServer server);
    }

    /** The player's connection. */
    public static final class Handler {
        /** The player of this connection. */
        public final ServerPlayer player;

        /** Creates the connection of the player. */
        public Handler(ServerPlayer player) {
            this.player = player;
        }
    }

    /** Sends packets to the player; nothing here is sent. */
    public static final class PacketSender {
    }
}
