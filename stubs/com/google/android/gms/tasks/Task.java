/*
 * Stand-in for Play services' Task (Play services are not served here): an already finished result.
 */
package com.google.android.gms.tasks;

public class Task<T> {
	private final T result;
	private final Exception error;

	public Task(T result, Exception error) {
		this.result = result;
		this.error = error;
	}

	public <X extends Throwable> T getResult(Class<X> type) throws X {
		if (error != null && type.isInstance(error)) {
			throw type.cast(error);
		}
		if (error != null) {
			// Play services throws RuntimeExecutionException here.
			throw new IllegalStateException(error);
		}
		return result;
	}
}
