/*
 * Plays each job of the style book end to end: registration, opening the editor, typing and cursor
 * movement, selection and clipboard, undo, styles and colours, the cipher buttons, paging,
 * signing, the server's lock rules and the two codecs. Each test drives a fresh game with
 * BookPlay's commands and reads the result from the stored book after Escape sends it, from a
 * drawn row, or from the clipboard. With glyphs 6 pixels wide from x=240, a click at 240+6n plus a
 * pixel or so lands before glyph n, which is how the click positions below are chosen.
 */
package taltefen.style_book;

import taltefen.style_book.components.FormatBookComponent;
import taltefen.style_book.components.FormatPage;
import taltefen.style_book.components.ModComponents;
import taltefen.style_book.components.TextFragment;
import taltefen.style_book.items.ModItems;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * One test for each job of the book, played through the stand-in game.
 */
class StyleBookTest extends BookPlay {
    /**
     * The first fragment of the default book; the expectation at 449 shows that its style differs
     * from plain, or the typed "!" would merge into it.
     */
    private static final TextFragment WELCOME = ModComponents.DEFAULT_FORMAT_BOOK.pages().get(0).fragments().get(0);

    @Test
    void loadingRegistersTheBookListsItAndGivesItTheDefaultBook() {
        assertSame(ModItems.STYLE_BOOK, BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("style_book", "style_book")));
        assertEquals(List.of(ModItems.STYLE_BOOK), Main.toolsTab());
        assertEquals(ModComponents.DEFAULT_FORMAT_BOOK, new ItemStack(ModItems.STYLE_BOOK).get(ModComponents.FORMAT_BOOK_DATA));
    }

    @Test
    void usingTheBookOpensTheEditorOnItsFirstPageAndAnotherItemPasses() {
        // Keep the book stack so it can be put back into the hand after the plain item has been
        // tried.
        ItemStack book = this.held();
        Minecraft.getInstance().player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(new Item(new Item.Properties())));
        assertEquals("use: PASS", this.run("use"));
        assertNull(Minecraft.getInstance().gui.screen);

        Minecraft.getInstance().player.setItemInHand(InteractionHand.MAIN_HAND, book);
        assertEquals("use: SUCCESS", this.run("use"));
        assertInstanceOf(StyleBookEditScreen.class, Minecraft.getInstance().gui.screen);
        assertEquals("Welcome to Style Book!", this.row(72));
        // The page indicator row sits at y=308 for an unlocked book.
        assertEquals("Page 1 of 1", this.row(308));
    }

    @Test
    void nameAndTooltipFollowTheLock() {
        // An unlocked book shows the item name and "Unsigned Document"; a locked one shows its
        // title and "by" its author.
        assertEquals("item: Style Book\ntooltip: Unsigned Document", this.run("show"));
        this.hold(true, page("x"));
        assertEquals("item: Tale\ntooltip: by Ann", this.run("show"));
    }

    @Test
    void typingEnterBackspaceAndDelete() {
        this.open("");
        // Trace: "abcd" with the cursor at 4; two lefts give 2; Backspace removes b, giving "acd"
        // with the cursor at 1; Delete removes c, giving "ad"; Enter gives "a\nd" with the cursor
        // at 2; e goes in before d.
        this.run("type abcd", "key 263", "key 263", "key 259", "key 261", "key 257", "type e");
        assertEquals("a\ned", this.saved());
    }

    @Test
    void thePageRefusesALineOrACharacterPastItsLimit() {
        this.open("");
        // Only 14 of the 25 Enters are kept, since a 15th break would start a 16th line.
        for (int i = 0; i < 25; i++) this.run("key 257");
        // 26 glyphs take 156 of the 160 pixels, and a 27th would need 162 and a new line that the
        // page cannot take, so the last 4 x are dropped.
        this.run("type " + "x".repeat(30));
        // 15 lines of 11 pixels fit between the top and bottom padding: 14 breaks, and 26 glyphs on the last line
        assertEquals("\n".repeat(14) + "x".repeat(26), this.saved());

        // A pasted text stops at the same limit
        Minecraft.getInstance().keyboardHandler.setClipboard("y\n".repeat(20));
        this.open("");
        this.run("key 86 ctrl");
        // The 40 pasted characters are cut after the 15th y, because the next newline would open a
        // 16th line.
        assertEquals("y\n".repeat(14) + "y", this.saved());
    }

    @Test
    void arrowsShiftArrowsClicksShiftClicksAndDragsMoveAndSelect() {
        this.open("abcdef");
        // From the end of "abcdef", two lefts reach 4 and shift-right selects e, so X replaces it:
        // "abcdXf".
        this.run("key 263", "key 263", "key 262 shift", "type X");
        // x=253 is 13 pixels in, before glyph 2, so Y goes between b and c: "abYcdXf".
        this.run("click 253 75", "type Y");
        // Shift-click extends the selection from 0 to 3 (x=259), so Z replaces "abY": "ZcdXf".
        this.run("click 241 75", "click 259 75 shift", "type Z");
        // Dragging from 0 to 2 selects "Zc", and W replaces it, giving "WdXf".
        this.run("click 241 75", "drag 253 75", "type W");
        assertEquals("WdXf", this.saved());
    }

    @Test
    void upAndDownFollowTheDrawnLines() {
        // 50 glyphs are drawn as lines of 26 and 24
        this.open("a".repeat(50));
        // x=301 is column 10 of the first line, so down lands at 26+10=36 and "!" goes there; up
        // from just after "!", 11 glyphs into the second line, lands at 11 on the first line,
        // where "?" goes.
        this.run("click 301 75", "key 264", "type !", "key 265", "type ?");
        assertEquals("a".repeat(11) + "?" + "a".repeat(25) + "!" + "a".repeat(14), this.saved());
    }

    @Test
    void undoAndRedo() {
        this.open("");
        // One undo removes only " two", so the typed text is not taken back as a single step.
        this.run("type one two", "key 90 ctrl");
        assertEquals("one", this.row(72));
        this.run("key 90 ctrl shift");
        assertEquals("one two", this.row(72));
        // Ctrl+Y redoes just as Ctrl+Shift+Z did.
        this.run("key 90 ctrl", "key 89 ctrl");
        assertEquals("one two", this.saved());
    }

    @Test
    void selectAllCopyCutAndPaste() {
        this.open("Hello");
        this.run("key 65 ctrl", "key 67 ctrl");
        assertEquals("Hello", Minecraft.getInstance().keyboardHandler.getClipboard());
        // Cut empties the page and leaves "Hello" on the clipboard, so two pastes give it twice.
        this.run("key 88 ctrl", "key 86 ctrl", "key 86 ctrl");
        assertEquals("HelloHello", this.saved());
    }

    @Test
    void copyingFromALockedBookGivesUnderscoresForObfuscatedLetters() {
        FormatPage page = new FormatPage(List.of(new TextFragment("ab c", -1, false, false, true, false, false), plain("d")));
        this.hold(false, page);
        // Dragging from 241 to 270 selects all five characters; Escape closes this editor before
        // the book is swapped for a locked copy.
        this.run("use", "click 241 75", "drag 270 75", "key 67 ctrl", "key 256");
        assertEquals("ab cd", Minecraft.getInstance().keyboardHandler.getClipboard());
        this.hold(true, page);
        this.run("use", "click 241 75", "drag 270 75", "key 67 ctrl");
        // Only the letters of the styled fragment become underscores; its space and the plain d
        // are copied as they are.
        assertEquals("__ _d", Minecraft.getInstance().keyboardHandler.getClipboard());
    }

    @Test
    void styleButtonsAndKeysFormatTheSelectionOrTheTextTypedNext() {
        this.open("ab");
        // Select all, then the B, I, U, S and O shortcuts each turn one style on for "ab".
        this.run("key 65 ctrl", "key 66 ctrl", "key 73 ctrl", "key 85 ctrl", "key 83 ctrl", "key 79 ctrl");
        // The B and I buttons turn those two off again
        this.run("click 26 10", "click 41 10");
        // With no selection, U applies to what is typed next
        this.run("click 300 250", "click 56 10", "click 300 250", "type c");
        this.run("key 256");
        assertEquals(List.of(new TextFragment("ab", -1, false, false, true, true, true), new TextFragment("c", -1, false, false, false, false, true)),
                this.book().pages().get(0).fragments());
    }

    @Test
    void paletteAndHexBoxRecolourTheSelection() {
        this.open("ab");
        // x=153, y=10 is a palette swatch; the text is redrawn in that colour and the hex box
        // shows FF5555.
        this.run("key 65 ctrl", "click 153 10");
        String shown = this.run("show");
        assertTrue(shown.contains("x=240 #FFFF5555 \"ab\"") && shown.contains("\"FF5555\""), shown);
        this.run("click 330 10");
        // Six backspaces empty the hex box before the new value is typed.
        for (int i = 0; i < 6; i++) this.run("key 259");
        this.run("type 123456", "key 256");
        assertEquals(0x123456, this.book().pages().get(0).fragments().get(0).color());
    }

    @Test
    void ciphersEncodeTheSelection() {
        // Each cipher turns the selection into new text: y=80 replaces each letter by its place in
        // the alphabet followed by a space (H is 8, i is 9) and drops the "!", y=110 gives Base64
        // and y=140 Base32.
        assertEquals("8 9 ", this.cipher("Hi!", 80));
        assertEquals("SGk=", this.cipher("Hi", 110));
        assertEquals("JBUQ====", this.cipher("Hi", 140));
        // The y=170 shift is read from leading digits and defaults to 1 without them: "Hi" becomes
        // "Ij", "3Hello" shifts by 3, and "2yz" wraps round to "2ab", with the digits kept.
        assertEquals("Ij", this.cipher("Hi", 170));
        assertEquals("3Khoor", this.cipher("3Hello", 170));
        assertEquals("2ab", this.cipher("2yz", 170));
        // y=200 mirrors the alphabet: H, the 8th letter, becomes S, the 19th, and i, the 9th,
        // becomes r, the 18th.
        assertEquals("Sr", this.cipher("Hi", 200));
    }

    @Test
    void nextAddsPagesUpToFiftyAndALockedBookStopsAtItsLast() {
        this.open("");
        // On the last page of an unlocked book Next adds a page, and the count stops at 50 however
        // many more clicks follow.
        this.run("click 400 345");
        assertEquals("Page 2 of 2", this.row(308));
        for (int i = 0; i < 60; i++) this.run("click 400 345");
        assertEquals("Page 50 of 50", this.row(308));

        this.hold(true, page("one"), page("two"));
        this.run("use", "click 400 345", "click 400 345");
        // A locked book draws its page indicator at y=315, and Next stops at its last page.
        assertEquals("Page 2 of 2", this.row(315));
        assertEquals("two", this.row(72));
    }

    @Test
    void aResizeKeepsTheUnsentPagesTheOpenPageAndSigningMode() {
        this.open("one");
        // Fills a second page, then the button at 320 340 switches to signing mode before the
        // resize.
        this.run("click 400 345", "click 300 250", "type two", "click 320 340");
        // The game runs init again when its window is resized
        Minecraft.getInstance().gui.screen.init(Minecraft.getInstance(), 640, 360);
        // The Finalize and Cancel buttons drawn after init show that signing mode survived it.
        assertEquals("FinalizeCancel", this.row(226));
        // Cancel at 350 230 goes back to editing, still on page 2.
        this.run("click 350 230");
        assertEquals("Page 2 of 2", this.row(308));
        this.run("key 256");
        assertEquals(List.of(page("one"), page("two")), this.book().pages());
    }

    @Test
    void escapeSendsThePagesAndTheServerStoresThemUnlocked() {
        this.run("use", "click 300 250", "type !");
        // Escape closes the screen and sends the pages; the server stores them with title "New
        // Book", an empty author and no lock.
        assertEquals("Screen closed.", this.run("key 256"));
        assertEquals(new FormatBookComponent(List.of(new FormatPage(List.of(WELCOME, plain("!")))), "New Book", "", false), this.book());
    }

    @Test
    void signingLocksTheBookWithItsTitleAndThePlayersNameAndCancelGoesBack() {
        this.run("use", "click 320 340", "click 350 230");
        // Cancel brings back the Sign Book button at y=336.
        assertEquals("Sign Book", this.row(336));
        this.run("click 320 340");
        assertEquals("", this.row(201));
        // Types a title into the box at 320 180, then Finalize at 290 230 locks the book under the
        // player's name.
        this.run("click 320 180", "type Tale", "click 290 230");
        assertEquals(new FormatBookComponent(ModComponents.DEFAULT_FORMAT_BOOK.pages(), "Tale", "Player", true), this.book());

        this.hold(false, page("x"));
        this.run("use", "click 320 340", "click 290 230");
        // Finalizing with no title typed stores "Unknown Document".
        assertEquals("Unknown Document", this.book().bookTitle());
    }

    @Test
    void anOperatorsTypedAuthorIsKept() {
        this.game = new Main("Op", true);
        // Clicks the author box at 320 205, deletes two characters and types Ann; this author is
        // kept for an operator.
        this.run("use", "click 320 340", "click 320 205", "key 259", "key 259", "type Ann", "click 290 230");
        assertEquals("Ann", this.book().author());
    }

    @Test
    void aLockedBookChangesOnlyByAnOperatorsOverride() {
        this.hold(true, page("signed"));
        ClientPlayNetworking.send(new BookUpdatePayload(List.of(page("edited")), false, false, "", ""));
        // Neither a plain update nor one with the third flag set changes the locked book when the
        // sender is not an operator.
        ClientPlayNetworking.send(new BookUpdatePayload(List.of(), false, true, "", ""));
        assertEquals(new FormatBookComponent(List.of(page("signed")), "Tale", "Ann", true), this.book());

        this.game = new Main("Op", true);
        this.hold(true, page("signed"));
        // For an operator, the button at 320 340 unlocks a locked book and keeps its title and
        // author.
        this.run("use", "click 320 340");
        assertEquals(new FormatBookComponent(List.of(page("signed")), "Tale", "Ann", false), this.book());
    }

    @Test
    void savedDataFillsItsDefaultsAndThePayloadCodecGivesBackWhatItWasGiven() {
        // Only pages is required: a missing title becomes "Unknown", the author "", the lock
        // false, and a fragment with only text is plain with colour -1.
        assertEquals(new FormatBookComponent(List.of(page("a")), "Unknown", "", false),
                FormatBookComponent.CODEC.decode(JsonParser.parseString("{\"pages\":[{\"fragments\":[{\"text\":\"a\"}]}]}")));
        // With no pages key, decoding throws.
        assertThrows(JsonParseException.class, () -> FormatBookComponent.CODEC.decode(JsonParser.parseString("{\"title\":\"a\"}")));
        assertEquals(ModComponents.DEFAULT_FORMAT_BOOK, FormatBookComponent.CODEC.decode(FormatBookComponent.CODEC.encode(ModComponents.DEFAULT_FORMAT_BOOK)));

        // Checks the byte codec on a non-ASCII character, a set colour and several styles, which
        // the JSON checks above do not reach.
        BookUpdatePayload payload = new BookUpdatePayload(List.of(new FormatPage(List.of(WELCOME, new TextFragment("é", 0x123456, false, true, true, true, false)))),
                true, false, "Tale", "Ann");
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        BookUpdatePayload.CODEC.encode(buf, payload);
        assertEquals(payload, BookUpdatePayload.CODEC.decode(buf));
    }

    @Test
    void drawingShowsTheTitleLineAndEachButtonState() {
        this.run("use");
        // Drawn with the pointer at 320 340, over the Sign Book button.
        String shown = this.run("show 320 340");
        assertTrue(shown.contains("y=35:  x=284 #FFFFFFFF \"New Book by \""), shown);
        // On the first page Prev is drawn in a darker grey than Next.
        assertTrue(shown.contains("#FF404040 \"< Prev\"") && shown.contains("#FFB5B5B5 \"Next >\""), shown);
        assertTrue(shown.contains("#FFF7FF00 \"Sign Book\""), shown);
    }
}
