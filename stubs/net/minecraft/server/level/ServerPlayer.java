// Stand-in for Minecraft's ServerPlayer: a player's position, facing, respawn point and rights.
package net.minecraft.server.level;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

/** A player on the server. */
public final class ServerPlayer {
    /** How far the player has fallen since last on the ground. */
    public double fallDistance;

    private final ServerLevel level;
    private final String name;
    private final UUID uuid;
    private RespawnConfig respawnConfig;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private boolean removed;

    /** Creates the player standing on the level's world spawn. */
    public ServerPlayer(ServerLevel level, String name, UUID uuid, RespawnConfig respawnConfig) {
        this.level = level;
        this.name = name;
        this.uuid = uuid;
        this.respawnConfig = respawnConfig;
        BlockPos spawn = level.getRespawnData().pos();
        teleportTo(spawn.x() + 0.5, spawn.y(), spawn.z() + 0.5);
    }

    /** The player's name. */
    public String getScoreboardName() {
        return name;
    }

    /** The level the player is in. */
    public ServerLevel level() {
        return level;
    }

    /** The player's id. */
    public UUID getUUID() {
        return uuid;
    }

    /** Whether the player has left or been replaced. */
    public boolean isRemoved() {
        return removed;
    }

    /** Marks the player as gone. */
    public void remove() {
        removed = true;
    }

    /** Moves the player within its level. */
    public void teleportTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Turns the player. */
    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** Forgets the fall so far. */
    public void resetFallDistance() {
        fallDistance = 0;
    }

    /** The respawn point (bed), or null. */
    public RespawnConfig getRespawnConfig() {
        return respawnConfig;
    }

    /** Sets the respawn point. */
    public void setRespawnConfig(RespawnConfig respawnConfig) {
        this.respawnConfig = respawnConfig;
    }

    /** X position. */
    public double getX() {
        return x;
    }

    /** Y position. */
    public double getY() {
        return y;
    }

    /** Z position. */
    public double getZ() {
        return z;
    }

    /** The player as a command source: level 4 when opped, else 0. */
    public CommandSourceStack createCommandSourceStack(Consumer<String> output) {
        return new CommandSourceStack(level.getServer(), level, this, level.getServer().isOp(name) ? 4 : 0, output);
    }

    /** A respawn point. */
    public record RespawnConfig(ServerLevel level, BlockPos pos) {
    }
}
