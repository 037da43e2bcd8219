// Stand-in for Mod Menu's ModMenuApi: the "modmenu" entrypoint of a mod.
package com.terraformersmc.modmenu.api;

/** What a mod gives Mod Menu. */
public interface ModMenuApi {
    /** The factory of the mod's config screen. */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
