// Stand-in for the game's class com.mojang.serialization.DataResult, written from the mod's calls.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** A value or an error message. */
public final class DataResult<R> {
	private final R value;
	private final Supplier<String> message;

	private DataResult(R value, Supplier<String> message) {
		this.value = value;
		this.message = message;
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null);
	}

	public static <R> DataResult<R> error(Supplier<String> message) {
		return new DataResult<>(null, message);
	}

	public static <R> DataResult<R> error(Supplier<String> message, R partial) {
		return new DataResult<>(partial, message);
	}

	public boolean isSuccess() {
		return message == null;
	}

	public boolean isError() {
		return message != null;
	}

	public Optional<R> result() {
		return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
	}

	public Optional<Error<R>> error() {
		return isError() ? Optional.of(new Error<>(message, Optional.ofNullable(value))) : Optional.empty();
	}

	public R getOrThrow() {
		return getOrThrow(IllegalStateException::new);
	}

	public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
		if (isError())
			throw exceptionSupplier.apply(message.get());
		return value;
	}

	public R getPartialOrThrow() {
		if (value == null)
			throw new IllegalStateException(message == null ? "no value" : message.get());
		return value;
	}

	public Optional<R> resultOrPartial(Consumer<String> onError) {
		if (isError())
			onError.accept(message.get());
		return Optional.ofNullable(value);
	}

	public Optional<R> resultOrPartial() {
		return Optional.ofNullable(value);
	}

	public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
		return isSuccess() ? success(function.apply(value)) : new DataResult<>(value == null ? null : function.apply(value), message);
	}

	public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
		// An error's partial value is dropped here, whereas the game's DataResult applies the
		// function to the partial value and joins the error messages.
		return isSuccess() ? function.apply(value) : new DataResult<>(null, message);
	}

	public DataResult<R> mapError(Function<String, String> function) {
		return isSuccess() ? this : new DataResult<>(value, () -> function.apply(message.get()));
	}

	public DataResult<R> ifSuccess(Consumer<? super R> consumer) {
		if (isSuccess())
			consumer.accept(value);
		return this;
	}

	public DataResult<R> ifError(Consumer<? super Error<R>> consumer) {
		error().ifPresent(consumer);
		return this;
	}

	@Override
	public String toString() {
		return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message.get() + "']";
	}

	public record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) {
		public String message() {
			return messageSupplier.get();
		}
	}
}
