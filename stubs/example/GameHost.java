// Example host playing the game's part: loads the mod's entrypoints as the loader does, starts the server stand-in and runs lines from standard input.
package example;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;

/** Runs the mod on the stand-ins, one input line at a time; see the README for the lines. */
public final class GameHost {
    private static final String USAGE = "Lines: /<command> | as <player> /<command> | op <player> | tab <partial command>"
            + " | join|die|bed <player> | fill <x1> <y1> <z1> <x2> <y2> <z2> <block> | menu | type <n> <text>"
            + " | press <label> | hover <n> | stop";

    private final MinecraftServer server = new MinecraftServer();
    private final Minecraft client = new Minecraft(400, 300);
    private final List<ModMenuApi> menus;

    private GameHost() {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        this.menus = loader.getEntrypoints("modmenu", ModMenuApi.class);
        server.start();
    }

    /** Starts the host and reads lines until "stop" or the end of input. */
    public static void main(String[] args) throws IOException {
        // Maven's -q turns slf4j-simple down to errors; the game's console shows the mod's info lines.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        GameHost host = new GameHost();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The loop ends on a line that is "stop" once trimmed, or at the end of input; every other
        // line is followed by a server tick, even if it failed.
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                host.handle(line.stripLeading());
            } catch (RuntimeException e) {
                System.out.println(USAGE);
            }
            host.server.tickUntilIdle();
        }
    }

    private void handle(String line) {
        // The limit of 3 keeps everything after the second word in word[2], so "type 1 a b" sets
        // the text "a b".
        String[] word = line.split(" ", 3);
        switch (word[0]) {
            case "as" -> server.runCommand(player(word[1]).createCommandSourceStack(System.out::println), word[2].substring(1));
            case "op" -> server.op(word[1]);
            case "tab" -> System.out.println(server.complete(server.createCommandSourceStack(System.out::println),
                    line.substring(4).replaceFirst("^/", "")));
            case "join" -> {
                server.join(word[1]);
                server.tickUntilIdle();
                printPosition(player(word[1]));
            }
            case "die" -> printPosition(server.respawn(player(word[1]), false));
            case "bed" -> {
                ServerPlayer player = player(word[1]);
                // Floor maps x = -0.5 to block -1, where a plain cast would give 0.
                BlockPos pos = new BlockPos((int) Math.floor(player.getX()), (int) player.getY(), (int) Math.floor(player.getZ()));
                player.setRespawnConfig(new ServerPlayer.RespawnConfig(player.level(), pos));
                System.out.println("Respawn point of " + word[1] + " set at " + pos);
            }
            case "fill" -> fill(line.split(" "));
            case "menu" -> {
                client.setScreenAndShow(menus.get(0).getModConfigScreenFactory().create(new Screen(Component.literal("Mods")) { }));
                printScreen(-1, -1);
            }
            case "type" -> {
                box(word[1]).setValue(word.length > 2 ? word[2] : "");
                printScreen(-1, -1);
            }
            case "press" -> {
                // The first usable button whose label starts with the text after "press " is
                // pressed; if none matches, orElseThrow throws.
                client.screen.children().stream().filter(w -> w instanceof AbstractButton
                        && w.getMessage().getString().startsWith(line.substring(6))).findFirst()
                        .map(AbstractButton.class::cast).orElseThrow().onPress();
                printScreen(-1, -1);
            }
            // The point lies one pixel inside the box's top left corner, so isMouseOver holds and
            // the box's tooltip is drawn.
            case "hover" -> printScreen(box(word[1]).getX() + 1, box(word[1]).getY() + 1);
            default -> {
                if (!line.startsWith("/")) {
                    throw new IllegalArgumentException(line);
                }
                server.runCommand(server.createCommandSourceStack(System.out::println), line.substring(1));
            }
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name);
        }
        return player;
    }

    private void printPosition(ServerPlayer player) {
        System.out.printf(Locale.ROOT, "%s is in %s at %.1f %.1f %.1f%n", player.getScoreboardName(),
                player.level().dimension().identifier(), player.getX(), player.getY(), player.getZ());
    }

    private void fill(String[] word) {
        int[] c = new int[6];
        for (int i = 0; i < 6; i++) {
            c[i] = Integer.parseInt(word[i + 1]);
        }
        Identifier id = Identifier.parse(word[7]);
        Block block = BuiltInRegistries.BLOCK.getValue(id);
        if (!BuiltInRegistries.BLOCK.getKey(block).equals(id)) {
            throw new IllegalArgumentException("Unknown block " + id);
        }
        // Bounds are ordered per axis and inclusive, so "fill 2 0 0 0 0 0 stone" sets three
        // blocks.
        for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++) {
            for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++) {
                for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++) {
                    server.overworld().setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
                }
            }
        }
        System.out.println("Filled with " + id);
    }

    private EditBox box(String n) {
        List<AbstractWidget> boxes = client.screen.children().stream().filter(w -> w instanceof EditBox).toList();
        return (EditBox) boxes.get(Integer.parseInt(n) - 1);
    }

    /** Prints the screen shown: its title, then its text draws row by row. */
    private void printScreen(int mouseX, int mouseY) {
        if (client.screen == null) {
            System.out.println("No screen is shown");
            return;
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        client.screen.extractRenderState(graphics, mouseX, mouseY, 0);
        System.out.println("[" + client.screen.getTitle().getString() + "]");
        graphics.rows().forEach(System.out::println);
    }
}
