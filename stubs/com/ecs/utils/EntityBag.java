// Stand-in for the entity-component-system library: a read-only, index-ordered view of entities
// (a system's actives, a group). The library keeps it live; callers only read and sort it.
package com.ecs.utils;

import java.util.Arrays;
import java.util.Comparator;

public class EntityBag<T> {
	protected Object[] data = new Object[16];
	protected int size;

	@SuppressWarnings("unchecked")
	public T get(int index) {
		return (T) data[index];
	}

	public int size() {
		return size;
	}

	public boolean contains(T element) {
		for (int i = 0; i < size; i++) {
			if (data[i] == element) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public void sort(Comparator<? super T> comparator) {
		Arrays.sort((T[]) data, 0, size, comparator);
	}
}
