// Stand-in for Minecraft's Component: a literal or translatable text with one style.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;

public final class Component {
    private static Map<String, String> language;
    private final String text;
    // Null for a literal, else the arguments of the translation
    private final Object[] args;
    private Style style = Style.EMPTY;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public Component withStyle(UnaryOperator<Style> styleUpdater) {
        this.style = styleUpdater.apply(this.style);
        return this;
    }

    public Component withStyle(ChatFormatting format) {
        // Only the colour is taken from the format in this stub, while Minecraft also sets bold,
        // italic and the other flags a format names.
        return this.withStyle(style -> style.withColor(format.getColor()));
    }

    public Style getStyle() {
        return this.style;
    }

    public String getString() {
        // Java's String.format fills the arguments here, whereas Minecraft handles only the %s,
        // numbered %1$s and %% placeholders in its own way.
        return this.args == null ? this.text : String.format(translate(this.text), this.args);
    }

    // Reads assets/<namespace>/lang/en_us.json from each classpath folder the first time it is asked
    private static synchronized String translate(String key) {
        if (language == null) {
            language = new HashMap<>();
            try {
                for (URL assets : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                    if (!assets.getProtocol().equals("file")) continue;
                    List<Path> files;
                    try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                        files = namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::exists).toList();
                    }
                    for (Path file : files) {
                        JsonParser.parseString(Files.readString(file)).getAsJsonObject()
                                .entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
        }
        return language.getOrDefault(key, key);
    }
}
