// Stand-in for Minecraft's dedicated server: its levels, players, commands, task queue and the events it fires.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A server with the overworld, the nether and the end, all superflat, in the save named "world". */
public class MinecraftServer {
    private final Map<String, ServerLevel> levels = new LinkedHashMap<>();
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final WorldData worldData = new WorldData("world");
    private int tickCount;

    /** Creates the server and its levels. */
    public MinecraftServer() {
        for (String id : List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end")) {
            levels.put(id, new ServerLevel(this, Identifier.parse(id)));
        }
    }

    /** Starts: commands are registered, then SERVER_STARTING fires. */
    public void start() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new Commands.CommandBuildContext(),
                Commands.CommandSelection.DEDICATED);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
    }

    /** Every level. */
    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    /** The overworld. */
    public ServerLevel overworld() {
        return levels.get("minecraft:overworld");
    }

    /** The save's data. */
    public WorldData getWorldData() {
        return worldData;
    }

    /** Queues a task for the next tick. */
    public void schedule(TickTask task) {
        tasks.add(task);
    }

    /** How many ticks have run. */
    public int getTickCount() {
        return tickCount;
    }

    /** Runs one tick: the tasks queued before it; one queued during it waits for the next. */
    public void tick() {
        tickCount++;
        for (int n = tasks.size(); n > 0; n--) {
            tasks.poll().run();
        }
    }

    /** Ticks until no task is queued; returns how many ticks ran. */
    public int tickUntilIdle() {
        int ticks = 0;
        for (; !tasks.isEmpty(); ticks++) {
            tick();
        }
        return ticks;
    }

    /** The named player lets in with an offline UUID, at the overworld's spawn; JOIN fires. */
    public ServerPlayer join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = replace(new ServerPlayer(overworld(), name, uuid, null));
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerPlayConnectionEvents.Handler(player),
                new ServerPlayConnectionEvents.PacketSender(), this);
        return player;
    }

    /** Respawns the player as a new player at the world spawn; alive is false after a death. */
    public ServerPlayer respawn(ServerPlayer old, boolean alive) {
        ServerPlayer player = replace(new ServerPlayer(overworld(), old.getScoreboardName(), old.getUUID(),
                old.getRespawnConfig()));
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, alive);
        return player;
    }

    private ServerPlayer replace(ServerPlayer player) {
        ServerPlayer old = players.put(player.getScoreboardName(), player);
        if (old != null) {
            old.remove();
        }
        return player;
    }

    /** The online player of that name, or null. */
    public ServerPlayer getPlayer(String name) {
        return players.get(name);
    }

    /** Gives the player operator level 4. */
    public void op(String name) {
        ops.add(name);
    }

    /** Whether the player is an operator. */
    public boolean isOp(String name) {
        return ops.contains(name);
    }

    /** The console: level 4, in the overworld, no entity. */
    public CommandSourceStack createCommandSourceStack(Consumer<String> output) {
        return new CommandSourceStack(this, overworld(), null, 4, output);
    }

    /** Runs a command line without its slash; a syntax error goes to the source as a failure. */
    public void runCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    /** The completions of a partial command line without its slash. */
    public List<String> complete(CommandSourceStack source, String partial) {
        try {
            return dispatcher.getCompletionSuggestions(partial, source).join().getList();
        } catch (CommandSyntaxException e) {
            return List.of();
        }
    }

    /** The save's data. */
    public record WorldData(String getLevelName) {
    }
}
