/*
 * Holds one shared manager that reads spawn settings from a properties file, keeps per-world radii
 * and first-join records in two more properties files, and moves players to a spot found by
 * SafeSpawnService. init must run before get and every handler, since get throws until an instance
 * exists. The constructor writes the default config, loads radii and first joins, then calls
 * reload to build the config and service. Join and respawn events call randomTeleport, a failed
 * first-join search is retried through scheduled server tasks, and /rspawn reloads the config or
 * reads, sets and resets per-world radii.
 */
package com.obnonex.modcommon;

import com.obnonex.core.SafeSpawnService;
import com.obnonex.core.SpawnConfig;
import com.obnonex.core.SpawnPoint;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Central manager: loads file config, reacts to join/respawn events and
 * performs a safe spawn search, then teleports the player by absolute
 * coordinates.
 */
public final class ModManager {

    /**
     * All log output goes through this logger, and reload also passes its info method to
     * SafeSpawnService as that service's log sink.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("ObnoNex");
    /**
     * Every world name, level name, bed-spawn and permission lookup in this class goes through
     * this one static instance.
     */
    private static final McHooks HOOKS = new McHooksImpl();

    /**
     * volatile so that a thread reading the field in init or get sees a fully constructed manager
     * after the double-checked assignment.
     */
    private static volatile ModManager instance;

    /**
     * Double-checked locking, so only the first call constructs the manager; later calls return
     * that instance and ignore their configDir argument.
     */
    public static ModManager init(Path configDir) {
        if (instance == null) {
            synchronized (ModManager.class) {
                if (instance == null) {
                    instance = new ModManager(configDir);
                }
            }
        }
        return instance;
    }

    /**
     * Throws if init has not run yet, which also applies to the /rspawn handlers, since they all
     * call get().
     */
    public static ModManager get() {
        if (instance == null) {
            throw new IllegalStateException("ModManager not initialized");
        }
        return instance;
    }

    private final Path configFile;
    private final Path radiiFile;
    private final Path firstJoinFile;
    /**
     * Keys built by firstJoinKey for players already handled on first join; loaded from
     * firstJoinFile and rewritten in full by saveFirstJoins after each new key.
     */
    private final Set<String> firstJoinKeys = new LinkedHashSet<>();
    /**
     * config and service are replaced together by reload, and randomTeleport reads both fields.
     */
    private SpawnConfig config;
    private SafeSpawnService service;
    /**
     * Entries are lowercased by parseSet, so isEnabled matches a world only when HOOKS.worldName
     * returns the same lowercase text.
     */
    private final java.util.List<String> worlds = new java.util.ArrayList<>();
    /**
     * Per-world radius overrides keyed by world name, changed by /rspawn radius set and reset and
     * persisted in radiiFile; a name with no entry uses default-radius.
     */
    private final Map<String, Integer> radii = new HashMap<>();

    /**
     * Defaults are written before reload so that on a fresh setup reload reads the file just
     * created.
     */
    private ModManager(Path configDir) {
        this.configFile = configDir.resolve("obnonex.properties");
        this.radiiFile = configDir.resolve("obnonex-radii.properties");
        this.firstJoinFile = configDir.resolve("obnonex-firstjoins.properties");
        saveDefaultsIfMissing();
        loadRadii();
        loadFirstJoins();
        reload();
    }

    /** Writes the default config if the file does not exist yet. */
    private void saveDefaultsIfMissing() {
        // An existing file is never overwritten, even when keys are missing; reload fills each
        // missing key with its own fallback.
        if (java.nio.file.Files.exists(configFile)) return;
        try {
            // If this or the write fails, the warning is logged and reload runs with the built-in
            // fallbacks.
            java.nio.file.Files.createDirectories(configFile.getParent());
            Properties p = new Properties();
            p.setProperty("border-margin", "50"); // keep spawn away from the world border
            p.setProperty("search-attempts", "10"); // attempts per spawn search
            p.setProperty("safe-search-radius", "20"); // safe-zone scan radius around the spot
            p.setProperty("height-offset", "1"); // vertical offset for the spawn point
            p.setProperty("default-radius", "5000"); // default random-spawn radius
            p.setProperty("verbose", "false"); // extra console logging
            p.setProperty("hazards", "water,lava,cactus,magma_block,fire,sweet_berry_bush,powder_snow");
            // An empty list means random spawn in every world.
            p.setProperty("worlds", "");
            try (java.io.OutputStream out = java.nio.file.Files.newOutputStream(configFile)) {
                p.store(out, "ObnoNex configuration");
            }
        } catch (java.io.IOException e) {
            LOGGER.warn("Failed to write default config {}", configFile, e);
        }
    }

    /** Re-reads obnonex.properties into the live config. */
    public void reload() {
        Properties p = new Properties();
        // A missing or unreadable file leaves p empty, so every setting takes its fallback value.
        if (java.nio.file.Files.isReadable(configFile)) {
            try (java.io.InputStream in = java.nio.file.Files.newInputStream(configFile)) {
                p.load(in);
            } catch (java.io.IOException e) {
                LOGGER.warn("Failed to read {}", configFile, e);
            }
        }
        // Each value falls back on its own, so one bad number does not reset the others; parseInt
        // logs the invalid value.
        SpawnConfig cfg = new SpawnConfig(
                parseInt(p, "border-margin", 50),
                parseInt(p, "search-attempts", 10),
                parseInt(p, "safe-search-radius", 20),
                parseInt(p, "height-offset", 1),
                parseInt(p, "default-radius", 5000),
                Boolean.parseBoolean(p.getProperty("verbose", "false")),
                parseSet(p, "hazards", "water,lava,cactus,magma_block,fire,sweet_berry_bush,powder_snow"));
        // Cleared first so that worlds removed from the file stop being enabled after a reload.
        worlds.clear();
        worlds.addAll(parseSet(p, "worlds", ""));
        this.config = cfg;
        // The service is rebuilt with a fresh Random so that later searches use the new settings.
        this.service = new SafeSpawnService(config, new Random(), LOGGER::info);
        LOGGER.info("ObnoNex config reloaded");
    }

    /**
     * First-time-only logic: teleport only on the very first join in an
     * enabled world; persists the key so later joins do nothing. Respawns
     * are handled by onRespawn.
     */
    public void onJoin(ServerPlayer player) {
        // The key joins level name, world name and UUID, so the same player counts as new in each
        // world.
        String key = firstJoinKey(player);
        if (firstJoinKeys.contains(key)) return;   // not the first join, no teleport
        // The key is recorded and saved before the world check and before the search, so a join in
        // a disabled world, or a search that never succeeds, still counts as the first join and is
        // not tried again at a later join.
        firstJoinKeys.add(key);
        saveFirstJoins();
        if (!isEnabled(player)) {
            LOGGER.info("ObnoNex: join of {} skipped (world not in world list)", player.getScoreboardName());
            return;
        }
        LOGGER.info("ObnoNex: first join of {} in {}, searching spawn point", player.getScoreboardName(), HOOKS.worldName(player.level()));
        if (!randomTeleport(player)) {
            // The budget of 40 drops by 10 per task: tasks with 40, 30, 20 and 10 each try
            // randomTeleport, and the task with 0 logs and stops. That gives up to four retries
            // after this first attempt.
            scheduleRetry(player, 40);
        }
    }

    /** Retries on the server thread until a safe spot is found or the retry budget runs out. */
    private void scheduleRetry(ServerPlayer player, int ticksLeft) {
        // Without a server no retry is queued, and the player stays where they joined.
        MinecraftServer server = player.level().getServer();
        if (server == null) return;
        // The task is queued on the server with the current tick count and calls scheduleRetry
        // again from inside itself for the next attempt.
        server.schedule(new net.minecraft.server.TickTask(server.getTickCount(), () -> {
            // A player who has left ends the retry chain without logging.
            if (player.isRemoved()) return; // player left in the meantime
            if (ticksLeft <= 0) {
                LOGGER.info("ObnoNex: give up retrying for {} (world still not ready)", player.getScoreboardName());
                return;
            }
            if (randomTeleport(player)) return;
            scheduleRetry(player, ticksLeft - 10);
        }));
    }

    /**
     * Teleports on respawn only when a random spawn is required, the player
     * has no bed spawn and the world is enabled.
     */
    public void onRespawn(ServerPlayer player, boolean randomSpawnRequired) {
        // All three checks must pass; the boolean from randomTeleport is ignored, so a failed
        // respawn search is not retried.
        if (!randomSpawnRequired) return;
        if (HOOKS.hasBedSpawn(player)) return; // bed spawn -> vanilla handling
        if (!isEnabled(player)) return;
        LOGGER.info("ObnoNex: respawn without bed for {}, searching spawn point", player.getScoreboardName());
        randomTeleport(player);
    }

    /**
     * Synchronously searches for a safe spot within the world's radius and
     * teleports the player by absolute target coordinates. Returns false if
     * no safe spot was found.
     */
    public boolean randomTeleport(ServerPlayer player) {
        ServerLevel level = player.level();
        // The radius comes from radius(level); a null result means the service found no safe spot
        // within it.
        SpawnPoint point = service.findGenerating(new MinecraftWorldAdapter(level, config, HOOKS), radius(level));
        if (point == null) {
            LOGGER.info("ObnoNex: no safe spot found for {} in {}", player.getScoreboardName(), HOOKS.worldName(level));
            return false;
        }
        LOGGER.info("ObnoNex: teleporting {} to ({}, {}, {})",
                player.getScoreboardName(), point.x(), point.y(), point.z());
        // +0.5 centres the player on the block
        player.teleportTo(point.x() + 0.5, point.y(), point.z() + 0.5);
        // only the yaw is taken from the found spot
        player.setYRot(point.yaw());
        // Clears fall distance built up before the move, so that distance is not applied when the
        // player next lands.
        player.resetFallDistance();
        return true;
    }

    private boolean isEnabled(ServerPlayer player) {
        // worlds empty -> random spawn in every world (default). Non-empty -> only
        // the listed worlds get random spawn.
        String name = HOOKS.worldName(player.level());
        return worlds.isEmpty() || worlds.contains(name);
    }

    private int radius(ServerLevel level) {
        // Example: with radii {world_nether=2000} and default-radius 5000, world_nether gets 2000
        // and any other world gets 5000.
        String name = HOOKS.worldName(level);
        return radii.containsKey(name) ? radii.get(name) : config.defaultRadius();
    }

    private String firstJoinKey(ServerPlayer player) {
        // Produces "levelName|worldName|uuid"; the same string is the property key in
        // firstJoinFile.
        return HOOKS.levelName(player.level()) + "|" + HOOKS.worldName(player.level()) + "|" + player.getUUID();
    }

    // --- /rspawn command -------------------------------------------------

    private static final int OP_LEVEL = 2;

    /** Builds the /rspawn command tree. */
    public static com.mojang.brigadier.builder.LiteralArgumentBuilder<net.minecraft.commands.CommandSourceStack> rspawnCommand() {
        // The permission check on the root node covers every subcommand. The value argument has a
        // minimum of 0, so brigadier rejects negative radii. The optional world argument is a
        // greedy string that takes the rest of the input. Handlers return 1 on success and 0 when
        // the world is not found.
        return net.minecraft.commands.Commands.literal("rspawn")
                .requires(source -> HOOKS.hasPermissionLevel(source, OP_LEVEL))
                .then(net.minecraft.commands.Commands.literal("reload")
                        .executes(ctx -> {
                            get().reload();
                            ctx.getSource().sendSuccess(
                                    () -> net.minecraft.network.chat.Component.translatable("obnonex.command.reloaded"),
                                    false);
                            return 1;
                        }))
                .then(net.minecraft.commands.Commands.literal("radius")
                        .then(net.minecraft.commands.Commands.literal("get")
                                .executes(ctx -> getRadius(ctx, null))
                                .then(net.minecraft.commands.Commands.argument("world", com.mojang.brigadier.arguments.StringArgumentType.greedyString())
                                        .suggests(ModManager::suggestWorlds)
                                        .executes(ctx -> getRadius(ctx, com.mojang.brigadier.arguments.StringArgumentType.getString(ctx, "world")))))
                        .then(net.minecraft.commands.Commands.literal("set")
                                .then(net.minecraft.commands.Commands.argument("value", com.mojang.brigadier.arguments.IntegerArgumentType.integer(0))
                                        .executes(ctx -> setRadius(ctx, com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(ctx, "value"), null))
                                        .then(net.minecraft.commands.Commands.argument("world", com.mojang.brigadier.arguments.StringArgumentType.greedyString())
                                                .suggests(ModManager::suggestWorlds)
                                                .executes(ctx -> setRadius(ctx,
                                                        com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(ctx, "value"),
                                                        com.mojang.brigadier.arguments.StringArgumentType.getString(ctx, "world"))))))
                        .then(net.minecraft.commands.Commands.literal("reset")
                                .executes(ctx -> resetRadius(ctx, null))
                                .then(net.minecraft.commands.Commands.argument("world", com.mojang.brigadier.arguments.StringArgumentType.greedyString())
                                        .suggests(ModManager::suggestWorlds)
                                        .executes(ctx -> resetRadius(ctx, com.mojang.brigadier.arguments.StringArgumentType.getString(ctx, "world"))))));
    }

    /** Loaded world names for tab-completion. */
    private static java.util.concurrent.CompletableFuture<com.mojang.brigadier.suggestion.Suggestions> suggestWorlds(
            com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx,
            com.mojang.brigadier.suggestion.SuggestionsBuilder builder) {
        // One suggestion per loaded level, using the same name resolveWorld compares against.
        for (ServerLevel level : ctx.getSource().getServer().getAllLevels()) {
            builder.suggest(HOOKS.worldName(level));
        }
        return builder.buildFuture();
    }

    private static int getRadius(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx, String worldName) {
        // With no world argument, resolveWorld picks the sender's own world.
        ServerLevel level = resolveWorld(ctx, worldName);
        if (level == null) {
            // For a typed name that matched no loaded level, the failure message shows that typed
            // name.
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.translatable(
                    "obnonex.command.world_not_found", worldName));
            return 0;
        }
        // Shows the override if one exists, otherwise default-radius.
        int r = get().radius(level);
        ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.translatable(
                "obnonex.command.radius_get", HOOKS.worldName(level), r), false);
        return 1;
    }

    private static int setRadius(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx, int value, String worldName) {
        // The override is stored under the resolved level's own name, not the typed text, so
        // different casings of one world update the same entry; saveRadii then rewrites the whole
        // radii file.
        ServerLevel level = resolveWorld(ctx, worldName);
        if (level == null) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.translatable(
                    "obnonex.command.world_not_found", worldName));
            return 0;
        }
        get().radii.put(HOOKS.worldName(level), value);
        get().saveRadii();
        ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.translatable(
                "obnonex.command.radius_set", HOOKS.worldName(level), value), false);
        return 1;
    }

    private static int resetRadius(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx, String worldName) {
        // Removing the entry makes the world fall back to default-radius; resetting a world with
        // no override still succeeds and rewrites the file.
        ServerLevel level = resolveWorld(ctx, worldName);
        if (level == null) {
            ctx.getSource().sendFailure(net.minecraft.network.chat.Component.translatable(
                    "obnonex.command.world_not_found", worldName));
            return 0;
        }
        get().radii.remove(HOOKS.worldName(level));
        get().saveRadii();
        ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.translatable(
                "obnonex.command.radius_reset", HOOKS.worldName(level)), false);
        return 1;
    }

    /**
     * If a world name is given, it is looked up in the loaded levels.
     * If none is given it uses the player's world, or the current level
     * for non-player senders. Returns null if no world matches.
     */
    private static ServerLevel resolveWorld(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> ctx, String worldName) {
        // A null name means the command was run without a world argument.
        if (worldName == null) {
            if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
                return player.level();
            }
            return ctx.getSource().getLevel();
        }
        for (ServerLevel level : ctx.getSource().getServer().getAllLevels()) {
            // Matching ignores case, and the first level in getAllLevels order that matches wins.
            if (HOOKS.worldName(level).equalsIgnoreCase(worldName)) {
                return level;
            }
        }
        return null;
    }

    // --- Persistence -----------------------------------------------------

    private void loadRadii() {
        // A missing file leaves radii empty, so every world uses default-radius.
        if (!java.nio.file.Files.isReadable(radiiFile)) return;
        Properties p = new Properties();
        try (java.io.InputStream in = java.nio.file.Files.newInputStream(radiiFile)) {
            p.load(in);
        } catch (java.io.IOException e) {
            LOGGER.warn("Failed to read {}", radiiFile, e);
            return;
        }
        for (String key : p.stringPropertyNames()) {
            try {
                // Values that do not parse as integers are dropped without a warning; values read
                // from the file are not checked against the command's minimum of 0.
                radii.put(key, Integer.parseInt(p.getProperty(key).trim()));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Writes every entry currently in radii, replacing the file contents; on failure the in-memory
     * change stays in effect until restart.
     */
    private void saveRadii() {
        try {
            java.nio.file.Files.createDirectories(radiiFile.getParent());
            Properties p = new Properties();
            for (Map.Entry<String, Integer> e : radii.entrySet()) {
                p.setProperty(e.getKey(), String.valueOf(e.getValue()));
            }
            try (java.io.OutputStream out = java.nio.file.Files.newOutputStream(radiiFile)) {
                p.store(out, "ObnoNex per-world spawn radius");
            }
        } catch (java.io.IOException e) {
            LOGGER.warn("Failed to save {}", radiiFile, e);
        }
    }

    private void loadFirstJoins() {
        if (!java.nio.file.Files.isReadable(firstJoinFile)) return;
        Properties p = new Properties();
        try (java.io.InputStream in = java.nio.file.Files.newInputStream(firstJoinFile)) {
            p.load(in);
        } catch (java.io.IOException e) {
            LOGGER.warn("Failed to read {}", firstJoinFile, e);
            return;
        }
        // Cleared only after a successful read, so a read error keeps the keys already in memory.
        firstJoinKeys.clear();
        firstJoinKeys.addAll(p.stringPropertyNames());
    }

    /**
     * Each key is stored with the value "1"; loadFirstJoins reads only the key names.
     */
    private void saveFirstJoins() {
        try {
            java.nio.file.Files.createDirectories(firstJoinFile.getParent());
            Properties p = new Properties();
            for (String key : firstJoinKeys) {
                p.setProperty(key, "1");
            }
            try (java.io.OutputStream out = java.nio.file.Files.newOutputStream(firstJoinFile)) {
                p.store(out, "ObnoNex first joins (world|player), like hasPlayedBefore");
            }
        } catch (java.io.IOException e) {
            LOGGER.warn("Failed to save {}", firstJoinFile, e);
        }
    }

    /**
     * A missing key returns def without logging; " 30 " trims to 30; "abc" logs a warning and
     * returns def.
     */
    private static int parseInt(Properties p, String key, int def) {
        String v = p.getProperty(key);
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            LOGGER.warn("Invalid {} value: {}", key, v);
            return def;
        }
    }

    /**
     * Example: "Water, ,LAVA" gives {water, lava} in that order; an empty value gives an empty
     * set.
     */
    private static Set<String> parseSet(Properties p, String key, String def) {
        String v = p.getProperty(key);
        if (v == null) v = def;
        Set<String> set = new LinkedHashSet<>();
        // Blank pieces from doubled or trailing commas are skipped, and each kept piece is trimmed
        // and lowercased with Locale.ROOT.
        for (String part : v.split(",")) {
            if (!part.isBlank()) {
                set.add(part.trim().toLowerCase(Locale.ROOT));
            }
        }
        return set;
    }

}
