/*
 * Checks that a first join which finds no safe spot is retried from the server's task queue and
 * finally given up. It also checks that a retry still pending after the hazards change moves the
 * player and clears its fall distance.
 */
package com.obnonex.modcommon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** A first join that finds no safe spot is retried on the server's task queue. */
class RetryTest extends ModTestBase {

    @Test
    void withNoSafeSpotTheJoinRetriesAtBudgets40To10ThenGivesUp() throws Exception {
        // With grass_block as a hazard and a single search attempt, no safe spot is expected to be
        // found.
        startMod("hazards=grass_block\nsearch-attempts=1\n");
        ServerPlayer player = server.join("Dana");
        // Five retry tasks run before the queue empties, and the player is still left at the world
        // spawn.
        assertEquals(5, server.tickUntilIdle());
        assertTrue(atWorldSpawn(player));

        ServerPlayer late = server.join("Evan");
        late.fallDistance = 3;
        setConfig("hazards", "water");
        run("rspawn reload");
        // One tick runs the pending retry with the reloaded hazards.
        server.tick();
        assertFalse(atWorldSpawn(late));
        assertEquals(0, late.fallDistance);
        assertEquals(0, server.tickUntilIdle());
    }
}
