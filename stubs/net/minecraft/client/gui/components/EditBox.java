// Stand-in for Minecraft's EditBox: a one-line text field cut to its maximum length.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** A text field; it holds 32 characters unless told otherwise. */
public final class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    /** Creates an empty field. */
    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** Sets the longest text it holds, cutting what it holds now. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    /** Replaces the text, cut to the maximum length. */
    public void setValue(String text) {
        this.value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** The text. */
    public String getValue() {
        return value;
    }

    @Override
    protected String text() {
        return value;
    }
}
