// Stand-in for the host: turns a value into a format and back.
package com.mojang.serialization;

import java.util.Map;

public interface Codec<A> {
	Codec<Integer> INT = of(Codec::encodeInt, Codec::decodeInt);
	Codec<String> STRING = of(Codec::encodeString, Codec::decodeString);

	<T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

	<T> DataResult<A> parse(DynamicOps<T> ops, T input);

	private static <T> T encodeInt(DynamicOps<T> ops, Integer value) {
		return ops.createInt(value);
	}

	private static <T> DataResult<Integer> decodeInt(DynamicOps<T> ops, T input) {
		return ops.getNumberValue(input).map(Number::intValue);
	}

	private static <T> T encodeString(DynamicOps<T> ops, String value) {
		return ops.createString(value);
	}

	private static <T> DataResult<String> decodeString(DynamicOps<T> ops, T input) {
		return ops.getStringValue(input);
	}

	static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
				return DataResult.success(encoder.encode(ops, value));
			}

			@Override
			public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
				return decoder.decode(ops, input);
			}
		};
	}

	/** The value as one named field of a map. */
	default MapCodec<A> fieldOf(String name) {
		Codec<A> codec = this;
		return new MapCodec<>() {
			@Override
			public <T> void encode(DynamicOps<T> ops, A value, Map<String, T> map) {
				// An encoding error throws here, but DataFixerUpper field codecs return it as an
				// error result.
				map.put(name, codec.encodeStart(ops, value).getOrThrow());
			}

			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> map) {
				T input = map.get(name);
				return input == null ? DataResult.error("No key " + name) : codec.parse(ops, input);
			}
		};
	}

	interface Encoder<A> {
		<T> T encode(DynamicOps<T> ops, A value);
	}

	interface Decoder<A> {
		<T> DataResult<A> decode(DynamicOps<T> ops, T input);
	}
}
