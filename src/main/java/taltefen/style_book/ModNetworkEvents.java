/*
 * Registers the book-update payload for client-to-server play traffic and handles each one by
 * rewriting the book component on the sender's main-hand style book. The handler works out the new
 * pages, title, author and lock state from the old component, the payload flags and whether the
 * sender has gamemaster permission. A locked book rejects every change except an unlock by an
 * operator.
 */
package taltefen.style_book;

import taltefen.style_book.components.FormatBookComponent;
import taltefen.style_book.components.FormatPage;
import taltefen.style_book.components.ModComponents;
import taltefen.style_book.items.ModItems;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Connects new book interface and server
 */
public class ModNetworkEvents {
    public static void initialize() {
        // Register the payload type
        PayloadTypeRegistry.serverboundPlay().register(BookUpdatePayload.ID, BookUpdatePayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(BookUpdatePayload.ID, (payload, context) -> {
            ServerPlayer player = context.player();
            // Only the main-hand stack is read; if it is not a style book, the payload changes
            // nothing.
            ItemStack stack = player.getMainHandItem();

            if (stack.is(ModItems.STYLE_BOOK)) {
                // A stack without the component is edited as if it held the default book.
                stack.update(ModComponents.FORMAT_BOOK_DATA, ModComponents.DEFAULT_FORMAT_BOOK, currentBook -> {

                    boolean isOp = Commands.LEVEL_GAMEMASTERS.check(player.permissions());

                    // A locked book only changes when an OP lifts the lock; its contents stay as signed
                    if (currentBook.isLocked()) {
                        if (payload.unlockBook() && isOp) {
                            // Keeps the signed pages, title and author and clears only the lock.
                            return new FormatBookComponent(currentBook.pages(), currentBook.bookTitle(), currentBook.author(), false);
                        }
                        return currentBook;
                    }

                    List<FormatPage> newPageList = payload.pages();
                    // Always false here, since locked books returned above. Finalize takes
                    // precedence over unlock.
                    boolean newLockState = currentBook.isLocked();

                    if (payload.finalizeBook()) {
                        newLockState = true;
                    } else if (payload.unlockBook() && isOp) {
                        newLockState = false;
                    }

                    // Handle Titles and Authors
                    String newTitle = payload.finalizeBook() ? payload.title() : currentBook.bookTitle();
                    // The author, like the title, changes only on finalize. An operator's
                    // non-blank author is used; anyone else gets their own name.
                    String newAuthor = currentBook.author();

                    if (payload.finalizeBook()) {
                        if (isOp && payload.author() != null && !payload.author().isBlank()) {
                            newAuthor = payload.author(); // OP manual entry override
                        } else {
                            newAuthor = player.getName().getString(); // Regular player is forced to their own name
                        }
                    }

                    // Pages come from the payload for any unlocked book, even without finalize.
                    return new FormatBookComponent(newPageList, newTitle, newAuthor, newLockState);
                });
            }
        });
    }
}
