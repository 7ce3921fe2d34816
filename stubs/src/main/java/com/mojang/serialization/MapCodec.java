// Stand-in for the host: a codec of one field of a map.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface MapCodec<A> {
	<T> void encode(DynamicOps<T> ops, A value, Map<String, T> map);

	<T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> map);

	default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return new RecordCodecBuilder<>(this, getter);
	}
}
