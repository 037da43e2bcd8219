package com.obnonex.modcommon;

import com.obnonex.fabric.FabricModEntrypoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Starts the mod as the loader does, on a fresh config folder, and a server that fires its events. */
public abstract class ModTestBase {
    protected static final Path CONFIG = FabricLoader.getInstance().getConfigDir();
    protected static MinecraftServer server;

    /** Deletes config/, writes obnonex.properties when given, then runs the entrypoint and starts the server. */
    protected static void startMod(String existingConfig) throws IOException {
        if (Files.exists(CONFIG)) {
            try (Stream<Path> files = Files.walk(CONFIG)) {
                for (Path p : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(p);
                }
            }
        }
        if (existingConfig != null) {
            Files.createDirectories(CONFIG);
            Files.writeString(CONFIG.resolve("obnonex.properties"), existingConfig);
        }
        new FabricModEntrypoint().onInitialize();
        server = new MinecraftServer();
        server.start();
    }

    /** Replaces the ModManager with a new one on the same files, as a server restart does. */
    protected static void restartManager() throws ReflectiveOperationException {
        Field instance = ModManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ModManager.init(CONFIG);
    }

    /** Runs the command line as the console and returns the replies. */
    protected static String run(String command) {
        List<String> replies = new ArrayList<>();
        server.runCommand(server.createCommandSourceStack(replies::add), command);
        return String.join("\n", replies);
    }

    /** Reads a file of config/. */
    protected static Properties load(String file) throws IOException {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(CONFIG.resolve(file))) {
            p.load(in);
        }
        return p;
    }

    /** Sets a key of obnonex.properties; null removes it. */
    protected static void setConfig(String key, String value) throws IOException {
        Properties p = load("obnonex.properties");
        if (value == null) {
            p.remove(key);
        } else {
            p.setProperty(key, value);
        }
        try (OutputStream out = Files.newOutputStream(CONFIG.resolve("obnonex.properties"))) {
            p.store(out, null);
        }
    }

    /** Whether the player still stands where the server put it, on the world spawn. */
    protected static boolean atWorldSpawn(ServerPlayer player) {
        return player.getX() == 0.5 && player.getY() == 64 && player.getZ() == 0.5;
    }

    /** The first-join key of the player in the overworld. */
    protected static String firstJoinKey(ServerPlayer player) {
        return "world|minecraft:overworld|" + player.getUUID();
    }
}
