// Stand-in for Minecraft's Identifier: a namespaced id such as minecraft:overworld.
package net.minecraft.resources;

/** A namespace and a path, printed as namespace:path. */
public record Identifier(String namespace, String path) {
    /** Parses namespace:path; without a colon the namespace is minecraft. */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    /** The part after the colon. */
    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
