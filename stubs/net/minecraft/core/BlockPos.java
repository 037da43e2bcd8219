// Stand-in for Minecraft's BlockPos: the coordinates of one block.
package net.minecraft.core;

/** Block coordinates. */
public record BlockPos(int x, int y, int z) {
    /** The x coordinate. */
    public int getX() {
        return x;
    }

    /** The z coordinate. */
    public int getZ() {
        return z;
    }
}
