// Stand-in for Mod Menu's ConfigScreenFactory: builds a mod's config screen.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

/** Builds the config screen over the screen that opened it. */
@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
    /** Creates the screen; closing it returns to the parent. */
    S create(Screen parent);
}
