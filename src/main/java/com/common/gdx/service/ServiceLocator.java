package com.common.gdx.service;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's one registry of services. The first request for a class creates it through its
 * no-argument constructor (the classes are marked {@code @Singleton}); every later request gets the
 * same instance. Requests come from the render, game-loop and Android threads, and a constructor
 * may itself request other services while it runs.
 */
public final class ServiceLocator {
	private static final ServiceLocator instance = new ServiceLocator();
	private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

	public static ServiceLocator getInstance() {
		return instance;
	}

	public synchronized <T> T get(Class<T> type) {
		Object service = services.get(type);
		if (service == null) {
			try {
				service = type.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("cannot create service " + type.getName(), e);
			}
			Object created = services.get(type);
			if (created != null) {
				// The constructor asked for its own class: keep the first instance.
				return type.cast(created);
			}
			services.put(type, service);
		}
		return type.cast(service);
	}
}
