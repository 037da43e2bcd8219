package com.obnonex.core;

/**
 * Read-only view of a Minecraft world, abstracted away from any specific
 * mod loader.
 *
 * Block queries are given raw block coordinates (not chunk-relative).
 */
public interface PlatformWorld {

    /** Name of this world, used for diagnostic logging. */
    String name();

    /** World border center, block coordinates. */
    int centerX();

    int centerZ();

    /** World border size, in blocks (side length). */
    double size();

    /** Vanilla-assigned spawn location, block coordinates. */
    int spawnX();

    int spawnZ();

    /**
     * Y coordinate of the topmost block at (x, z). Used as a starting
     * point before refining with solid checks directly.
     *
     * @return {@code Integer.MIN_VALUE} if no block column exists at all.
     */
    int topY(int x, int z);

    boolean isSolid(int x, int y, int z);

    boolean isHazard(int x, int y, int z);

    boolean isLiquid(int x, int y, int z);

    /** True if the chunk at (chunkX, chunkZ) is already in memory. */
    boolean hasChunk(int chunkX, int chunkZ);

    /**
     * Loads (and generates if necessary) the chunk at (chunkX, chunkZ).
     * No-op returning {@code false} by default.
     */
    default boolean ensureChunk(int chunkX, int chunkZ) {
        return false;
    }
}
