// Stand-in for Minecraft's StreamCodec: writes a value to a buffer and reads it back in the same order.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;

import java.util.function.Function;

/**
 * Only encode, decode and apply are defined here, unlike Minecraft's StreamCodec, which also
 * offers map, dispatch and other helpers.
 */
public interface StreamCodec<B, V> {
    void encode(B buf, V value);

    V decode(B buf);

    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) {
        return operation.apply(this);
    }

    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }

    /**
     * Only the 1, 4 and 5 field composites exist in this stub, while Minecraft's has composite
     * overloads for other field counts as well.
     */
    @SuppressWarnings("unchecked")
    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
                                                  Function<T1, C> constructor) {
        return fields(v -> constructor.apply((T1) v[0]), codec1, getter1);
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
            Function4<T1, T2, T3, T4, C> constructor) {
        return fields(v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]),
                codec1, getter1, codec2, getter2, codec3, getter3, codec4, getter4);
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
            StreamCodec<? super B, T5> codec5, Function<C, T5> getter5, Function5<T1, T2, T3, T4, T5, C> constructor) {
        return fields(v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]),
                codec1, getter1, codec2, getter2, codec3, getter3, codec4, getter4, codec5, getter5);
    }

    // Pairs of (codec, getter), written in turn and read back in the same order
    @SuppressWarnings("unchecked")
    private static <B, C> StreamCodec<B, C> fields(Function<Object[], C> constructor, Object... codecsAndGetters) {
        return new StreamCodec<>() {
            @Override
            public void encode(B buf, C value) {
                for (int i = 0; i < codecsAndGetters.length; i += 2) {
                    ((StreamCodec<B, Object>) codecsAndGetters[i]).encode(buf, ((Function<C, Object>) codecsAndGetters[i + 1]).apply(value));
                }
            }

            @Override
            public C decode(B buf) {
                Object[] values = new Object[codecsAndGetters.length / 2];
                for (int i = 0; i < values.length; i++) {
                    values[i] = ((StreamCodec<B, Object>) codecsAndGetters[2 * i]).decode(buf);
                }
                return constructor.apply(values);
            }
        };
    }
}
