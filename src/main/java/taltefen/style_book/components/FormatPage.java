/*
 * Wraps one page as an ordered list of styled text fragments and serializes it through the
 * fragment codecs, so the order of fragments on the page is kept.
 */
package taltefen.style_book.components;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record FormatPage(List<TextFragment> fragments) {
    public static final Codec<FormatPage> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            TextFragment.CODEC.listOf().fieldOf("fragments").forGetter(FormatPage::fragments)
    ).apply(instance, FormatPage::new));

    /**
     * Writes the fragment list with the length prefix that ByteBufCodecs.list() adds, then writes
     * each fragment in turn.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FormatPage> PACKET_CODEC = StreamCodec.composite(
            TextFragment.PACKET_CODEC.apply(ByteBufCodecs.list()), FormatPage::fragments,
            FormatPage::new
    );
}
