// Stand-in for Fabric API's ServerLifecycleEvents: the event when the server starts.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Server lifecycle events. */
public final class ServerLifecycleEvents {
    /** Fired when the server starts, after its commands are registered. */
    public static final Event<ServerStarting> SERVER_STARTING = new Event<>(listeners -> server ->
            listeners.forEach(l -> l.onServerStarting(server)));

    private ServerLifecycleEvents() {
    }

    /** Listener of SERVER_STARTING. */
    @FunctionalInterface
    public interface ServerStarting {
        /** Called as the server starts. */
        void onServerStarting(MinecraftServer server);
    }
}
