package com.base.inject.lazy;

/**
 * A value made on its first request and kept for every later one: subclasses say how in create.
 */
public abstract class LazyAction<T> {

	private T value;
	private boolean created;

	public synchronized T getValue() {
		if (!created) {
			value = create();
			created = true;
		}
		return value;
	}

	protected abstract T create();
}
