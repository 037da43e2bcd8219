/*
 * Shows a settings form for the mod, reading obnonex.properties from the Fabric config directory
 * and writing it back. init lays out one labelled text box per entry in KEYS, an on/off button for
 * verbose, and Cancel and Save buttons. The three key lists are read together by index, so they
 * must keep the same length and order. Save checks the first five boxes as non-negative integers,
 * merges every value into the file's existing properties, stores them, asks ModManager to reload,
 * then returns to the parent screen. A validation or write error is kept in a field and drawn in
 * red while the screen stays open.
 */
package com.obnonex.fabric.client;

import com.obnonex.modcommon.ModManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The config screen with field-aligned labels, backed by the properties file in the config directory. */
public final class RspawnConfigScreen extends Screen {
    /**
     * Property names in row order; the first five must be the integer settings, because save
     * parses boxes 0 to 4 as numbers.
     */
    private static final List<String> KEYS = List.of("border-margin", "default-radius", "search-attempts",
            "safe-search-radius", "height-offset", "hazards", "worlds");
    /**
     * Translation keys for each row's label, matched to KEYS by index and also used to name a
     * field in the invalid-number message.
     */
    private static final List<String> LABEL_KEYS = List.of("obnonex.setting.border_margin",
            "obnonex.setting.spawn_spread_radius", "obnonex.setting.search_attempts",
            "obnonex.setting.safe_spot_search_radius", "obnonex.setting.height_above_ground",
            "obnonex.setting.hazard_blocks", "obnonex.setting.worlds");
    /**
     * Tooltip text keys, matched to KEYS by index.
     */
    private static final List<String> DESCRIPTION_KEYS = List.of("obnonex.setting.border_margin.desc",
            "obnonex.setting.spawn_spread_radius.desc", "obnonex.setting.search_attempts.desc",
            "obnonex.setting.safe_spot_search_radius.desc", "obnonex.setting.height_above_ground.desc",
            "obnonex.setting.hazard_blocks.desc", "obnonex.setting.worlds.desc");

    private final Screen parent;
    /**
     * Text boxes in KEYS order, so boxes.get(i) holds the value for KEYS.get(i).
     */
    private final List<EditBox> boxes = new ArrayList<>();
    private CycleButton<Boolean> verboseButton;
    /**
     * Message drawn at the bottom of the screen; null means nothing is drawn.
     */
    private String error;

    public RspawnConfigScreen(final Screen parent) {
        super(Component.literal("ObnoNex"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init can run more than once on the same screen, so old boxes are dropped first to keep
        // the indexes aligned with KEYS.
        boxes.clear();
        final Properties p = load();
        // Example for a 400-pixel-wide screen: panel 376, left 12, labels 188 wide, fields start
        // at x 208 and are 180 wide; on wide screens the panel stops at 520.
        final int panelWidth = Math.min(520, width - 24);
        final int left = (width - panelWidth) / 2;
        final int labelWidth = Math.min(220, panelWidth / 2);
        final int fieldX = left + labelWidth + 8;
        final int fieldWidth = panelWidth - labelWidth - 8;
        // Rows start below the title at y 58 and advance 29 pixels, so after seven rows the
        // verbose button sits at y 261.
        int y = 58;
        final String title = Component.translatable("obnonex.screen.title").getString();
        this.addRenderableOnly(new StringWidget(width / 2 - this.font.width(title) / 2, 18, this.font.width(title), 9,
                Component.translatable("obnonex.screen.title"), this.font));
        for (int i = 0; i < KEYS.size(); i++) {
            final String key = KEYS.get(i);
            final EditBox box = new EditBox(this.font, fieldX, y, fieldWidth, 20,
                    Component.translatable(LABEL_KEYS.get(i)));
            // Lifts the box's length limit so long values such as block lists are not cut off when
            // loaded.
            box.setMaxLength(Integer.MAX_VALUE);
            // A key missing from the file shows an empty box.
            box.setValue(p.getProperty(key, ""));
            box.setTooltip(Tooltip.create(Component.translatable(DESCRIPTION_KEYS.get(i))));
            this.addRenderableWidget(box);
            this.boxes.add(box);
            this.addRenderableOnly(
                    new StringWidget(left, y + 6, labelWidth, 9, Component.translatable(LABEL_KEYS.get(i)), this.font));
            y += 29;
        }
        // Anything but a case-insensitive "true" in the file, including a missing key, starts the
        // button off.
        this.verboseButton = CycleButton.onOffBuilder(Boolean.parseBoolean(p.getProperty("verbose", "false")))
                .create(fieldX, y, fieldWidth, 20, Component.translatable("obnonex.setting.verbose"));
        this.addRenderableWidget(this.verboseButton);
        this.addRenderableOnly(new StringWidget(left, y + 9, labelWidth, 9,
                Component.translatable("obnonex.setting.verbose"), this.font));
        this.addRenderableWidget(Button
                .builder(Component.translatable("obnonex.screen.cancel"), b -> this.onClose())
                .bounds(this.width / 2 - 155, this.height - 30, 150, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("obnonex.screen.save"), b -> this.save())
                .bounds(this.width / 2 + 5, this.height - 30, 150, 20).build());
    }

    /**
     * A missing or unreadable file, or a read error, gives empty or partly filled properties
     * instead of failing, so the form still opens.
     */
    private Properties load() {
        final Properties p = new Properties();
        if (Files.isReadable(this.configPath())) {
            try (InputStream in = Files.newInputStream(this.configPath())) {
                p.load(in);
            } catch (final IOException ignored) {
            }
        }
        return p;
    }

    private Path configPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("obnonex.properties");
    }

    private void save() {
        // Each of the first five boxes must parse, after trimming, as an int of at least zero; "12
        // " passes, while "-3" or "abc" sets the error naming that field and returns before
        // anything is written.
        for (int i = 0; i < 5; i++) {
            try {
                if (Integer.parseInt(this.boxes.get(i).getValue().trim()) < 0) {
                    throw new NumberFormatException();
                }
            } catch (final NumberFormatException e) {
                this.error = Component.translatable("obnonex.error.invalid_number",
                        Component.translatable(LABEL_KEYS.get(i)).getString()).getString();
                return;
            }
        }
        // Starting from the file's current contents keeps any keys this screen does not edit.
        final Properties p = this.load();
        for (int i = 0; i < KEYS.size(); i++) {
            p.setProperty(KEYS.get(i), this.boxes.get(i).getValue().trim());
        }
        p.setProperty("verbose", String.valueOf(this.verboseButton.getValue()));
        try {
            // Creates the config directory if needed before writing.
            Files.createDirectories(this.configPath().getParent());
            try (OutputStream out = Files.newOutputStream(this.configPath())) {
                p.store(out, "ObnoNex configuration");
            }
            // Reload runs only after a successful write; an IOException skips it and leaves the
            // screen open with the message.
            ModManager.get().reload();
        } catch (final IOException e) {
            this.error = Component.translatable("obnonex.error.save_failed", e.getMessage()).getString();
            return;
        }
        this.onClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        // Drawn in opaque red above the bottom buttons, after the normal widgets.
        if (this.error != null) {
            graphics.text(this.font, this.error, 24, this.height - 48, 0xFFFF5555);
        }
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one, for both Cancel and a successful save.
        this.minecraft.setScreenAndShow(this.parent);
    }
}
