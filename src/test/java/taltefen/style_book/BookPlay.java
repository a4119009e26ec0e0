package taltefen.style_book;

import taltefen.style_book.components.FormatBookComponent;
import taltefen.style_book.components.FormatPage;
import taltefen.style_book.components.ModComponents;
import taltefen.style_book.components.TextFragment;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.item.ItemStack;

/**
 * Boots the mod once through fabric.mod.json, as the stand-in game does, and plays a new game for each
 * test through the game's own commands. In the editor the text starts at x=240, y=72, a line is 11
 * pixels high and a plain glyph 6 pixels wide.
 */
abstract class BookPlay {
    static {
        try {
            Main.loadMods();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    Main game = new Main("Player", false);

    /** Runs each command and gives back what the last one printed. */
    String run(String... commands) {
        String out = "";
        for (String command : commands) out = this.game.execute(command);
        return out;
    }

    ItemStack held() {
        return Minecraft.getInstance().player.getMainHandItem();
    }

    FormatBookComponent book() {
        return this.held().get(ModComponents.FORMAT_BOOK_DATA);
    }

    /** Gives the held book these pages, titled "Tale" by "Ann". */
    void hold(boolean locked, FormatPage... pages) {
        this.held().set(ModComponents.FORMAT_BOOK_DATA, new FormatBookComponent(List.of(pages), "Tale", "Ann", locked));
    }

    /** Opens an unlocked book holding the plain text, with the cursor at its end. */
    void open(String text) {
        this.hold(false, page(text));
        this.run("use", "click 300 250");
    }

    /** Closes the editor with Escape, which sends the pages, and gives back the first page as saved. */
    String saved() {
        this.run("key 256");
        return text(this.book().pages().get(0));
    }

    /** Opens the plain text, selects it all and presses the cipher button at x=150, y=buttonY. */
    String cipher(String text, int buttonY) {
        this.open(text);
        this.run("key 65 ctrl", "click 150 " + buttonY);
        return this.saved();
    }

    /** The text drawn in one row of the open screen. */
    String row(int y) {
        Matcher line = Pattern.compile("(?m)^y=" + y + ":(.*)$").matcher(this.run("show"));
        StringBuilder text = new StringBuilder();
        if (line.find()) {
            Matcher quoted = Pattern.compile("\"([^\"]*)\"").matcher(line.group(1));
            while (quoted.find()) text.append(quoted.group(1));
        }
        return text.toString();
    }

    static TextFragment plain(String text) {
        return new TextFragment(text, -1, false, false, false, false, false);
    }

    static FormatPage page(String text) {
        return new FormatPage(List.of(plain(text)));
    }

    static String text(FormatPage page) {
        StringBuilder text = new StringBuilder();
        page.fragments().forEach(fragment -> text.append(fragment.text()));
        return text.toString();
    }
}
