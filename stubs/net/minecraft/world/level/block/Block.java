// Stand-in for Minecraft's Block: a block type with its id and whether it is solid or liquid.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of block. */
public final class Block {
    private final Identifier id;
    private final boolean solid;
    private final boolean liquid;
    private final BlockState state = new BlockState(this);

    Block(String path, boolean solid, boolean liquid) {
        this.id = Identifier.parse(path);
        this.solid = solid;
        this.liquid = liquid;
    }

    /** The registry id. */
    public Identifier id() {
        return id;
    }

    /** Whether entities collide with it. */
    public boolean solid() {
        return solid;
    }

    /** Whether it is a fluid. */
    public boolean liquid() {
        return liquid;
    }

    /** The state this block is placed with. */
    public BlockState defaultBlockState() {
        return state;
    }
}
