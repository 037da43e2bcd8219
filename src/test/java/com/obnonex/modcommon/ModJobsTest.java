/*
 * Runs the mod end to end through the entrypoint, started once for the whole class. The tests
 * cover the config written on start, first-join and death-respawn teleports, and the rspawn
 * commands and their refusals. The tests share one config folder and server, so those that change
 * default-radius set it back to 5000 before they end. A player the mod leaves alone stays where
 * the server put it, at 0.5, 64, 0.5, which is how atWorldSpawn tells a teleport from none.
 */
package com.obnonex.modcommon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Properties;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 8 through the entrypoint, the server's events and its commands; each test leaves the defaults. */
class ModJobsTest extends ModTestBase {

    @BeforeAll
    static void start() throws Exception {
        startMod(null);
    }

    @Test
    void modStartWritesDefaultsRegistersTheCommandAndReloadsOnServerStart() throws Exception {
        Properties p = load("obnonex.properties");
        assertEquals("50", p.getProperty("border-margin"));
        assertEquals("water,lava,cactus,magma_block,fire,sweet_berry_bush,powder_snow", p.getProperty("hazards"));
        // The empty default lists no world; WorldListTest shows that a non-empty list skips a
        // world it does not name.
        assertEquals("", p.getProperty("worlds"));
        setConfig("default-radius", "777");
        // Starting a server again rereads the config, as the 777 in the reply below shows.
        new MinecraftServer().start();
        assertEquals("Spawn radius of minecraft:overworld: 777", run("rspawn radius get"));
        setConfig("default-radius", "5000");
        // This restart reloads the restored 5000 so later tests start from the default.
        new MinecraftServer().start();
    }

    @Test
    void firstJoinTeleportsToASafeSpotOnceAndSavesTheKey() throws Exception {
        ServerPlayer player = server.join("Alex");
        assertFalse(atWorldSpawn(player));
        assertEquals(64, player.getY());
        // A teleport lands on a block's centre, so the fractional part of x is 0.5.
        assertEquals(0.5, player.getX() - Math.floor(player.getX()));
        // The limit of 5001 allows for the half-block offsets beyond the 5000 radius.
        assertTrue(Math.hypot(player.getX(), player.getZ()) <= 5001);
        assertTrue(load("obnonex-firstjoins.properties").containsKey(firstJoinKey(player)));
        // A second join under the same name keeps the spawn position because the first join was
        // recorded.
        assertTrue(atWorldSpawn(server.join("Alex")));
    }

    @Test
    void deathRespawnWithoutBedTeleports() {
        // With false and no respawn point, a death respawn is expected to be moved to the safe
        // height of 64.
        ServerPlayer player = server.respawn(server.join("Blake"), false);
        assertFalse(atWorldSpawn(player));
        assertEquals(64, player.getY());
    }

    @Test
    void respawnWithARespawnPointOrFromTheEndIsLeftAlone() {
        // By the test's name, true marks a respawn on leaving the End, which the mod leaves where
        // the server put it.
        ServerPlayer player = server.respawn(server.join("Chris"), true);
        assertTrue(atWorldSpawn(player));
        // Once a respawn point is set, even an ordinary death respawn keeps its position.
        player.setRespawnConfig(new ServerPlayer.RespawnConfig(player.level(), new BlockPos(0, 64, 0)));
        assertTrue(atWorldSpawn(server.respawn(player, false)));
    }

    @Test
    void reloadRereadsTheConfig() throws Exception {
        setConfig("default-radius", "123");
        assertEquals("ObnoNex config reloaded", run("rspawn reload"));
        assertEquals("Spawn radius of minecraft:overworld: 123", run("rspawn radius get"));
        setConfig("default-radius", "5000");
        run("rspawn reload");
    }

    @Test
    void reloadTakesTheDefaultForAMissingOrBadValue() throws Exception {
        // A non-number and a missing key both fall back to the default of 5000.
        setConfig("default-radius", "abc");
        run("rspawn reload");
        assertEquals("Spawn radius of minecraft:overworld: 5000", run("rspawn radius get"));
        setConfig("default-radius", null);
        run("rspawn reload");
        assertEquals("Spawn radius of minecraft:overworld: 5000", run("rspawn radius get"));
        setConfig("default-radius", "5000");
    }

    @Test
    void radiusGetRepliesTheDefaultForTheSourcesWorld() {
        assertEquals("Spawn radius of minecraft:overworld: 5000", run("rspawn radius get"));
    }

    @Test
    void radiusSetStoresTheOverride() throws Exception {
        // The override is written to obnonex-radii.properties under the world's id and read back
        // by radius get.
        assertEquals("Spawn radius of minecraft:the_nether set to 300", run("rspawn radius set 300 minecraft:the_nether"));
        assertEquals("300", load("obnonex-radii.properties").getProperty("minecraft:the_nether"));
        assertEquals("Spawn radius of minecraft:the_nether: 300", run("rspawn radius get minecraft:the_nether"));
    }

    @Test
    void radiusResetRemovesTheOverride() throws Exception {
        run("rspawn radius set 200 minecraft:the_end");
        assertEquals("Spawn radius of minecraft:the_end reset to the default", run("rspawn radius reset minecraft:the_end"));
        assertFalse(load("obnonex-radii.properties").containsKey("minecraft:the_end"));
        assertEquals("Spawn radius of minecraft:the_end: 5000", run("rspawn radius get minecraft:the_end"));
    }

    @Test
    void radiusOverrideSurvivesARestartUntilReset() throws Exception {
        // Without a world argument, the console source's world, the overworld, is used.
        run("rspawn radius set 250");
        // restartManager drops the ModManager instance and inits a new one, so 250 can only come
        // from the saved radii file.
        restartManager();
        assertEquals("Spawn radius of minecraft:overworld: 250", run("rspawn radius get"));
        run("rspawn radius reset");
        restartManager();
        assertEquals("Spawn radius of minecraft:overworld: 5000", run("rspawn radius get"));
    }

    @Test
    void unknownWorldNegativeValueAndLowPermissionAreRefused() {
        assertEquals("Error: Unknown world: nowhere", run("rspawn radius get nowhere"));
        // The integer argument's minimum of 0 gives this error text for -5.
        assertEquals("Error: Integer must not be less than 0, found -5", run("rspawn radius set -5"));
        StringBuilder replies = new StringBuilder();
        server.join("Drew");
        server.runCommand(server.getPlayer("Drew").createCommandSourceStack(replies::append), "rspawn reload");
        // A plain player fails the command's requirement, so reload is treated as absent and
        // reported as an unknown command.
        assertEquals("Error: Unknown or incomplete command", replies.toString());
    }

    @Test
    void worldArgumentCompletesEveryLoadedWorld() {
        // The expected list includes the overworld although it does not start with the typed
        // minecraft:t, so the completions are not filtered by the typed prefix.
        assertEquals(List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"),
                server.complete(server.createCommandSourceStack(s -> { }), "rspawn radius get minecraft:t"));
    }
}
