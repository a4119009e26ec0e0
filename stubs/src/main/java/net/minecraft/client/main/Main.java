// Stand-in game: loads the mods through fabric.mod.json and lets one player act on them by typed commands.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.lwjgl.glfw.GLFW;

/**
 * Unlike Minecraft's own Main, which parses launch options and starts the full client, this builds
 * one player and reads text commands from standard input until "quit" or the end of input.
 */
public class Main {
    private static final Identifier BOOK = Identifier.fromNamespaceAndPath("style_book", "style_book");
    private final Minecraft minecraft = Minecraft.getInstance();
    private final Level level = new Level(true);
    private final ServerPlayer player;

    /** A new player, named and operator or not, holding a new Style Book from the Tools & Utilities tab. */
    public Main(String name, boolean op) {
        this.player = new ServerPlayer(name, op ? 4 : 0);
        Item book = toolsTab().stream().filter(item -> BOOK.equals(BuiltInRegistries.ITEM.getKey(item))).findFirst().orElseThrow();
        this.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(book));
        this.minecraft.player = this.player;
        this.minecraft.gui.setScreen(null);
    }

    public static void main(String[] args) throws Exception {
        String name = "Player";
        boolean op = false;
        Path save = Path.of("run/player.json");
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--name" -> name = args[++i];
                case "--op" -> op = true;
                case "--save" -> save = Path.of(args[++i]);
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        loadMods();
        List<Identifier> ids = toolsTab().stream().map(BuiltInRegistries.ITEM::getKey).toList();
        System.out.println("Tools & Utilities: " + ids);
        Main game = new Main(name, op);
        if (Files.exists(save)) game.load(save);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (!line.isBlank()) System.out.println(game.execute(line));
        }
        game.save(save);
    }

    /** Creates and calls each "main" entrypoint of fabric.mod.json, then each "client" one. */
    public static void loadMods() throws Exception {
        JsonObject entrypoints;
        try (var in = Main.class.getResourceAsStream("/fabric.mod.json")) {
            entrypoints = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Unlike Fabric Loader, this reads one fabric.mod.json and takes each entrypoint only as a
        // class name with a no-argument constructor, without checking the environment.
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }

    /** What the Tools & Utilities tab lists: whatever its modify-output listeners add. */
    public static List<Item> toolsTab() {
        List<Item> items = new ArrayList<>();
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).listeners().forEach(listener -> listener.modifyOutput(items::add));
        return items;
    }

    /** Acts on one command line as the game would, and gives back what it prints. */
    public String execute(String line) {
        String[] words = line.trim().split(" +");
        Screen screen = this.minecraft.gui.screen;
        try {
            switch (words[0]) {
                case "use":
                    return "use: " + this.use();
                case "show":
                    return this.show(screen, words.length > 2 ? Integer.parseInt(words[1]) : -1, words.length > 2 ? Integer.parseInt(words[2]) : -1);
                case "data":
                    return components(this.player.getMainHandItem()).toString();
                case "click":
                case "drag":
                case "type":
                case "key":
                    break;
                default:
                    return "Unknown command: " + words[0];
            }
            if (screen == null) return "No screen is open.";
            // Shift and Ctrl are held for a click or key; for type they are only text
            List<String> held = words[0].equals("type") ? List.of() : Arrays.asList(words);
            if (held.contains("shift")) GLFW.HELD_KEYS.add(GLFW.GLFW_KEY_LEFT_SHIFT);
            if (held.contains("ctrl")) GLFW.HELD_KEYS.add(GLFW.GLFW_KEY_LEFT_CONTROL);
            switch (words[0]) {
                case "click" -> screen.mouseClicked(mouse(words), false);
                case "drag" -> screen.mouseDragged(mouse(words), 0, 0);
                case "key" -> screen.keyPressed(new KeyEvent(Integer.parseInt(words[1])));
                default -> {
                    String typed = line.stripLeading();
                    typed.substring(Math.min(5, typed.length())).chars().forEach(c -> screen.charTyped(new CharacterEvent(c)));
                }
            }
            return this.minecraft.gui.screen == null ? "Screen closed." : "ok";
        } catch (RuntimeException e) {
            return "Cannot do that: " + e;
        } finally {
            GLFW.HELD_KEYS.clear();
        }
    }

    private static MouseButtonEvent mouse(String[] words) {
        return new MouseButtonEvent(Integer.parseInt(words[1]), Integer.parseInt(words[2]), new MouseButtonInfo(0));
    }

    // The UseItemCallback listeners first; the item's own use only if all of them pass
    private InteractionResult use() {
        for (UseItemCallback listener : UseItemCallback.EVENT.listeners()) {
            InteractionResult result = listener.interact(this.player, this.level, InteractionHand.MAIN_HAND);
            if (result != InteractionResult.PASS) return result;
        }
        return this.player.getMainHandItem().getItem().use(this.level, this.player, InteractionHand.MAIN_HAND);
    }

    // Each row of drawn text as runs of one colour and format, then the held item's name and tooltip
    private String show(Screen screen, int mouseX, int mouseY) {
        StringBuilder out = new StringBuilder();
        if (screen != null) {
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            screen.extractRenderState(graphics, mouseX, mouseY, 0);
            Map<Integer, List<GuiGraphicsExtractor.DrawnText>> rows = new TreeMap<>();
            graphics.texts().stream().filter(text -> !text.text().getString().isEmpty())
                    .forEach(text -> rows.computeIfAbsent(text.y(), y -> new ArrayList<>()).add(text));
            rows.forEach((y, texts) -> {
                out.append("y=").append(y).append(':');
                texts.sort(Comparator.comparingInt(GuiGraphicsExtractor.DrawnText::x));
                String format = null;
                int end = Integer.MIN_VALUE;
                for (GuiGraphicsExtractor.DrawnText text : texts) {
                    String next = format(text);
                    if (!next.equals(format) || text.x() != end) {
                        out.append(format == null ? "" : "\"").append("  x=").append(text.x()).append(' ').append(next).append(" \"");
                    }
                    out.append(text.text().getString());
                    format = next;
                    end = text.x() + this.minecraft.font.width(text.text());
                }
                out.append("\"\n");
            });
        }
        ItemStack stack = this.player.getMainHandItem();
        out.append("item: ").append(stack.getItem().getName(stack).getString());
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT,
                line -> out.append("\ntooltip: ").append(line.getString()), TooltipFlag.NORMAL);
        return out.toString();
    }

    // The colour as drawn (a style colour keeps the drawn alpha) and the format flags that are on
    private static String format(GuiGraphicsExtractor.DrawnText text) {
        Style style = text.text().getStyle();
        int color = style.color() == null ? text.color() : (text.color() & 0xFF000000) | (style.color() & 0xFFFFFF);
        return String.format("#%08X", color) + (style.bold() ? " bold" : "") + (style.italic() ? " italic" : "")
                + (style.underlined() ? " underlined" : "") + (style.strikethrough() ? " strikethrough" : "")
                + (style.obfuscated() ? " obfuscated" : "");
    }

    // The world save: the held stack's data components, each through its type's persistent codec
    private static JsonObject components(ItemStack stack) {
        JsonObject json = new JsonObject();
        stack.getComponents().forEach((type, value) -> json.add(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), encode(type, value)));
        return json;
    }

    @SuppressWarnings("unchecked")
    private static <T> JsonElement encode(DataComponentType<T> type, Object value) {
        return type.codec().encode((T) value);
    }

    private static <T> void decodeInto(ItemStack stack, DataComponentType<T> type, JsonElement json) {
        stack.set(type, type.codec().decode(json));
    }

    private void load(Path file) throws IOException {
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        json.entrySet().forEach(entry -> decodeInto(this.player.getMainHandItem(),
                BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(entry.getKey())), entry.getValue()));
    }

    private void save(Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        // Only the held stack is saved here, as JSON through each component's codec; Minecraft
        // saves the world and the player's inventory as NBT.
        Files.writeString(file, components(this.player.getMainHandItem()).toString());
    }
}
