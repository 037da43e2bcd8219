/*
 * Drives the config screen that the Mod Menu factory opens over a parent screen, on a 400 by 300
 * client, after the mod has started and an extra key has been added to obnonex.properties. Helpers
 * pick edit boxes by their order among the screen's children, press buttons by their exact label,
 * and collect the text rows the screen draws for a mouse position. The tests expect Save to write
 * the edited value, keep unrelated keys, reload the running mod and go back to the parent. A bad
 * number must show an error and leave the file byte for byte unchanged.
 */
package com.obnonex.fabric.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnonex.modcommon.ModTestBase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 9: the config screen opened through the Mod Menu factory, with the mod started. */
class RspawnConfigScreenTest extends ModTestBase {
    private static final Screen PARENT = new Screen(Component.literal("Mods")) { };
    private static final Path FILE = CONFIG.resolve("obnonex.properties");
    private final Minecraft client = new Minecraft(400, 300);

    @BeforeAll
    static void start() throws Exception {
        startMod(null);
        // This key is not edited by the screen, so the save test can check that writing the file
        // keeps it.
        setConfig("custom", "kept");
    }

    private void open() {
        client.setScreenAndShow(new RspawnModMenu().getModConfigScreenFactory().create(PARENT));
    }

    private EditBox box(int index) {
        // The index counts only edit boxes, in child order; by the messages the tests check, 0 is
        // the border margin and 1 the default radius.
        return (EditBox) client.screen.children().stream().filter(EditBox.class::isInstance).toList().get(index);
    }

    private void press(String label) {
        // The label must match exactly; when no child carries it, orElseThrow fails the test.
        client.screen.children().stream().filter(w -> w.getMessage().getString().equals(label))
                .map(AbstractButton.class::cast).findFirst().orElseThrow().onPress();
    }

    private List<String> rows(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        client.screen.extractRenderState(graphics, mouseX, mouseY, 0);
        return graphics.rows();
    }

    @Test
    void saveWritesTheSettingsKeepsOtherKeysReloadsTheModAndReturns() throws Exception {
        open();
        // Hovering one pixel inside the radius box is expected to add its tooltip to the drawn
        // rows.
        assertTrue(rows(box(1).getX() + 1, box(1).getY() + 1)
                .contains("Default distance from the world spawn; 0 means the whole border."));
        box(1).setValue("1234");
        press("Save");
        Properties p = load("obnonex.properties");
        assertEquals("1234", p.getProperty("default-radius"));
        assertEquals("kept", p.getProperty("custom"));
        assertEquals("water,lava,cactus,magma_block,fire,sweet_berry_bush,powder_snow", p.getProperty("hazards"));
        // The command reply shows that the saved value reached the running mod without a manual
        // reload.
        assertEquals("Spawn radius of minecraft:overworld: 1234", run("rspawn radius get"));
        assertSame(PARENT, client.screen);
    }

    @Test
    void aBadNumberShowsTheErrorAndCancelWritesNothing() throws Exception {
        byte[] before = Files.readAllBytes(FILE);
        open();
        box(0).setValue("abc");
        press("Save");
        // A mouse at -1,-1 hovers nothing, so no tooltip mixes with the error row.
        assertTrue(rows(-1, -1).contains("Border margin must be a whole number of 0 or more"));
        box(0).setValue("-1");
        press("Save");
        // Neither the non-number nor the negative value may reach the file.
        assertArrayEquals(before, Files.readAllBytes(FILE));
        press("Cancel");
        assertSame(PARENT, client.screen);
        assertArrayEquals(before, Files.readAllBytes(FILE));
    }
}
