/*
 * Implements the Minecraft lookups used by the shared adapter, each one reading directly from
 * level, server or player data.
 */
package com.obnonex.modcommon;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;

public final class McHooksImpl implements McHooks {
    /** {@inheritDoc} */
    @Override
    public String worldName(final ServerLevel level) {
        return level.dimension().identifier().toString();
    }

    /** {@inheritDoc} */
    @Override
    public String levelName(final ServerLevel level) {
        return level.getServer().getWorldData().getLevelName();
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasBedSpawn(final ServerPlayer player) {
        // Any non-null respawn config counts as a set respawn point.
        return player.getRespawnConfig() != null;
    }

    /** {@inheritDoc} */
    @Override
    public BlockPos worldSpawn(final ServerLevel level) {
        return level.getRespawnData().pos();
    }

    /** {@inheritDoc} */
    @Override
    public int minY(final ServerLevel level) {
        return level.getMinY();
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPermissionLevel(final CommandSourceStack source, final int level) {
        // Sources whose permission set is not level-based pass; otherwise the source's level must
        // equal or exceed the level mapped from the given id.
        return !(source.permissions() instanceof LevelBasedPermissionSet set)
                || set.level().isEqualOrHigherThan(PermissionLevel.byId(level));
    }
}
