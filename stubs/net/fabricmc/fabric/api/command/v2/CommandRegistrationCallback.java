// Stand-in for Fabric API's CommandRegistrationCallback: where mods add their commands.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/** Called when the server builds its command tree. */
@FunctionalInterface
public interface CommandRegistrationCallback {
    /** Fired by the server before it starts. */
    Event<CommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, context, selection) ->
            listeners.forEach(l -> l.register(dispatcher, context, selection)));

    /** Adds commands to the dispatcher. */
    void register(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandBuildContext registryAccess,
            Commands.CommandSelection environment);
}
