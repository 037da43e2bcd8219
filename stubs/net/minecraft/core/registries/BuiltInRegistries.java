// Stand-in for Minecraft's BuiltInRegistries: the block registry.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The registries. */
public final class BuiltInRegistries {
    /** All blocks by id. */
    public static final BlockRegistry BLOCK = new BlockRegistry();

    private BuiltInRegistries() {
    }

    /** Maps blocks to their ids and back. */
    public static final class BlockRegistry {
        /** The id of the block. */
        public Identifier getKey(Block block) {
            return block.id();
        }

        /** The block with the id, or air when none has it. */
        public Block getValue(Identifier id) {
            return Blocks.ALL.stream().filter(b -> b.id().equals(id)).findFirst().orElse(Blocks.AIR);
        }
    }
}
