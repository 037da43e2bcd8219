// Stand-in for Minecraft's GuiGraphicsExtractor: records the text a screen draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Records text draws; a colour whose alpha byte is 0 draws nothing, as in the game. */
public final class GuiGraphicsExtractor {
    private final List<Draw> draws = new ArrayList<>();

    /** Draws the text with its top left corner at x, y. */
    public void text(Font font, String text, int x, int y, int colour) {
        if ((colour >>> 24) != 0) {
            draws.add(new Draw(text, x, y));
        }
    }

    /** The draws in reading order: one line a row (same y), left to right. */
    public List<String> rows() {
        Map<Integer, List<Draw>> rows = new TreeMap<>();
        for (Draw d : draws) {
            rows.computeIfAbsent(d.y(), y -> new ArrayList<>()).add(d);
        }
        List<String> lines = new ArrayList<>();
        for (List<Draw> row : rows.values()) {
            row.sort(Comparator.comparingInt(Draw::x));
            lines.add(String.join("  ", row.stream().map(Draw::text).toList()));
        }
        return lines;
    }

    private record Draw(String text, int x, int y) {
    }
}
