// Stand-in for Minecraft's AbstractWidget: a box on screen with a message and a tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** A widget at x, y of the given size. */
public abstract class AbstractWidget {
    protected static final Font FONT = new Font();

    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private final Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** The widget's label. */
    public Component getMessage() {
        return message;
    }

    /** Sets the text shown while the mouse is over the widget. */
    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** The tooltip, or null. */
    public Tooltip getTooltip() {
        return tooltip;
    }

    /** Whether the point lies on the widget. */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** The x of the left edge. */
    public int getX() {
        return x;
    }

    /** The y of the top edge. */
    public int getY() {
        return y;
    }

    /** Draws the widget's text. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.text(FONT, text(), x + 4, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    /** The text the widget shows. */
    protected String text() {
        return message.getString();
    }
}
