/*
 * Checks the locator's lazily created singletons. Eight callers racing on a slow constructor must
 * all receive one instance. A constructor may itself call get for another type and still leave
 * exactly one instance of each.
 */
package com.common.gdx.service;

import static org.junit.Assert.assertSame;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ServiceLocatorTest {
	public static class Slow {
		/**
		 * The 50 ms sleep keeps construction slow, so that all eight pool threads call get before
		 * the first instance exists.
		 */
		public Slow() throws InterruptedException {
			Thread.sleep(50);
		}
	}

	public static class Inner {
	}

	public static class Outer {
		/**
		 * This initializer runs while the locator is building Outer, so get is re-entered for
		 * Inner in the middle of that construction.
		 */
		final Inner inner = ServiceLocator.getInstance().get(Inner.class);
	}

	@Test
	public void concurrentCallersGetOneInstance() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(8);
		List<Future<Slow>> results = new ArrayList<Future<Slow>>();
		for (int i = 0; i < 8; i++) {
			results.add(pool.submit(new Callable<Slow>() {
				public Slow call() {
					return ServiceLocator.getInstance().get(Slow.class);
				}
			}));
		}
		// Every future, including the first, must yield the very object the first one returned.
		Slow first = results.get(0).get();
		for (Future<Slow> result : results) {
			assertSame(first, result.get());
		}
		pool.shutdown();
	}

	@Test
	public void constructorMayAskForAnotherService() {
		Outer outer = ServiceLocator.getInstance().get(Outer.class);
		assertSame(outer.inner, ServiceLocator.getInstance().get(Inner.class));
		assertSame(outer, ServiceLocator.getInstance().get(Outer.class));
	}
}
