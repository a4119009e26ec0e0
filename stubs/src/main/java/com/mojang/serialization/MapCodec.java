// Stand-in for DataFixerUpper's MapCodec: one named field of a JSON object, required or with a default.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.function.Function;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final boolean optional;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, boolean optional, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.optional = optional;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    /** An optional field that holds its default is left out. */
    public void encode(JsonObject object, A value) {
        if (!this.optional || !Objects.equals(value, this.defaultValue)) {
            object.add(this.name, this.codec.encode(value));
        }
    }

    public A decode(JsonObject object) {
        JsonElement json = object.get(this.name);
        if (json != null) return this.codec.decode(json);
        if (this.optional) return this.defaultValue;
        // DataFixerUpper reports a missing required field as an error DataResult; this stub throws
        // JsonParseException instead.
        throw new JsonParseException("No key " + this.name + " in " + object);
    }
}
