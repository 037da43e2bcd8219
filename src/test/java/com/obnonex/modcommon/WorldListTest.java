/*
 * Starts the mod with only the nether listed. It checks that an overworld join and respawn stay at
 * the spawn while the first join is still recorded. After the list is cleared and the manager
 * restarts, the remembered key must still keep the player from being moved.
 */
package com.obnonex.modcommon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** A world outside the list, and what is remembered across a restart. */
class WorldListTest extends ModTestBase {

    @Test
    void aSkippedWorldUsesUpTheFirstJoinAndTheKeyIsRememberedAfterARestart() throws Exception {
        String existing = "worlds=minecraft:the_nether\n";
        startMod(existing);
        // The given file must come back unchanged, with no default keys written into it.
        assertEquals(existing, Files.readString(CONFIG.resolve("obnonex.properties")));
        ServerPlayer player = server.join("Casey");
        assertTrue(atWorldSpawn(player));
        assertTrue(atWorldSpawn(server.respawn(player, false)));
        assertTrue(load("obnonex-firstjoins.properties").containsKey(firstJoinKey(player)));
        setConfig("worlds", "");
        restartManager();
        assertTrue(atWorldSpawn(server.join("Casey")));
    }
}
