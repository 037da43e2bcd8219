package com.obnonex.core;

import java.util.Random;
import java.util.function.Consumer;

/**
 * Pure spawn-safety algorithm. All world access goes through
 * {@link PlatformWorld}.
 */
public final class SafeSpawnService {

    private final SpawnConfig config;
    private final Random random;
    private final Consumer<String> log;

    /** Only the last few attempts are allowed to generate new terrain. */
    private static final int GENERATE_WINDOW = 3;

    /** Search radius for the generating attempts. */
    private static final int GENERATE_SCAN = 40;

    /** Search radius around the world spawn for the fallback. */
    private static final int SPAWN_SCAN = 48;

    public SafeSpawnService(SpawnConfig config, Random random, Consumer<String> log) {
        this.config = config;
        this.random = random;
        this.log = log;
    }

    /**
     * Tries to find a safe respawn location.
     *
     * @param radius 0 means "anywhere inside the world border";
     *               a positive value means "within that many blocks of
     *               the vanilla spawn point".
     * @return a safe, standable location, or null if neither the
     *         {@link SpawnConfig#searchAttempts()} random attempts nor the
     *         search around the world spawn found one.
     */
    public SpawnPoint find(PlatformWorld world, int radius) {
        return find(world, radius, false);
    }

    /** Like {@link #find} but allowed to generate fresh terrain. */
    public SpawnPoint find(PlatformWorld world, int radius, boolean generate) {
        return find(world, radius, generate, GENERATE_WINDOW);
    }

    /**
     * Spawn search in which every attempt is allowed to generate terrain.
     * Returns {@code null} if no safe spot was found.
     */
    public SpawnPoint findGenerating(PlatformWorld world, int radius) {
        return find(world, radius, true, Integer.MAX_VALUE);
    }

    private SpawnPoint find(PlatformWorld world, int radius, boolean generate, int genWindow) {
        // A negative radius is treated like 0, which means a search over the whole border area.
        if (radius < 0) {
            radius = 0;
        }
        int attempts = config.searchAttempts();
        // Only attempts whose index is at least genFrom may generate terrain. With 10 attempts and
        // a window of 3, genFrom is 7, so attempts 7, 8 and 9 may generate. Without generate,
        // genFrom equals attempts and none may. A window of Integer.MAX_VALUE clamps genFrom to 0,
        // so every attempt may generate.
        int genFrom = generate ? Math.max(0, attempts - genWindow) : attempts;

        for (int i = 0; i < attempts; i++) {
            SpawnPoint point = tryRandom(world, radius, i >= genFrom);
            if (point != null) {
                return point;
            }
        }
        // Last resort before giving up: the vanilla world spawn itself,
        // then its surroundings.
        SpawnPoint fallback = findNearSpawn(world);
        if (fallback != null) {
            log("Fallback: closest safe spot near world spawn (" + fallback.x() + "," + fallback.z() + ")");
            return fallback;
        }
        logNearSpawnDiagnostics(world);
        log("No safe spot found in world '" + world.name() + "' after " + attempts + " attempts");
        return null;
    }

    /**
     * When a whole world fails, dump what the surroundings of the vanilla
     * spawn actually look like, to tell unloaded chunks apart from terrain
     * where nothing is standable.
     */
    private void logNearSpawnDiagnostics(PlatformWorld world) {
        int sx = world.spawnX();
        int sz = world.spawnZ();
        int[][] offsets = {{0, 0}, {16, 0}, {-16, 0}, {0, 16}, {0, -16}, {32, 0}, {-32, 0}, {0, 32}, {0, -32}};
        for (int[] o : offsets) {
            int x = sx + o[0];
            int z = sz + o[1];
            int y = world.topY(x, z);
            int ground = groundY(world, x, z);
            // This calls log.accept directly, so it prints even when verbose is off.
            // Integer.MIN_VALUE means "no column" or "no solid block" and prints as "-". The
            // MIN_VALUE + 1 guard keeps ground - 1 from wrapping around.
            log.accept("RSP-DBG [" + world.name() + "] spawn(" + x + "," + z + ")"
                    + " loaded=" + world.hasChunk(x >> 4, z >> 4)
                    + " topY=" + y
                    + " ground=" + ground
                    + " solidTop=" + (y == Integer.MIN_VALUE ? "-" : world.isSolid(x, y, z))
                    + " solidBelow=" + (ground <= Integer.MIN_VALUE + 1 ? "-" : world.isSolid(x, ground - 1, z))
                    + " hazardFeet=" + (ground == Integer.MIN_VALUE ? "-"
                            : world.isHazard(x, ground + config.heightOffset(), z)));
        }
    }

    private SpawnPoint tryRandom(PlatformWorld world, int radius, boolean canGenerate) {
        int x;
        int z;
        // The margin shrinks the usable square. With size 2000 and margin 16, half is 984, so
        // picks fall within center ± 984.
        double half = (world.size() / 2.0) - config.borderMargin();

        if (radius > 0) {
            double angle = random.nextDouble() * 2 * Math.PI;
            // Taking the square root spreads picks evenly over the disc's area instead of bunching
            // them near the spawn.
            double r = radius * Math.sqrt(random.nextDouble());
            // Math.floor before the cast makes negatives round down: -3.5 becomes -4, not -3.
            x = (int) Math.floor(world.spawnX() + r * Math.cos(angle));
            z = (int) Math.floor(world.spawnZ() + r * Math.sin(angle));
            // A disc that reaches past the border just spends this attempt; the point is not
            // redrawn.
            if (x < world.centerX() - half || x > world.centerX() + half
                    || z < world.centerZ() - half || z > world.centerZ() + half) {
                log("(" + x + "," + z + ") outside border, retry");
                return null;
            }
        } else {
            double minX = world.centerX() - half;
            double maxX = world.centerX() + half;
            double minZ = world.centerZ() - half;
            double maxZ = world.centerZ() + half;
            // A margin of at least half the size leaves no range. Every attempt then fails and
            // only the near-spawn fallback can succeed.
            if (maxX <= minX || maxZ <= minZ) {
                return null;
            }
            x = (int) Math.floor(minX + random.nextDouble() * (maxX - minX));
            z = (int) Math.floor(minZ + random.nextDouble() * (maxZ - minZ));
        }

        // The arithmetic shift floors toward negative infinity, so block -1 maps to chunk -1.
        int chunkX = x >> 4;
        int chunkZ = z >> 4;
        if (!world.hasChunk(chunkX, chunkZ)) {
            if (!canGenerate) {
                log("(" + x + "," + z + ") chunk not loaded, retry");
                return null;
            }
            // hasChunk is checked again because a true result from ensureChunk alone is not taken
            // as proof.
            if (!world.ensureChunk(chunkX, chunkZ) || !world.hasChunk(chunkX, chunkZ)) {
                log("(" + x + "," + z + ") chunk generation failed, retry");
                return null;
            }
            // Generate the surrounding ring of chunks too, so the wider
            // safe-spot search has terrain to look at.
            if (canGenerate) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        world.ensureChunk(chunkX + dx, chunkZ + dz);
                    }
                }
            }
        }

        // Freshly generated attempts widen the scan to at least 40 blocks.
        SpawnPoint safe = findSafeSpot(world, x, z,
                canGenerate ? Math.max(config.safeSearchRadius(), GENERATE_SCAN) : config.safeSearchRadius());
        if (safe != null) {
            log("(" + x + "," + z + ") -> safe spot (" + safe.x() + "," + safe.y() + "," + safe.z() + ")");
            // The yaw is random in [0, 360). The fallback path keeps yaw 0.
            return new SpawnPoint(safe.x(), safe.y(), safe.z(), random.nextFloat() * 360f);
        }
        log("(" + x + "," + z + ") no safe spot nearby, retry");
        return null;
    }

    /** Fallback: the world spawn and everything around it. */
    private SpawnPoint findNearSpawn(PlatformWorld world) {
        return findSafeSpot(world, world.spawnX(), world.spawnZ(), SPAWN_SCAN);
    }

    /**
     * Expanding search (radius 0, then 1, then 2, ...) centered on the
     * given column, returning the first safe spot found on the smallest
     * ring that has one.
     */
    private SpawnPoint findSafeSpot(PlatformWorld world, int x, int z, int maxRadius) {
        // Ring r covers 8r columns; radius 0 is the center column alone. The side loops skip the
        // corners already covered by the top and bottom rows. A maxRadius of 48 can probe 97 × 97
        // columns.
        for (int radius = 0; radius <= maxRadius; radius++) {
            int minX = x - radius;
            int maxX = x + radius;
            int minZ = z - radius;
            int maxZ = z + radius;

            for (int px = minX; px <= maxX; px++) {
                if (isSafeSpot(world, px, minZ)) return location(world, px, minZ);
            }
            for (int px = minX; px <= maxX; px++) {
                if (isSafeSpot(world, px, maxZ)) return location(world, px, maxZ);
            }
            for (int pz = minZ + 1; pz < maxZ; pz++) {
                if (isSafeSpot(world, minX, pz)) return location(world, minX, pz);
            }
            for (int pz = minZ + 1; pz < maxZ; pz++) {
                if (isSafeSpot(world, maxX, pz)) return location(world, maxX, pz);
            }
        }
        return null;
    }

    /**
     * Highest solid block at (x, z): scan down from the topmost block
     * to the topmost solid one.
     *
     * @return the solid block's Y, or {@code Integer.MIN_VALUE} if the
     *         column has no solid block.
     */
    private int groundY(PlatformWorld world, int x, int z) {
        int y = world.topY(x, z);
        if (y == Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        // The loop stops at MIN_VALUE + 1 so y-- never wraps. The final isSolid call decides
        // whether anything solid was reached.
        while (y > Integer.MIN_VALUE + 1 && !world.isSolid(x, y, z)) {
            y--;
        }
        return world.isSolid(x, y, z) ? y : Integer.MIN_VALUE;
    }

    /** Whether a player standing on the ground of the given column would be safe. */
    private boolean isSafeSpot(PlatformWorld world, int x, int z) {
        // Unloaded columns are rejected outright, so scanning never touches chunks that are not in
        // memory.
        if (!world.hasChunk(x >> 4, z >> 4)) {
            return false;
        }
        int y = groundY(world, x, z);
        if (y == Integer.MIN_VALUE) {
            return false;
        }
        int feet = y + config.heightOffset();
        int head = feet + 1;

        // Standing on a hazard block is rejected even when the space above is clear.
        if (world.isHazard(x, y, z)) {
            return false;
        }
        if (!world.isSolid(x, y - 1, z)) {
            // Ground block has nothing solid beneath it.
            return false;
        }
        // Feet sit heightOffset blocks above the ground and head one block higher. Both must be
        // free of solid, hazard and liquid blocks.
        if (world.isSolid(x, feet, z) || world.isHazard(x, feet, z) || world.isLiquid(x, feet, z)) {
            return false;
        }
        if (world.isSolid(x, head, z) || world.isHazard(x, head, z) || world.isLiquid(x, head, z)) {
            return false;
        }
        return true;
    }

    private SpawnPoint location(PlatformWorld world, int x, int z) {
        int y = groundY(world, x, z);
        // isSafeSpot has just found ground here. The 0 default only keeps y + heightOffset from
        // overflowing if no ground is found.
        if (y == Integer.MIN_VALUE) {
            y = 0;
        }
        // The returned Y is feet level, not the ground block.
        return new SpawnPoint(x, y + config.heightOffset(), z, 0f);
    }

    private void log(String message) {
        // Only verbose-mode messages go through here.
        if (config.verbose()) {
            log.accept(message);
        }
    }
}
