// Stand-in for Fabric API's ServerPlayerEvents: the event after a player respawns.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;

/** Player events of the server. */
public final class ServerPlayerEvents {
    /** Fired after a player was copied into a new player object on respawn. */
    public static final Event<AfterRespawn> AFTER_RESPAWN = new Event<>(listeners -> (oldPlayer, newPlayer, alive) ->
            listeners.forEach(l -> l.afterRespawn(oldPlayer, newPlayer, alive)));

    private ServerPlayerEvents() {
    }

    /** Listener of AFTER_RESPAWN; alive is true on return from the End. */
    @FunctionalInterface
    public interface AfterRespawn {
        /** Called after the respawn. */
        void afterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
    }
}
