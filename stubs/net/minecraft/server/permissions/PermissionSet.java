// Stand-in for Minecraft's PermissionSet: what a command source may do.
package net.minecraft.server.permissions;

/** The permissions of a command source. */
public interface PermissionSet {
}
