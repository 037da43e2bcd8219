// Stand-in for Minecraft's Component: chat text, literal or translated from the mods' en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/** Text shown to a player. */
public final class Component {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;

    private Component(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** Text shown as it is. */
    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    /** The language file's text for the key, each %s filled by the next argument; the key when none. */
    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    /** The text as shown. */
    public String getString() {
        if (literal != null) {
            return literal;
        }
        String text = language().get(key);
        if (text == null) {
            return key;
        }
        return String.format(Locale.ROOT, text, Arrays.stream(args)
                .map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray());
    }

    /** Reads assets/<id>/lang/en_us.json of every mod on the classpath once. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (JsonObject mod : FabricLoader.getInstance().getModMetadata()) {
                String path = "assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
                try (InputStream in = Component.class.getClassLoader().getResourceAsStream(path)) {
                    if (in != null) {
                        JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                                .entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + path, e);
                }
            }
        }
        return language;
    }
}
