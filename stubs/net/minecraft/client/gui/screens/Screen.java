// Stand-in for Minecraft's Screen: widgets drawn in order, with the tooltip under the mouse.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/** A screen of the client. */
public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    private final List<AbstractWidget> renderables = new ArrayList<>();
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Sets the screen up at the window size, clearing its widgets first. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        children.clear();
        init();
    }

    /** Adds the screen's widgets. */
    protected void init() {
    }

    /** Adds a widget that is drawn and can be used. */
    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** Adds a widget that is only drawn. */
    protected <T extends AbstractWidget> T addRenderableOnly(T widget) {
        renderables.add(widget);
        return widget;
    }

    /** The widgets that can be used, in the order they were added. */
    public List<AbstractWidget> children() {
        return children;
    }

    /** The title. */
    public Component getTitle() {
        return title;
    }

    /** Draws every widget, then the tooltip of the widget under the mouse. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : renderables) {
            widget.extractRenderState(graphics, mouseX, mouseY, delta);
        }
        for (AbstractWidget widget : children) {
            if (widget.isMouseOver(mouseX, mouseY) && widget.getTooltip() != null) {
                graphics.text(font, widget.getTooltip().message().getString(), mouseX + 12, mouseY - 12, 0xFFFFFFFF);
            }
        }
    }

    /** Closes the screen. */
    public void onClose() {
        minecraft.setScreenAndShow(null);
    }
}
