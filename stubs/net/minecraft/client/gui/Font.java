// Stand-in for Minecraft's Font: measures text at 6 pixels a character.
package net.minecraft.client.gui;

/** The text font. */
public final class Font {
    /** The width of the text in pixels. */
    public int width(String text) {
        return 6 * text.length();
    }
}
