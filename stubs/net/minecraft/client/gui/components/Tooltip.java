// Stand-in for Minecraft's Tooltip: text shown while the mouse is over a widget.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A tooltip. */
public record Tooltip(Component message) {
    /** A tooltip of the text. */
    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }
}
