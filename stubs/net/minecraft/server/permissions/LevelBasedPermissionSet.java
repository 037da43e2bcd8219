// Stand-in for Minecraft's LevelBasedPermissionSet: permissions given by an operator level.
package net.minecraft.server.permissions;

/** Permissions of one operator level. */
public record LevelBasedPermissionSet(PermissionLevel level) implements PermissionSet {
}
