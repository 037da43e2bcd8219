/*
 * Answers the core spawn search's world queries against one server level, using the world border
 * for center and size, the level's respawn data for the spawn point, and block and fluid states
 * for terrain checks. Every block query first checks that the containing chunk is loaded and gives
 * a neutral answer otherwise (false, or Integer.MIN_VALUE for heights), so those calls do not load
 * chunks; only ensureChunk requests one. Hazard matching uses the configured block names.
 */
package com.obnonex.modcommon;

import com.obnonex.core.PlatformWorld;
import com.obnonex.core.SpawnConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class MinecraftWorldAdapter implements PlatformWorld {
    private final ServerLevel level;
    private final SpawnConfig config;
    private final McHooks hooks;

    /** Creates a world view over the given level. */
    public MinecraftWorldAdapter(final ServerLevel level, final SpawnConfig config, final McHooks hooks) {
        this.level = level;
        this.config = config;
        this.hooks = hooks;
    }

    /** {@inheritDoc} */
    @Override
    public String name() {
        return this.hooks.worldName(this.level);
    }

    /** {@inheritDoc} */
    @Override
    public int centerX() {
        // Flooring rather than casting rounds negative centers down, so -0.5 becomes -1 instead of
        // 0.
        return (int) Math.floor(this.level.getWorldBorder().getCenterX());
    }

    /** {@inheritDoc} */
    @Override
    public int centerZ() {
        return (int) Math.floor(this.level.getWorldBorder().getCenterZ());
    }

    /** {@inheritDoc} */
    @Override
    public double size() {
        return this.level.getWorldBorder().getSize();
    }

    /** {@inheritDoc} */
    @Override
    public int spawnX() {
        return this.hooks.worldSpawn(this.level).getX();
    }

    /** {@inheritDoc} */
    @Override
    public int spawnZ() {
        return this.hooks.worldSpawn(this.level).getZ();
    }

    /** {@inheritDoc} */
    @Override
    public int topY(final int x, final int z) {
        // Shifting by 4 turns block coordinates into chunk coordinates, rounding down for
        // negatives: x 17 is chunk 1, x -1 is chunk -1.
        if (!this.hasChunk(x >> 4, z >> 4)) {
            return Integer.MIN_VALUE;
        }
        // Scans down from the motion-blocking heightmap to the world's minimum Y and returns the
        // first solid block, skipping non-solid blocks at the surface; a column with no solid
        // block gives Integer.MIN_VALUE.
        for (int y = this.level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z); y >= this.hooks.minY(this.level); y--) {
            if (this.level.getBlockState(new BlockPos(x, y, z)).isSolid()) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isSolid(final int x, final int y, final int z) {
        if (!this.hasChunk(x >> 4, z >> 4)) {
            return false;
        }
        return this.level.getBlockState(new BlockPos(x, y, z)).isSolid();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isHazard(final int x, final int y, final int z) {
        if (!this.hasChunk(x >> 4, z >> 4)) {
            return false;
        }
        final BlockState state = this.level.getBlockState(new BlockPos(x, y, z));
        // Only the registry path is passed, without the namespace, so a block id like
        // minecraft:magma_block is checked as magma_block.
        return this.config.isHazard(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath());
    }

    /** {@inheritDoc} */
    @Override
    public boolean isLiquid(final int x, final int y, final int z) {
        if (!this.hasChunk(x >> 4, z >> 4)) {
            return false;
        }
        return !this.level.getFluidState(new BlockPos(x, y, z)).isEmpty();
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasChunk(final int chunkX, final int chunkZ) {
        // Tests the chunk's corner block at the minimum Y, which lies inside the chunk for any
        // chunk index.
        return this.level.isLoaded(new BlockPos(chunkX << 4, this.hooks.minY(this.level), chunkZ << 4));
    }

    /** {@inheritDoc} */
    @Override
    public boolean ensureChunk(final int chunkX, final int chunkZ) {
        // Requests the chunk with loading allowed, then reports through hasChunk whether it is now
        // loaded.
        this.level.getChunkSource().getChunk(chunkX, chunkZ, true);
        return this.hasChunk(chunkX, chunkZ);
    }
}
