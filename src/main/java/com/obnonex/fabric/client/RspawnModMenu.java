/*
 * Gives ModMenu a factory that opens the config screen with the current screen as its parent.
 */
package com.obnonex.fabric.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** ModMenu entrypoint. */
public final class RspawnModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return RspawnConfigScreen::new;
    }
}
