// Stand-in for Minecraft's ServerLevel: a superflat world whose chunks exist only once generated.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A superflat level: bedrock at -64, stone up to 62, grass_block at 63, air above. A chunk is
 * generated only when asked for, or when one of its blocks is read or set.
 */
public final class ServerLevel {
    private static final int MIN_Y = -64;

    private final MinecraftServer server;
    private final Key dimension;
    private final WorldBorder worldBorder = new WorldBorder();
    private final Set<Long> chunks = new HashSet<>();
    private final Map<BlockPos, BlockState> changed = new HashMap<>();
    private final ChunkSource chunkSource = new ChunkSource();
    private final RespawnData respawnData = new RespawnData(new BlockPos(0, 64, 0));
    private int highestChanged = 63;

    /** Creates the level of the given dimension. */
    public ServerLevel(MinecraftServer server, Identifier dimension) {
        this.server = server;
        this.dimension = new Key(dimension);
    }

    /** The dimension key. */
    public Key dimension() {
        return dimension;
    }

    /** The server. */
    public MinecraftServer getServer() {
        return server;
    }

    /** The world border. */
    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    /** The world spawn. */
    public RespawnData getRespawnData() {
        return respawnData;
    }

    /** The lowest y. */
    public int getMinY() {
        return MIN_Y;
    }

    /** One above the column's highest solid or liquid block. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = highestChanged; y >= MIN_Y; y--) {
            Block block = getBlockState(new BlockPos(x, y, z)).getBlock();
            if (block.solid() || block.liquid()) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    /** The block at the position, generating its chunk. */
    public BlockState getBlockState(BlockPos pos) {
        chunkSource.getChunk(pos.x() >> 4, pos.z() >> 4, true);
        BlockState state = changed.get(pos);
        if (state != null) {
            return state;
        }
        int y = pos.y();
        Block block = y == MIN_Y ? Blocks.BEDROCK : y > MIN_Y && y < 63 ? Blocks.STONE : y == 63 ? Blocks.GRASS_BLOCK : Blocks.AIR;
        return block.defaultBlockState();
    }

    /** The fluid at the position. */
    public FluidState getFluidState(BlockPos pos) {
        return new FluidState(!getBlockState(pos).getBlock().liquid());
    }

    /** Whether the position's chunk has been generated. */
    public boolean isLoaded(BlockPos pos) {
        return chunks.contains(chunkKey(pos.x() >> 4, pos.z() >> 4));
    }

    /** Loads and generates chunks. */
    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    /** Places a block, generating its chunk. */
    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        getBlockState(pos);
        changed.put(pos, state);
        highestChanged = Math.max(highestChanged, pos.y());
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
    }

    /** The key of a dimension. */
    public record Key(Identifier identifier) {
    }

    /** The world spawn. */
    public record RespawnData(BlockPos pos) {
    }

    /** The fluid in a block. */
    public record FluidState(boolean isEmpty) {
    }

    /** A generated chunk. */
    public record Chunk(int x, int z) {
    }

    /** Generates chunks on request. */
    public final class ChunkSource {
        /** The chunk; generated first when load is true, else null while it does not exist. */
        public Chunk getChunk(int chunkX, int chunkZ, boolean load) {
            if (load) {
                chunks.add(chunkKey(chunkX, chunkZ));
            }
            return chunks.contains(chunkKey(chunkX, chunkZ)) ? new Chunk(chunkX, chunkZ) : null;
        }
    }

    /** The square world border. */
    public static final class WorldBorder {
        private double centerX;
        private double centerZ;
        private double size = 59999968;

        /** Centre x. */
        public double getCenterX() {
            return centerX;
        }

        /** Centre z. */
        public double getCenterZ() {
            return centerZ;
        }

        /** Side length. */
        public double getSize() {
            return size;
        }

        /** Moves the centre. */
        public void setCenter(double x, double z) {
            this.centerX = x;
            this.centerZ = z;
        }

        /** Sets the side length. */
        public void setSize(double size) {
            this.size = size;
        }
    }
}
