/*
 * Carries a book edit from client to server: the page list, two flags asking to finalize or
 * unlock, and a title and author, with a codec that turns it to and from bytes.
 */
package taltefen.style_book;

import taltefen.style_book.components.FormatPage;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Container for server packages
 */
public record BookUpdatePayload(
        List<FormatPage> pages,
        boolean finalizeBook,
        boolean unlockBook,
        String title,
        String author
) implements CustomPacketPayload {

    /**
     * Identifies the payload under the mod's namespace. Client and server must register this same
     * type for the packet to be recognised.
     */
    public static final CustomPacketPayload.Type<BookUpdatePayload> ID = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath(StyleBook.MOD_ID, "book_update"));

    /**
     * Writes the five fields in this order and reads them back in the same order into the
     * constructor. Pages go through each page's own codec as a list.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BookUpdatePayload> CODEC = StreamCodec.composite(
            FormatPage.PACKET_CODEC.apply(ByteBufCodecs.list()), BookUpdatePayload::pages,
            ByteBufCodecs.BOOL, BookUpdatePayload::finalizeBook,
            ByteBufCodecs.BOOL, BookUpdatePayload::unlockBook,
            ByteBufCodecs.STRING_UTF8, BookUpdatePayload::title,
            ByteBufCodecs.STRING_UTF8, BookUpdatePayload::author,
            BookUpdatePayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
