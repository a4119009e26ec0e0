// Stand-in for Minecraft's ByteBufCodecs: the stream codecs the mod builds its payloads from.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public void encode(ByteBuf buf, Boolean value) {
            buf.writeBoolean(value);
        }

        @Override
        public Boolean decode(ByteBuf buf) {
            return buf.readBoolean();
        }
    };

    /** A byte count, then the UTF-8 bytes. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public void encode(ByteBuf buf, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            // A fixed four-byte length, where Minecraft writes a VarInt and refuses strings over
            // its maximum length.
            buf.writeInt(bytes.length);
            buf.writeBytes(bytes);
        }

        @Override
        public String decode(ByteBuf buf) {
            return buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString();
        }
    };

    /** A count, then each element. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> new StreamCodec<>() {
            @Override
            public void encode(B buf, List<V> values) {
                // The count is a four-byte int here, where Minecraft writes a VarInt.
                buf.writeInt(values.size());
                values.forEach(value -> codec.encode(buf, value));
            }

            @Override
            public List<V> decode(B buf) {
                int count = buf.readInt();
                List<V> values = new ArrayList<>(count);
                for (int i = 0; i < count; i++) values.add(codec.decode(buf));
                return values;
            }
        };
    }

    /** The value's JSON from the codec, as a string. */
    public static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        return new StreamCodec<>() {
            @Override
            public void encode(ByteBuf buf, T value) {
                // Sent as JSON text in this stub, while Minecraft's fromCodec sends the value as
                // an NBT tag.
                STRING_UTF8.encode(buf, codec.encode(value).toString());
            }

            @Override
            public T decode(ByteBuf buf) {
                return codec.decode(JsonParser.parseString(STRING_UTF8.decode(buf)));
            }
        };
    }
}
