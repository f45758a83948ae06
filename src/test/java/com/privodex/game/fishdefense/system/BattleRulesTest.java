package com.privodex.game.fishdefense.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.common.gdx.service.ServiceLocator;
import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.ChaseTargetState;
import com.privodex.game.fishdefense.behavior.FaintEffectAction;
import com.privodex.game.fishdefense.behavior.MoveToState2;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.testutil.TestTables;

import org.junit.Test;

/**
 * The rules the battle and aquarium jobs rest on, played through the systems of the world as
 * GameWorld builds it: the game loop's first tick initializes it with the new profile's fish, and
 * every step after that runs all of GameWorld's systems and event processors. Each scenario runs
 * in a class loader of its own (TestTables.isolated), so it starts from a fresh profile and world.
 * Battle units come from the shipped fish_config (100 joins "defender", 201 to 203 "alien") with
 * the test tables' 101 ("defender"), and their battle_fish rows; missiles 2 and 3 of the missile
 * table are a bullet that hits what it overlaps and a missile that buffs the fish it reaches.
 */
public class BattleRulesTest {

	@Test
	public void bulletHitsTheAlienItOverlapsAndIsGone() {
		TestTables.isolated(BulletHit.class);
	}

	@Test
	public void pierceBulletHurtsTheAlienItsBoxOverlaps() {
		TestTables.isolated(PierceHit.class);
	}

	@Test
	public void killingHitFadesTheAlienOutOfTheWorldAndDropsItsBomb() {
		TestTables.isolated(KillingHit.class);
	}

	@Test
	public void stateStackTicksOnlyItsTopBehaviourAndPopsByTypeId() {
		TestTables.isolated(StateStackOrder.class);
	}

	@Test
	public void reusedDashAndSwayStartsItsSwayAtTheTarget() {
		TestTables.isolated(SwayRestarts.class);
	}

	@Test
	public void touchedCoinFliesToTheCounterAndPaysTheGoldRate() {
		TestTables.isolated(CoinPickUp.class);
	}

	@Test
	public void fishBuffFromABuffMissileEndsAfterItsDuration() {
		TestTables.isolated(BuffExpires.class);
	}

	@Test
	public void chainLightningPassesOverTheDefenderItKilled() {
		TestTables.isolated(ChainPastTheDead.class);
	}

	@Test
	public void chainLightningMovesOnToTheNextDefender() {
		TestTables.isolated(ChainLightning.class);
	}

	/** A fresh install, the world initialized by the loop's first tick; no step may fail. */
	public abstract static class Scenario implements Runnable {
		protected GameLoop loop;
		protected Engine world;
		protected GameProfile profile;

		@Override
		public final void run() {
			TestTables.install();
			tables();
			profile = ServiceLocator.getInstance().get(GameProfile.class);
			loop = ServiceLocator.getInstance().get(GameLoop.class);
			loop.update(1, false);
			world = loop.getClockHandle();
			play();
			assertEquals("no step of the world failed", 0, loop.clock.errorCount);
		}

		/** Changes the tables before the profile reads them; none by default. */
		protected void tables() {
		}

		protected abstract void play();

		/** Runs the world for about this many seconds, in the loop's 0.02 s steps. */
		protected void step(float seconds) {
			loop.update(Math.max(1, Math.round(seconds / 0.02f)), false);
		}

		/** A battle unit of the given category at level index 0, as the battle spawns them. */
		protected Entity unit(int category, float x, float y) {
			return EntityFactory.createTemplateEntity(world, category, 0, x, y,
					ServiceLocator.getInstance().get(FishConfigs.class));
		}

		protected Offset at(Entity e) {
			return TypeRegistry.offsets.get(e);
		}

		/** A bullet of missile 2 (damage type 1) on the entity, aimed at the alien group. */
		protected Entity bulletOn(Entity target, float damage) {
			Offset o = at(target);
			return EntityFactory.createBullet(world, o.offsetX, o.offsetY, 0, 0, 1, profile.missiles.get(2), damage);
		}
	}

	public static class BulletHit extends Scenario {
		@Override
		protected void play() {
			Entity alien = unit(201, 600, 400);
			Entity other = unit(201, 100, 100);
			step(0.02f);
			Health health = TypeRegistry.healths.get(alien);
			assertEquals("hp of battle_fish 201", 50f, health.max, 0f);

			Entity bullet = bulletOn(alien, 30);
			step(0.02f);

			assertEquals("RigidCollisionSystem -> UnitFlagEvent -> DamageHandler", 20f, health.current, 0f);
			assertEquals(20f, TypeRegistry.healthBars.get(alien).value, 0f);
			assertEquals("a bullet hits once and is deleted", -1, bullet.id);
			assertEquals(50f, TypeRegistry.healths.get(other).current, 0f);
			assertTrue(TypeRegistry.alienGroup.contains(alien));
		}
	}

	public static class PierceHit extends Scenario {
		@Override
		protected void tables() {
			// missile 2 as a piercing bullet (damage type 2, a Contacts box)
			TestTables.setTable("missile", TestTables.table("missile").replace("\"damage_type\":1", "\"damage_type\":2"));
		}

		@Override
		protected void play() {
			Entity alien = unit(201, 600, 400);
			step(0.02f);
			Health health = TypeRegistry.healths.get(alien);
			// the 16-wide bullet's box overlaps the alien's by 4 units on the x axis
			float gap = TypeRegistry.stateMapper.get(alien).progress / 2 + 8 - 4;
			EntityFactory.createBullet(world, at(alien).offsetX + gap, at(alien).offsetY, 0, 0, 1, profile.missiles.get(2), 30);
			step(0.02f);
			assertTrue("PierceDamageSystem -> UnitFlagEvent -> DamageHandler", health.current < 50f);
		}
	}

	public static class KillingHit extends Scenario {
		@Override
		protected void tables() {
			// bomb 1 of alien 201 drops a gold coin for sure
			TestTables.setTable("bomb_items", "[{\"package_id\":1,\"item_id\":5006,\"probilibty\":1.0}]");
		}

		@Override
		protected void play() {
			Entity alien = unit(201, 600, 400);
			step(0.02f);
			StateStack states = TypeRegistry.stateStacks.get(alien);
			assertTrue(states.contains(ChaseTargetState.ID));
			Health health = TypeRegistry.healths.get(alien);

			bulletOn(alien, 30);
			step(0.02f);
			bulletOn(alien, 30);
			step(0.02f);
			assertEquals("health stops at 0", 0f, health.current, 0f);
			assertNotNull("the death fade starts", TypeRegistry.tweenMapper.getSafe(alien));
			assertEquals("its bomb drops", 1, TypeRegistry.battleDropGroup.size());
			assertEquals(5006, TypeRegistry.flags.get(TypeRegistry.battleDropGroup.get(0)).left);

			// Death is handled once: a further hit neither drops again nor revives.
			bulletOn(alien, 30);
			step(0.02f);
			assertEquals(1, TypeRegistry.battleDropGroup.size());
			assertFalse("the chase behaviour was popped", states.contains(ChaseTargetState.ID));
			assertTrue("still in the world while it fades", alien.id != -1);

			step(0.3f);
			assertEquals("FadeSystem -> BossEvent 3 deletes the faded alien", -1, alien.id);
			assertFalse(TypeRegistry.alienGroup.contains(alien));
		}
	}

	public static class StateStackOrder extends Scenario {
		@Override
		protected void play() {
			Entity alien = unit(201, 600, 400);
			step(0.1f);
			StateStack states = TypeRegistry.stateStacks.get(alien);
			assertEquals(ChaseTargetState.ID, states.top().getTypeId());

			FaintEffectAction faint = ActionFactory.obtain(0.3f, 0);
			states.push(faint);
			assertSame(faint, states.top());
			assertSame(faint, states.find(FaintEffectAction.TYPE_ID));
			assertTrue(states.find(ChaseTargetState.ID) instanceof ChaseTargetState);

			step(0.04f);
			Offset o = at(alien);
			float x = o.offsetX;
			float y = o.offsetY;
			step(0.2f);
			assertEquals("the faint on top stops the chase below it", x, o.offsetX, 0f);
			assertEquals(y, o.offsetY, 0f);

			step(0.2f);
			assertFalse("finished after its delay and popped", states.contains(FaintEffectAction.TYPE_ID));
			assertEquals(ChaseTargetState.ID, states.top().getTypeId());
			step(0.2f);
			assertTrue("the chase runs again", x != o.offsetX || y != o.offsetY);

			states.markForRemoval(ChaseTargetState.ID);
			assertTrue("removal waits for the next update", states.contains(ChaseTargetState.ID));
			step(0.02f);
			assertNull(states.top());
		}
	}

	public static class SwayRestarts extends Scenario {
		@Override
		protected void play() {
			Entity alien = unit(201, 600, 400);
			step(0.02f);
			StateStack states = TypeRegistry.stateStacks.get(alien);
			// 0.5 s dash, then 1.5 s of sway, which ends half way through a sway cycle
			states.push(ActionFactory.obtain(500f, 400f, 1.5f, 50f, 0f, 0f, (Entity) null));
			step(2.1f);
			assertFalse(states.contains(MoveToState2.typeId));

			// the pooled instance again: its sway starts at the target, not 50 to the side
			states.push(ActionFactory.obtain(500f, 400f, 1.5f, 50f, 0f, 0f, (Entity) null));
			step(0.52f);
			assertTrue(states.contains(MoveToState2.typeId));
			assertEquals(500f, at(alien).offsetX, 20f);
		}
	}

	public static class CoinPickUp extends Scenario {
		@Override
		protected void play() {
			int coins = profile.tank.getCoins();
			Entity coin = EntityFactory.createJitteredDropItem(world, 5006, 600, 400, false);
			Entity shell = EntityFactory.createJitteredDropItem(world, 5002, 200, 400, false);
			step(0.02f);
			assertTrue(TypeRegistry.dropableGroup.contains(coin));

			// A swipe over the coin, as PlayerInputSystem.batchCollect posts it.
			Offset o = at(coin);
			BossEvent touch = BossEvent.create(2001);
			touch.phase = (int) o.offsetX;
			touch.wave = (int) o.offsetY;
			loop.clock.eventDispatcher.postEvent(touch);
			step(0.02f);
			assertNotNull("collectDrops sends it flying", TypeRegistry.coinFlightMapper.getSafe(coin));
			assertEquals("paid on arrival, not on touch", coins, profile.tank.getCoins());

			step(2f);
			assertEquals("FlyCoinSystem grants goldRate coins", coins + profile.goldRate, profile.tank.getCoins());
			assertEquals(-1, coin.id);
			assertTrue("the untouched shell stays", shell.id != -1);
			assertNull(TypeRegistry.coinFlightMapper.getSafe(shell));
		}
	}

	public static class BuffExpires extends Scenario {
		@Override
		protected void play() {
			Entity fish = TypeRegistry.eduFishGroup.get(0);
			Offset o = at(fish);
			Entity missile = EntityFactory.createMissile(world, o.offsetX + 100, o.offsetY, fish, 3, 0, 0);
			step(1f);
			assertEquals("the missile reached its fish", -1, missile.id);
			assertNotNull("CombatSystem gave the edu_fish_buff row (100, 1)", TypeRegistry.spawnMapper.getSafe(fish));
			EffectMapComponent effects = TypeRegistry.effectMaps.get(fish);
			Entity decorator = effects.getEffect(EffectType.BUFF_RAGE);
			assertNotNull("TankFishBuffSystem shows the buff", decorator);

			step(8f);
			assertNotNull("still running before its 10 s", TypeRegistry.spawnMapper.getSafe(fish));

			step(3f);
			assertNull("expired: the buff leaves the fish", TypeRegistry.spawnMapper.getSafe(fish));
			assertFalse(effects.hasEffect(EffectType.BUFF_RAGE));
			assertEquals("its decorator is deleted", -1, decorator.id);
		}
	}

	/** A caster, two defenders in reach and an alien between them, ready for lightning. */
	public abstract static class Chain extends Scenario {
		protected Entity caster;
		protected Entity first;
		protected Entity second;
		protected Entity alien;

		@Override
		protected void play() {
			caster = unit(201, 200, 300);
			first = unit(100, 300, 300);
			second = unit(101, 420, 300);
			alien = unit(202, 310, 300);
			step(0.02f);
			// The bolt's texture is one the loading screen loads, and the bolt is drawn by the
			// render module MainGame.initGameSystems hands the game (no frame is drawn here).
			ServiceLocator.getInstance().get(GameAssets.class).finishLoadingAsset(GameAssets.lightTestPath);
			world.getSystem(LightningRenderSystem.class).initGame(mock(MainGame.class));
			strike();
			assertEquals("the alien between them is not a defender", 5000f, health(alien), 0f);
		}

		protected abstract void strike();

		protected float health(Entity e) {
			return TypeRegistry.healths.get(e).current;
		}

		/** Lightning (type 1) at defenders (group type 2): two strikes of this power, 0.1 s apart. */
		protected void lightning(int power) {
			EntityFactory.addMoveComponent(world, caster, 2, 1, 1, power, 0.1f, 2);
		}
	}

	public static class ChainPastTheDead extends Chain {
		@Override
		protected void strike() {
			lightning(100);
			step(0.02f);
			assertEquals("the first strike kills the defender nearest the caster", 0f, health(first), 0f);
			assertEquals(100f, health(second), 0f);
			step(0.2f);
			assertEquals("the second strike finds the next live defender", 0f, health(second), 0f);
		}
	}

	public static class ChainLightning extends Chain {
		@Override
		protected void strike() {
			lightning(25);
			step(0.02f);
			assertEquals("the first strike hits the defender nearest the caster", 75f, health(first), 0f);
			assertEquals(100f, health(second), 0f);
			step(0.2f);
			assertEquals("the second strike chains on to the defender not yet struck", 75f, health(second), 0f);
			assertEquals(75f, health(first), 0f);
		}
	}
}
