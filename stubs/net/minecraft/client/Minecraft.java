// Stand-in for Minecraft's client: its window size and the screen it shows.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

/** The game client. */
public final class Minecraft {
    /** The text font. */
    public final Font font = new Font();
    /** The screen shown, or null. */
    public Screen screen;

    private final int width;
    private final int height;

    /** Creates a client with a window of the given size. */
    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Shows the screen, set up at the window size; null shows none. */
    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }
}
