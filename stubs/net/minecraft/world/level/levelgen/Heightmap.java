// Stand-in for Minecraft's Heightmap: the kinds of column height.
package net.minecraft.world.level.levelgen;

/** Column heights. */
public final class Heightmap {
    private Heightmap() {
    }

    /** Which blocks a height counts. */
    public enum Types {
        /** Solid and liquid blocks. */
        MOTION_BLOCKING
    }
}
