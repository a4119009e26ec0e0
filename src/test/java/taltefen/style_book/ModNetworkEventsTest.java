/*
 * Checks the server's handling of a BookUpdatePayload and how the held item is shown, in a fresh
 * game for each test. Payloads go through ClientPlayNetworking, which encodes them, decodes them
 * and runs the registered server receiver at once, so each assertion can read the held stack's
 * FORMAT_BOOK_DATA or the show output straight after. Tests needing an operator replace the game
 * before sending anything.
 */
package taltefen.style_book;

import taltefen.style_book.components.FormatBookComponent;
import taltefen.style_book.components.ModComponents;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * The server's rules for titles, authors and what it updates, and the item's name and tooltip rules.
 */
class ModNetworkEventsTest extends BookPlay {

    @Test
    void aPlayerSigningIsNamedAuthorWhateverAuthorWasSent() {
        // The payload names Ann as author, yet the stored author is the sending player's name.
        ClientPlayNetworking.send(new BookUpdatePayload(List.of(page("a")), true, false, "Tale", "Ann"));
        assertEquals("Player", this.book().author());
    }

    @Test
    void anOperatorSigningWithABlankAuthorIsNamedAuthor() {
        this.game = new Main("Op", true);
        ClientPlayNetworking.send(new BookUpdatePayload(List.of(page("a")), true, false, "Tale", " "));
        assertEquals("Op", this.book().author());
    }

    @Test
    void anUnsignedUpdateKeepsTheStoredTitle() {
        // Enters signing mode, types Draft into the title box at 320 180 and leaves with Escape,
        // so the typed title is sent unsigned.
        this.run("use", "click 320 340", "click 320 180", "type Draft", "key 256");
        assertEquals("New Book", this.book().bookTitle());
        assertFalse(this.book().isLocked());
    }

    @Test
    void onlyAStyleBookInTheMainHandIsUpdated() {
        ItemStack other = new ItemStack(new Item(new Item.Properties()));
        Minecraft.getInstance().player.setItemInHand(InteractionHand.MAIN_HAND, other);
        ClientPlayNetworking.send(new BookUpdatePayload(List.of(page("a")), true, false, "Tale", ""));
        assertNull(other.get(ModComponents.FORMAT_BOOK_DATA));
    }

    @Test
    void aLockedBookWithABlankTitleOrAuthorShowsTheItemNameAndNoAuthor() {
        this.held().set(ModComponents.FORMAT_BOOK_DATA, new FormatBookComponent(List.of(page("a")), " ", "", true));
        assertEquals("item: Style Book", this.run("show"));
        // With every component cleared there is no book data, and show still gives the item name
        // with no tooltip line.
        this.held().getComponents().clear();
        assertEquals("item: Style Book", this.run("show"));
    }
}
