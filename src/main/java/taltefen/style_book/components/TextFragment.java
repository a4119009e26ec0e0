/*
 * Describes one run of text with a color and five style flags. It converts the run both to keyed
 * saved data and to a fixed binary layout for packets, and both codecs fill the seven fields in
 * declaration order.
 */
package taltefen.style_book.components;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record TextFragment(String text, int color, boolean bold, boolean italic, boolean obfuscated,
                           boolean strikethrough, boolean underline) {
    public static final Codec<TextFragment> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("text").forGetter(TextFragment::text),
            Codec.INT.optionalFieldOf("color", -1).forGetter(TextFragment::color),
            Codec.BOOL.optionalFieldOf("bold", false).forGetter(TextFragment::bold),
            Codec.BOOL.optionalFieldOf("italic", false).forGetter(TextFragment::italic),
            Codec.BOOL.optionalFieldOf("obfuscated", false).forGetter(TextFragment::obfuscated),
            Codec.BOOL.optionalFieldOf("strikethrough", false).forGetter(TextFragment::strikethrough),
            Codec.BOOL.optionalFieldOf("underline", false).forGetter(TextFragment::underline)
    ).apply(instance, TextFragment::new));

    /**
     * Written by hand as a text string, then a four-byte int, then five single-byte booleans.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TextFragment> PACKET_CODEC = new StreamCodec<>() {
        @Override
        public void encode(RegistryFriendlyByteBuf buf, TextFragment value) {
            ByteBufCodecs.STRING_UTF8.encode(buf, value.text());
            buf.writeInt(value.color());
            buf.writeBoolean(value.bold());
            buf.writeBoolean(value.italic());
            buf.writeBoolean(value.obfuscated());
            buf.writeBoolean(value.strikethrough());
            buf.writeBoolean(value.underline());
        }

        @Override
        public TextFragment decode(RegistryFriendlyByteBuf buf) {
            return new TextFragment(
                    ByteBufCodecs.STRING_UTF8.decode(buf),
                    buf.readInt(), buf.readBoolean(), buf.readBoolean(),
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean()
            );
        }
    };
}
