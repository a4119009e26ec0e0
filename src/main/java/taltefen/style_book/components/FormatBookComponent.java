/*
 * Holds a whole styled book as an immutable value (its pages, title, author and lock flag), with
 * one codec for saved data and one for network buffers. Each list of pages defers to the page
 * codecs, which defer in turn to the fragment codecs, so a book serializes as a nested tree.
 */
package taltefen.style_book.components;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record FormatBookComponent(List<FormatPage> pages, String bookTitle, String author, boolean isLocked) {
    /**
     * Missing title, author or locked keys decode to "Unknown", an empty string and false. Pages
     * has no default, so data that lacks it fails to decode.
     */
    public static final Codec<FormatBookComponent> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            FormatPage.CODEC.listOf().fieldOf("pages").forGetter(FormatBookComponent::pages),
            Codec.STRING.optionalFieldOf("title", "Unknown").forGetter(FormatBookComponent::bookTitle),
            Codec.STRING.optionalFieldOf("author", "").forGetter(FormatBookComponent::author),
            Codec.BOOL.optionalFieldOf("locked", false).forGetter(FormatBookComponent::isLocked)
    ).apply(instance, FormatBookComponent::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, FormatBookComponent> PACKET_CODEC = StreamCodec.composite(
            FormatPage.PACKET_CODEC.apply(ByteBufCodecs.list()), FormatBookComponent::pages,
            ByteBufCodecs.STRING_UTF8, FormatBookComponent::bookTitle,
            ByteBufCodecs.STRING_UTF8, FormatBookComponent::author,
            ByteBufCodecs.BOOL, FormatBookComponent::isLocked,
            FormatBookComponent::new
    );
}
