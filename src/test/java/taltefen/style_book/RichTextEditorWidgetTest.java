package taltefen.style_book;

import taltefen.style_book.components.FormatPage;
import taltefen.style_book.components.TextFragment;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/**
 * The editor's rules for shifts, lines, clicks, fragments, pasting, styles and locks.
 */
class RichTextEditorWidgetTest extends BookPlay {

    @Test
    void caesarReadsItsShiftFromTheStartOfTheSelection() {
        assertEquals("12mno", this.cipher("12abc", 170));
        assertEquals(" 5 c", this.cipher(" 5 x", 170));
        assertEquals(" bc", this.cipher(" ab", 170));
    }

    @Test
    void upAndDownStopAtTheEndsAndNeverLandAfterALinesNewline() {
        this.open("ab\nabcdef");
        this.run("key 265", "type X", "key 265", "type Y", "key 264", "key 264", "type Z");
        assertEquals("YabX\nabcdefZ", this.saved());
    }

    @Test
    void aClickPastALinesEndGoesBeforeItsNewlineAndAboveTheTextToTheStart() {
        this.open("ab\ncd");
        this.run("click 300 75", "type X", "click 300 60", "type Y");
        assertEquals("YabX\ncd", this.saved());
    }

    @Test
    void boldGlyphsWrapSooner() {
        this.open("");
        this.run("key 66 ctrl", "type " + "x".repeat(23));
        // 22 bold glyphs of 7 pixels fill the 160 pixel line
        assertEquals("x", this.row(83));
        this.run("key 265", "type !");
        assertEquals("x!" + "x".repeat(22), this.saved());
    }

    @Test
    void pagesSaveAsRunsOfOneStyleAndAnEmptyPageAsOneEmptyFragment() {
        this.open("");
        this.run("key 256");
        assertEquals(List.of(plain("")), this.book().pages().get(0).fragments());

        this.hold(false, new FormatPage(List.of(plain("a"), plain("b"), new TextFragment("c", 5, false, false, false, false, false))));
        this.run("use", "key 256");
        assertEquals(List.of(plain("ab"), new TextFragment("c", 5, false, false, false, false, false)), this.book().pages().get(0).fragments());
    }

    @Test
    void pasteKeepsNewlinesDropsControlCharactersAndTakesTheActiveStyle() {
        Minecraft.getInstance().keyboardHandler.setClipboard("a\nb\u0007c");
        this.open("");
        this.run("key 66 ctrl", "key 86 ctrl", "key 256");
        assertEquals(List.of(new TextFragment("a\nbc", -1, true, false, false, false, false)), this.book().pages().get(0).fragments());
    }

    @Test
    void aMixedSelectionTakesTheOppositeOfItsFirstCharacter() {
        this.hold(false, new FormatPage(List.of(new TextFragment("a", -1, true, false, false, false, false), plain("b"))));
        this.run("use", "click 300 250", "key 65 ctrl", "key 66 ctrl", "key 256");
        assertEquals(List.of(plain("ab")), this.book().pages().get(0).fragments());
    }

    @Test
    void sixCharactersThatAreNotHexChangeNoColour() {
        this.open("ab");
        this.run("key 65 ctrl", "click 330 10", "type zzzzzz");
        assertTrue(this.row(6).endsWith("#zzzzzz"));
        this.run("key 256");
        assertEquals(-1, this.book().pages().get(0).fragments().get(0).color());
    }

    @Test
    void aLockedBookTakesNoEdits() {
        this.hold(true, page("signed"));
        this.run("use", "click 300 250", "type x", "key 259", "key 257", "key 86 ctrl");
        assertEquals("signed", this.row(72));
    }
}
