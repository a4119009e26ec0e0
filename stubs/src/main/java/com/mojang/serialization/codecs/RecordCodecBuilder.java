// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a JSON object codec from a record's fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function7;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    @SafeVarargs
    private static <O> Codec<O> build(Function<Object[], O> constructor, RecordCodecBuilder<O, ?>... fields) {
        return Codec.of(value -> {
            JsonObject object = new JsonObject();
            for (RecordCodecBuilder<O, ?> field : fields) field.encodeInto(object, value);
            return object;
        }, json -> {
            JsonObject object = json.getAsJsonObject();
            Object[] values = new Object[fields.length];
            for (int i = 0; i < fields.length; i++) values[i] = fields[i].field.decode(object);
            return constructor.apply(values);
        });
    }

    private void encodeInto(JsonObject object, O value) {
        this.field.encode(object, this.getter.apply(value));
    }

    /**
     * This stub only has groups of one, four or seven fields, whereas DataFixerUpper's Instance
     * offers group for one to sixteen fields.
     */
    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }

        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                                           RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }

        public <F1, F2, F3, F4, F5, F6, F7> P7<O, F1, F2, F3, F4, F5, F6, F7> group(
                RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6,
                RecordCodecBuilder<O, F7> f7) {
            return new P7<>(f1, f2, f3, f4, f5, f6, f7);
        }
    }

    @SuppressWarnings("unchecked")
    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        /**
         * The instance argument is ignored here; the codec is built straight from the fields,
         * which DataFixerUpper does through the instance.
         */
        public Codec<O> apply(Instance<O> instance, Function<F1, O> constructor) {
            return build(v -> constructor.apply((F1) v[0]), this.f1);
        }
    }

    @SuppressWarnings("unchecked")
    public record P4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                        RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
        public Codec<O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> constructor) {
            // As in DataFixerUpper, the constructor receives the fields in the order they were
            // grouped.
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3]), this.f1, this.f2, this.f3, this.f4);
        }
    }

    @SuppressWarnings("unchecked")
    public record P7<O, F1, F2, F3, F4, F5, F6, F7>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                                    RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4,
                                                    RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6,
                                                    RecordCodecBuilder<O, F7> f7) {
        public Codec<O> apply(Instance<O> instance, Function7<F1, F2, F3, F4, F5, F6, F7, O> constructor) {
            return build(v -> constructor.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4], (F6) v[5], (F7) v[6]),
                    this.f1, this.f2, this.f3, this.f4, this.f5, this.f6, this.f7);
        }
    }
}
