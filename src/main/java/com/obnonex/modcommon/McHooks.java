package com.obnonex.modcommon;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Minecraft calls used by the shared adapter. */
public interface McHooks {
    /** Returns the dimension id of the level. */
    String worldName(ServerLevel level);

    /** Returns the level name from the server's world data. */
    String levelName(ServerLevel level);

    /** Returns whether the player has a respawn point set. */
    boolean hasBedSpawn(ServerPlayer player);

    /**
     * Returns the level's shared respawn position, not any player's.
     */
    BlockPos worldSpawn(ServerLevel level);

    /**
     * Lowest Y of the level, used as the floor when scanning downward and when probing chunks.
     */
    int minY(ServerLevel level);

    /** Returns whether the command source satisfies the requested permission level. */
    boolean hasPermissionLevel(CommandSourceStack source, int level);
}
