/*
 * Exercises the entity engine through the game's real systems and managers. The tests cover which
 * systems take an entity by its components, when additions, changes, disabling and deletions take
 * effect, how tags and groups follow entities, and how an interval system is paced. Each test
 * builds its world with start(), takes components from world.createComponent, and advances time
 * only with step(). Every change queued on an entity becomes visible to systems and managers only
 * after the next step.
 */
package com.ecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.ecs.managers.EntityGroups;
import com.ecs.managers.GroupManager;
import com.ecs.managers.NamedEntities;
import com.ecs.managers.TagManager;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Bounds;
import com.privodex.game.fishdefense.component.Flag;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Projectile;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.AccelerateVelocitySystem;
import com.privodex.game.fishdefense.system.AttackSystem;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.ExpiringSystem;
import com.privodex.game.fishdefense.system.MovementSystem;
import com.privodex.game.fishdefense.system.SpriteRenderSystem;

import org.junit.Test;

/**
 * The world rules the game rests on, seen through the game's own systems, each world built as
 * GameWorld builds its one: managers and dispatcher first, then systems, then initialize() and
 * TypeRegistry.registerTypes.
 */
public class EngineTest {
	private final Engine world = new Engine();

	/**
	 * registerTypes fills TypeRegistry's static groupManager and group bags from this world. Every
	 * test must therefore pass through here before it reads TypeRegistry.
	 */
	private void start(EntitySystem... systems) {
		world.addSystem(new TagManager());
		world.addSystem(new GroupManager());
		world.addSystem(new DispatchEventSystem());
		for (EntitySystem system : systems) {
			world.addSystem(system);
		}
		world.initialize();
		TypeRegistry.registerTypes(world);
	}

	/**
	 * Within one step, pending additions and changes are applied before the systems run: an entity
	 * added just before the step is moved in that same step. Deletions made by a system during the
	 * step are applied only after all systems have run.
	 */
	private void step(float delta) {
		world.update(delta);
		world.process();
	}

	/**
	 * Components are attached before addToWorld, so at the next step the entity is matched against
	 * each system's aspect with its full set.
	 */
	private Entity entity(ComponentType... components) {
		Entity e = world.createEntity();
		for (ComponentType c : components) {
			e.addComponent(c);
		}
		e.addToWorld();
		return e;
	}

	/**
	 * Accumulator serves as a velocity here: sum is x and value is y, as MovementSystem reads
	 * them. A velocity of (10, 20) over 0.5 s moves the offset by (5, 10).
	 */
	private Accumulator velocity(float x, float y) {
		Accumulator a = world.createComponent(Accumulator.class);
		a.sum = x;
		a.value = y;
		return a;
	}

	// ---------------------------------------------------------------- aspects

	@Test
	public void entityEntersExactlyTheSystemsItsComponentsMatchAndLeavesThem() {
		MovementSystem movement = new MovementSystem();
		AccelerateVelocitySystem accelerate = new AccelerateVelocitySystem();
		start(movement, accelerate);

		Offset movedOffset = world.createComponent(Offset.class);
		Entity moved = entity(movedOffset, velocity(10, 20));
		Bounds bounds = world.createComponent(Bounds.class);
		bounds.posX = 100;
		bounds.minX = 1000;
		bounds.maxX = -1000;
		Accumulator acceleratedVelocity = velocity(0, 0);
		Entity accelerated = entity(bounds, acceleratedVelocity);
		// Has Offset, Bounds and a velocity, so it matches both systems at once.
		Entity both = entity(world.createComponent(Offset.class), world.createComponent(Bounds.class), velocity(0, 0));
		// Its components are attached, but addToWorld is never called, so no system ever receives
		// it.
		Entity outside = world.createEntity();
		outside.addComponent(world.createComponent(Offset.class)).addComponent(velocity(1, 1));

		assertEquals("additions wait for the world's next step", 0, movement.getActives().size());
		step(0.5f);

		assertTrue(movement.getActives().contains(moved));
		assertFalse(accelerate.getActives().contains(moved));
		assertTrue(accelerate.getActives().contains(accelerated));
		assertFalse(movement.getActives().contains(accelerated));
		assertTrue(movement.getActives().contains(both) && accelerate.getActives().contains(both));
		assertFalse("never added to the world", movement.getActives().contains(outside));
		// 2 each: moved and both in movement, accelerated and both in accelerate.
		assertEquals(2, movement.getActives().size());
		assertEquals(2, accelerate.getActives().size());
		// and the systems did their work on them in that step
		assertEquals(5f, movedOffset.offsetX, 1e-5f);
		assertEquals(10f, movedOffset.offsetY, 1e-5f);
		assertEquals(50f, acceleratedVelocity.sum, 1e-5f);

		// changedInWorld queues the entity to be matched again at the next step. Without its
		// Accumulator, it then fits neither system.
		both.removeComponent(Accumulator.class);
		both.changedInWorld();
		moved.deleteFromWorld();
		step(0.5f);
		assertFalse(movement.getActives().contains(both));
		assertFalse(accelerate.getActives().contains(both));
		assertFalse(movement.getActives().contains(moved));
		// Still 5: the entity deleted before this step was not moved again.
		assertEquals(5f, movedOffset.offsetX, 1e-5f);
		assertEquals(1, accelerate.getActives().size());
		assertEquals(0, movement.getActives().size());

		// Putting a velocity back and calling changedInWorld returns both to both systems. disable
		// queues accelerated's removal the same way, and enable below queues its return.
		both.addComponent(velocity(0, 0)).changedInWorld();
		accelerated.disable();
		step(0.5f);
		assertTrue(movement.getActives().contains(both) && accelerate.getActives().contains(both));
		assertFalse("a disabled entity leaves its systems", accelerate.getActives().contains(accelerated));
		accelerated.enable();
		step(0.5f);
		assertTrue(accelerate.getActives().contains(accelerated));
	}

	@Test
	public void excludedComponentKeepsAnEntityOutOfTheRenderSystem() {
		start();
		// Added after initialize(): its initialize() would load the asset registry from the
		// encrypted config tables. Passive, as GameWorld adds the render systems.
		SpriteRenderSystem sprites = world.addSystem(new SpriteRenderSystem(), true);

		// drawn has what the render system needs. flagged has the same plus Flag, which the
		// system's aspect excludes.
		Entity drawn = entity(world.createComponent(RenderSettings.class), world.createComponent(Offset.class),
				animator());
		Entity flagged = entity(world.createComponent(RenderSettings.class), world.createComponent(Offset.class),
				animator(), world.createComponent(Flag.class));
		// A passive system is not run by process() (it would need a SpriteBatch) but takes entities.
		step(0.02f);
		assertTrue(sprites.getActives().contains(drawn));
		assertFalse(sprites.getActives().contains(flagged));

		// Adding Flag to one entity and removing it from the other swaps which of them the system
		// holds after the step.
		drawn.addComponent(world.createComponent(Flag.class)).changedInWorld();
		flagged.removeComponent(Flag.class);
		flagged.changedInWorld();
		step(0.02f);
		assertFalse(sprites.getActives().contains(drawn));
		assertTrue(sprites.getActives().contains(flagged));
	}

	private Animator animator() {
		Animator a = world.createComponent(Animator.class);
		a.current = mock(Animated.class);
		return a;
	}

	// ---------------------------------------------------------------- deletion

	@Test
	public void deletionDuringAStepWaitsForTheEndOfTheStep() {
		ExpiringSystem expiring = new ExpiringSystem();
		MovementSystem movement = new MovementSystem();
		start(expiring, movement);

		Stamina stamina = world.createComponent(Stamina.class);
		// Stamina of 0.01 is less than the 0.02 s step, so ExpiringSystem deletes the entity
		// during the first step.
		stamina.value = 0.01f;
		Offset offset = world.createComponent(Offset.class);
		// ExpiringSystem was added before MovementSystem, so it runs first. At 0.02 s, the
		// velocity (100, 50) then still moves the offset by (2, 1).
		Accumulator velocity = velocity(100, 50);
		Entity e = entity(stamina, offset, velocity);
		step(0.02f);

		// ExpiringSystem deleted it, MovementSystem (later in the step) still moved it ...
		assertEquals(2f, offset.offsetX, 1e-4f);
		assertEquals(1f, offset.offsetY, 1e-4f);
		// ... and at the end of the step it is gone, its components reset.
		assertEquals(-1, e.id);
		assertEquals(0, expiring.getActives().size());
		assertEquals(0, movement.getActives().size());
		assertEquals(0f, velocity.sum, 0f);
		assertEquals("Stamina.reset restores 10", 10f, stamina.value, 0f);
		assertNull(e.getComponent(Offset.class));

		// Deleting or adding an already deleted entity changes nothing. The next createEntity must
		// return a different object with a valid id, not the dead one.
		e.deleteFromWorld();
		e.addToWorld();
		step(0.02f);
		assertEquals("deleting again or re-adding does nothing", -1, e.id);
		assertEquals(0, movement.getActives().size());
		Entity next = world.createEntity();
		assertNotSame(e, next);
		assertTrue(next.id >= 0);
	}

	// ---------------------------------------------------------------- tags and groups

	@Test
	public void tagsFindTheirEntityUntilItIsDeleted() {
		start();
		TagManager tags = world.getManager(TagManager.class);
		// TagManager is also found under the NamedEntities type, so either lookup returns the same
		// manager.
		assertSame(tags, world.getManager(NamedEntities.class));

		// createDragTarget tags its entity "drag_target" and returns the existing tagged entity on
		// later calls.
		Entity target = EntityFactory2.createDragTarget(world, 10, 20);
		assertSame(target, world.getManager(NamedEntities.class).getEntity("drag_target"));
		assertSame("the factory reuses the tagged entity", target, EntityFactory2.createDragTarget(world, 0, 0));

		// After the step the target is disabled but keeps its tag. Calling createDragTarget again
		// re-enables that same entity.
		EntityFactory2.clearDragHandles(world);
		step(0.02f);
		assertFalse(target.isEnabled());
		assertSame("a disabled entity keeps its tag", target, tags.getEntity("drag_target"));
		assertSame(target, EntityFactory2.createDragTarget(world, 0, 0));
		assertTrue(target.isEnabled());

		// Deletion removes the tag only at the end of the step. After that, the factory builds a
		// new entity under the tag.
		target.deleteFromWorld();
		assertSame("until the step ends", target, tags.getEntity("drag_target"));
		step(0.02f);
		assertNull(tags.getEntity("drag_target"));
		Entity fresh = EntityFactory2.createDragTarget(world, 0, 0);
		assertNotSame(target, fresh);
		assertSame(fresh, tags.getEntity("drag_target"));
	}

	@Test
	public void groupsAreLiveAndIndependentOfWorldMembership() {
		start();
		assertSame(TypeRegistry.groupManager, world.getManager(EntityGroups.class));
		EntityBag<Entity> aliens = TypeRegistry.alienGroup;
		// getGroup returns the same bag every time, so aliens reflects later additions and
		// removals without being fetched again.
		assertSame("a group is one live bag", aliens, world.getManager(EntityGroups.class).getGroup("alien"));

		// Grouping works on an entity that has not yet been added to the world.
		Entity a = world.createEntity();
		TypeRegistry.groupManager.add(a, "alien");
		assertTrue("grouped before addToWorld", aliens.contains(a));
		a.addToWorld();
		Entity b = entity(world.createComponent(Offset.class));
		TypeRegistry.groupManager.add(b, "alien");
		// Adding b to the same group twice keeps a single entry, so the group holds 2: a and b.
		TypeRegistry.groupManager.add(b, "alien");
		assertEquals(2, aliens.size());
		assertFalse(TypeRegistry.bulletGroup.contains(b));
		b.disable();
		step(0.02f);
		assertTrue("a disabled entity keeps its groups", aliens.contains(b));

		// killAll queues the deletion of each member. The bag empties and both ids become -1 only
		// after the next step.
		GameHelper.killAll(aliens);
		assertEquals("deletes are applied at the end of the step", 2, aliens.size());
		step(0.02f);
		assertEquals(0, aliens.size());
		assertEquals(-1, a.id);
		assertEquals(-1, b.id);
	}

	// ---------------------------------------------------------------- interval systems

	@Test
	public void intervalSystemRunsOncePerInterval() {
		AttackSystem attack = new AttackSystem();
		start(attack);
		Projectile p = world.createComponent(Projectile.class);
		p.alive = false;
		p.lifetime = 1000;
		entity(p);

		// AttackSystem (interval 0.1 s) advances velocityY by the interval on each run.
		for (int i = 1; i <= 6; i++) {
			step(0.05f);
			// i / 2 is integer division. Two 0.05 s steps make one 0.1 s interval, so runs land on
			// even steps, and after 6 steps velocityY is 3 × 0.1 = 0.3.
			assertEquals("after step " + i, (i / 2) * 0.1f, p.velocityY, 1e-4f);
		}

		// At the game loop's 0.02 s step it runs every fifth step, never twice in one step.
		float before = p.velocityY;
		int runs = 0;
		int lastRun = 0;
		// 50 steps of 0.02 s make 1 s. Each change in velocityY marks one run and must be exactly
		// +0.1. lastRun holds the step of the previous run, so the gap is checked from the second
		// run on.
		for (int i = 1; i <= 50; i++) {
			float v = p.velocityY;
			step(0.02f);
			if (p.velocityY != v) {
				assertEquals(v + 0.1f, p.velocityY, 1e-4f);
				if (lastRun > 0) {
					assertEquals("steps between runs", 5, i - lastRun);
				}
				lastRun = i;
				runs++;
			}
		}
		// Summing 0.02f in float falls just short of 0.1f at the fifth step, so the first run may
		// come one step late (the library's own accumulate-and-compare behaviour).
		assertTrue("runs in 1 s: " + runs, runs == 9 || runs == 10);
		// The total change must equal runs × 0.1, however late the first run came.
		assertEquals(before + runs * 0.1f, p.velocityY, 1e-4f);
	}
}
