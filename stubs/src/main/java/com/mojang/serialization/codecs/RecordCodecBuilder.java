// Stand-in for the host: builds the codec of a record from codecs of its fields.
package com.mojang.serialization.codecs;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
	private final MapCodec<F> field;
	private final Function<O, F> getter;

	public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
		this.field = field;
		this.getter = getter;
	}

	public static <O> Codec<O> create(Function<Instance<O>, Built<O>> builder) {
		Built<O> built = builder.apply(new Instance<>());
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O value) {
				Map<String, T> map = new HashMap<>();
				built.encode(ops, value, map);
				return DataResult.success(ops.createMap(map));
			}

			@Override
			public <T> DataResult<O> parse(DynamicOps<T> ops, T input) {
				return ops.getMap(input).flatMap(map -> built.decode(ops, map));
			}
		};
	}

	public static final class Instance<O> {
		/**
		 * Only one field can be grouped in this stub, but DataFixerUpper's group takes up to
		 * sixteen.
		 */
		public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> first) {
			return new P1<>(first);
		}
	}

	public record P1<O, F1>(RecordCodecBuilder<O, F1> first) {
		public Built<O> apply(Instance<O> instance, Function<F1, O> constructor) {
			return new Built<>() {
				@Override
				public <T> void encode(DynamicOps<T> ops, O value, Map<String, T> map) {
					first.field.encode(ops, first.getter.apply(value), map);
				}

				@Override
				public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> map) {
					return first.field.decode(ops, map).map(constructor);
				}
			};
		}
	}

	public interface Built<O> {
		<T> void encode(DynamicOps<T> ops, O value, Map<String, T> map);

		<T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> map);
	}
}
