// Stand-in for Minecraft's BlockState: a placed block.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

/** A block as it stands in the world. */
public record BlockState(Block getBlock) {
    /** Whether entities collide with it. */
    public boolean isSolid() {
        return getBlock.solid();
    }
}
