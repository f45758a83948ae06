/*
 * Checks that DispatchEventSystem delivers a UnitFlagEvent to the DamageHandler registered for its
 * class, which lowers the target's Health and refreshes its HealthBar. setUp builds the engine,
 * registers the processor before initialize, then adds one fish with 100 hp. sendEvent delivers at
 * once and frees the event; postEvent holds it until the world's next process.
 */
package com.privodex.game.fishdefense.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.utils.Pools;
import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.managers.GroupManager;
import com.ecs.managers.TagManager;
import com.privodex.game.fishdefense.combat.DamageHandler;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.UnitFlagEvent;

import org.junit.Before;
import org.junit.Test;

/** Events through the dispatcher, to a processor registered as GameWorld registers them. */
public class DispatchEventSystemTest {
	private Engine world;
	private DispatchEventSystem dispatcher;
	private Entity fish;
	private Health health;
	private HealthBar bar;

	@Before
	public void setUp() {
		world = new Engine();
		world.addSystem(new TagManager());
		world.addSystem(new GroupManager());
		dispatcher = world.addSystem(new DispatchEventSystem());
		// The processor is registered before world.initialize(), while the dispatcher is still
		// being set up.
		dispatcher.registerEventProcessor(UnitFlagEvent.class, new DamageHandler());
		world.initialize();
		TypeRegistry.registerTypes(world);

		health = world.createComponent(Health.class);
		health.max = health.current = 100;
		bar = world.createComponent(HealthBar.class);
		fish = world.createEntity().addComponent(health).addComponent(bar);
		fish.addToWorld();
	}

	/**
	 * The fish is both source and target, and flag is set true so that reset clearing it can be
	 * seen afterwards.
	 */
	private UnitFlagEvent hit(float value) {
		UnitFlagEvent event = world.createEvent(UnitFlagEvent.class);
		event.target = fish;
		event.entity = fish;
		event.value = value;
		event.flag = true;
		return event;
	}

	@Test
	public void sentEventReachesItsProcessorAndIsFreed() {
		UnitFlagEvent event = hit(30);
		dispatcher.sendEvent(event);

		// 100 hp minus a hit of 30 leaves 70, which the bar mirrors.
		assertEquals("DamageHandler dealt the value", 70f, health.current, 0f);
		assertEquals(70f, bar.value, 0f);
		assertEquals(4f, bar.fadeTime, 0f);
		// UnitFlagEvent.reset clears flag and both entities and keeps value.
		assertNull(event.entity);
		assertNull(event.target);
		assertFalse(event.flag);
		assertEquals(30f, event.value, 0f);
		// Getting the same instance back from the pool shows the dispatcher freed it after
		// delivery.
		assertSame("back in its pool", event, Pools.obtain(UnitFlagEvent.class));
	}

	@Test
	public void postedEventIsDeliveredOnTheNextStep() {
		UnitFlagEvent event = hit(25);
		dispatcher.postEvent(event);
		// Posting only queues the event, so hp is untouched and the target is still set.
		assertEquals("not yet", 100f, health.current, 0f);
		assertSame(fish, event.target);

		world.update(0.02f);
		world.process();
		assertEquals(75f, health.current, 0f);
		assertNull(event.target);

		// A second process finds the queue empty, so hp stays at 75.
		world.process();
		assertEquals("delivered once", 75f, health.current, 0f);
	}
}
