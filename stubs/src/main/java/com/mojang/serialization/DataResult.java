// Stand-in for the host: the result of encoding or decoding, or the error why it failed.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

public final class DataResult<R> {
	private final R result;
	private final String error;

	private DataResult(R result, String error) {
		this.result = result;
		this.error = error;
	}

	public static <R> DataResult<R> success(R result) {
		return new DataResult<>(result, null);
	}

	/**
	 * Takes the message itself, where DataFixerUpper's error takes a supplier of it, and keeps no
	 * partial result.
	 */
	public static <R> DataResult<R> error(String message) {
		return new DataResult<>(null, message);
	}

	public Optional<R> result() {
		return Optional.ofNullable(result);
	}

	public R getOrThrow() {
		if (error != null)
			throw new IllegalStateException(error);
		return result;
	}

	public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
		return error != null ? error(error) : success(function.apply(result));
	}

	public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
		return error != null ? error(error) : function.apply(result);
	}
}
