/*
 * Wires the mod into Fabric: it initialises the shared manager with the loader's config directory,
 * then registers the rspawn command and hooks for player join, player respawn and server start,
 * each of which forwards to the manager.
 */
package com.obnonex.fabric;

import com.obnonex.modcommon.ModManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricModEntrypoint implements ModInitializer {

    @Override
    public void onInitialize() {
        ModManager.init(FabricLoader.getInstance().getConfigDir());

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(ModManager.rspawnCommand()));

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                ModManager.get().onJoin(handler.player));

        // Fabric's alive flag is false when the player respawns after death, so the second
        // argument is true exactly for death respawns.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
                ModManager.get().onRespawn(newPlayer, !alive));

        ServerLifecycleEvents.SERVER_STARTING.register(server -> ModManager.get().reload());
    }
}
