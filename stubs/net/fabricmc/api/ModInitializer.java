// Stand-in for Fabric Loader's ModInitializer: the "main" entrypoint of a mod.
package net.fabricmc.api;

/** Called once when the mod is loaded. */
@FunctionalInterface
public interface ModInitializer {
    /** Sets the mod up. */
    void onInitialize();
}
