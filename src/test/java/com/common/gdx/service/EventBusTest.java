/*
 * Checks that EventBus queues posts, including one made from another thread, and delivers them
 * only inside update(), in posting order. An event that a listener posts while handling another is
 * also delivered within that same update() call.
 */
package com.common.gdx.service;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.IntArray;
import com.privodex.game.core.EngineEvent;
import com.privodex.game.core.EventListener2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {
	static class Recorder extends EventListener2 {
		final IntArray ids = new IntArray();
		final List<Object> payloads = new ArrayList<Object>();

		Recorder(EventBus bus) {
			super(bus);
		}

		@Override
		public void handleEvent(EngineEvent event) {
			ids.add(event.type);
			payloads.add(event.data);
			// Posting from inside handleEvent: the follow-up 1031 must still arrive during the
			// current update(), as the third recorded id.
			if (event.type == 1021) {
				dispatcher.post(1031, null);
			}
		}
	}

	@Test
	public void deliversPostedEventsInOrderOnUpdate() throws Exception {
		EventBus bus = new EventBus();
		Recorder recorder = new Recorder(bus);
		// join() makes this post finish before the post of 1021 below, which is why 4001 is
		// expected first, with its Integer payload.
		Thread poster = new Thread(() -> bus.post(4001, Integer.valueOf(1005)));
		poster.start();
		poster.join();
		bus.post(1021, null);
		// Nothing is delivered at post time, whatever thread posted.
		assertEquals(0, recorder.ids.size);
		bus.update();
		assertEquals(3, recorder.ids.size);
		assertEquals(4001, recorder.ids.get(0));
		assertEquals(Integer.valueOf(1005), recorder.payloads.get(0));
		assertEquals(1031, recorder.ids.get(2));
	}
}
