// Stand-in for Minecraft's Blocks: the blocks a superflat world and its hazards need.
package net.minecraft.world.level.block;

import java.util.List;

/** The known blocks. */
public final class Blocks {
    /**
     * Only these eleven blocks exist in this stub, unlike Minecraft, whose Blocks class holds
     * every vanilla block.
     */
    public static final Block AIR = new Block("air", false, false);
    public static final Block BEDROCK = new Block("bedrock", true, false);
    public static final Block STONE = new Block("stone", true, false);
    public static final Block GRASS_BLOCK = new Block("grass_block", true, false);
    public static final Block WATER = new Block("water", false, true);
    public static final Block LAVA = new Block("lava", false, true);
    public static final Block CACTUS = new Block("cactus", true, false);
    public static final Block MAGMA_BLOCK = new Block("magma_block", true, false);
    public static final Block FIRE = new Block("fire", false, false);
    public static final Block SWEET_BERRY_BUSH = new Block("sweet_berry_bush", false, false);
    public static final Block POWDER_SNOW = new Block("powder_snow", false, false);
    /** Every block above. */
    public static final List<Block> ALL = List.of(AIR, BEDROCK, STONE, GRASS_BLOCK, WATER, LAVA, CACTUS,
            MAGMA_BLOCK, FIRE, SWEET_BERRY_BUSH, POWDER_SNOW);

    private Blocks() {
    }
}
