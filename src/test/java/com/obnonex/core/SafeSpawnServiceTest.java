/*
 * Checks the safe-spot search over a MinecraftWorldAdapter on a fresh overworld. The search helper
 * builds a SpawnConfig from the margin and the hazard set, gives the service a random seeded with
 * 7 and a message sink that drops everything, and calls either find or findGenerating. The tests
 * expect nothing to be found or loaded without generation, a spot at y 64 inside the radius with
 * it, and a fallback to the safe column nearest the spawn when the radius is 0. They also expect
 * the world border, less the margin, to bound the search.
 */
package com.obnonex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnonex.modcommon.McHooksImpl;
import com.obnonex.modcommon.MinecraftWorldAdapter;

import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The safe-spot search over the adapter of a superflat level. */
class SafeSpawnServiceTest {
    /**
     * Only these two block names are listed as hazards, and the hazard test places each of them at
     * the spawn to see the spot rejected.
     */
    private static final Set<String> HAZARDS = Set.of("magma_block", "sweet_berry_bush");

    private static SpawnPoint search(ServerLevel level, int margin, int radius, boolean generateAll) {
        SpawnConfig config = new SpawnConfig(margin, 10, 20, 1, false, HAZARDS);
        // The fixed seed makes the random picks repeat from run to run, so the tests can assert
        // exact coordinates.
        SafeSpawnService service = new SafeSpawnService(config, new Random(7), message -> { });
        MinecraftWorldAdapter world = new MinecraftWorldAdapter(level, config, new McHooksImpl());
        return generateAll ? service.findGenerating(world, radius) : service.find(world, radius);
    }

    /** The spot found when only the spawn chunk exists and one block near the spawn is changed. */
    private static SpawnPoint nearSpawnWith(int y, Block block) {
        ServerLevel level = new MinecraftServer().overworld();
        // Only chunk 0,0 is loaded, so a search that may not generate has nothing to look at
        // beyond the spawn chunk.
        level.getChunkSource().getChunk(0, 0, true);
        level.setBlockAndUpdate(new BlockPos(0, y, 0), block.defaultBlockState());
        return search(level, 50, 0, false);
    }

    @Test
    void findGeneratesOnlyWhenAllowedAndReturnsAStandableSpotInTheRadius() {
        ServerLevel level = new MinecraftServer().overworld();
        assertNull(search(level, 50, 100, false));
        // The failed search must not have loaded the spawn column as a side effect.
        assertFalse(level.isLoaded(new BlockPos(0, -64, 0)));
        SpawnConfig config = new SpawnConfig(50, 10, 20, 1, false, HAZARDS);
        // The three-argument find called with true is expected to generate chunks, as
        // findGenerating does.
        SpawnPoint point = new SafeSpawnService(config, new Random(7), message -> { })
                .find(new MinecraftWorldAdapter(level, config, new McHooksImpl()), 100, true);
        assertNotNull(point);
        assertEquals(64, point.y());
        assertTrue(Math.hypot(point.x(), point.z()) <= 100);
        assertNotNull(search(new MinecraftServer().overworld(), 50, 100, true));
    }

    @Test
    void theFallbackTakesTheSafeColumnNearestTheWorldSpawn() {
        // Air at 64 changes nothing, so the unchanged spawn column is expected as the fallback.
        assertEquals(new SpawnPoint(0, 64, 0, 0f), nearSpawnWith(64, Blocks.AIR));
    }

    @Test
    void hazardLiquidOrNoSolidBlockBelowRejectsASpot() {
        // With 0,0 rejected, the nearest safe column left is 0,1, so each case below changes one
        // block at 0,0 and expects this spot.
        SpawnPoint next = new SpawnPoint(0, 64, 1, 0f);
        assertEquals(next, nearSpawnWith(63, Blocks.MAGMA_BLOCK));
        assertEquals(next, nearSpawnWith(64, Blocks.SWEET_BERRY_BUSH));
        assertEquals(next, nearSpawnWith(64, Blocks.WATER));
        assertEquals(next, nearSpawnWith(62, Blocks.AIR));
    }

    @Test
    void theBorderLessTheMarginBoundsTheSearch() {
        ServerLevel level = new MinecraftServer().overworld();
        // A border of size 100 centred at 1000,1000 reaches 50 blocks each way. A margin of 50
        // leaves no room, so null is expected; a margin of 49 leaves 1 block each way, which gives
        // the ±1 check.
        level.getWorldBorder().setCenter(1000, 1000);
        level.getWorldBorder().setSize(100);
        assertNull(search(level, 50, 0, true));
        SpawnPoint point = search(level, 49, 0, true);
        assertTrue(Math.abs(point.x() - 1000) <= 1 && Math.abs(point.z() - 1000) <= 1);
    }
}
