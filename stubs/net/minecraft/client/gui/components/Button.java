// Stand-in for Minecraft's Button: a labelled button running an action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A push button. */
public final class Button extends AbstractButton {
    private final OnPress onPress;

    private Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** Starts a button with the label and action. */
    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void onPress() {
        onPress.onPress(this);
    }

    /** The action of a button. */
    @FunctionalInterface
    public interface OnPress {
        /** Runs when the button is pressed. */
        void onPress(Button button);
    }

    /** Builds a button. */
    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** Sets position and size. */
        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** The button. */
        public Button build() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
