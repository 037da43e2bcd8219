// Stand-in for Minecraft's CycleButton: a button showing "label: value" that steps through its values.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/** A button cycling through values. */
public final class CycleButton<T> extends AbstractButton {
    private final List<T> values;
    private final Function<T, String> names;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component label, List<T> values, T value,
            Function<T, String> names) {
        super(x, y, width, height, label);
        this.values = values;
        this.value = value;
        this.names = names;
    }

    /** A builder of an ON/OFF toggle starting at the value. */
    public static Builder<Boolean> onOffBuilder(boolean initial) {
        return new Builder<>(List.of(true, false), initial, on -> on ? "ON" : "OFF");
    }

    /** The value shown. */
    public T getValue() {
        return value;
    }

    @Override
    public void onPress() {
        value = values.get((values.indexOf(value) + 1) % values.size());
    }

    @Override
    protected String text() {
        return getMessage().getString() + ": " + names.apply(value);
    }

    /** Builds a cycle button. */
    public static final class Builder<T> {
        private final List<T> values;
        private final T initial;
        private final Function<T, String> names;

        private Builder(List<T> values, T initial, Function<T, String> names) {
            this.values = values;
            this.initial = initial;
            this.names = names;
        }

        /** The button at the given place with the label. */
        public CycleButton<T> create(int x, int y, int width, int height, Component label) {
            return new CycleButton<>(x, y, width, height, label, values, initial, names);
        }
    }
}
