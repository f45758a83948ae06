// Stand-in for the entity-component-system library: the mutable bag behind every EntityBag.
package com.ecs.utils;

public class Bag<T> extends EntityBag<T> {
	public void add(T element) {
		if (size == data.length) {
			data = java.util.Arrays.copyOf(data, size * 2);
		}
		data[size++] = element;
	}

	/** Removes the element keeping the order of the others; false when it was not there. */
	public boolean remove(T element) {
		for (int i = 0; i < size; i++) {
			if (data[i] == element) {
				System.arraycopy(data, i + 1, data, i, size - i - 1);
				data[--size] = null;
				return true;
			}
		}
		return false;
	}

	public void clear() {
		java.util.Arrays.fill(data, 0, size, null);
		size = 0;
	}
}
