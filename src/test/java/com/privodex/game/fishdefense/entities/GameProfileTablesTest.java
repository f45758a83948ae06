package com.privodex.game.fishdefense.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.testutil.TestTables;

import org.junit.Test;

/**
 * A fresh install built from the test tables: the new profile, and the world that the game loop's
 * first tick initializes with that profile's fish. Each scenario runs in a class loader of its
 * own (see TestTables), so it starts from a new service locator.
 */
public class GameProfileTablesTest {

	@Test
	public void newProfileFromTheTables() {
		TestTables.isolated(NewProfile.class);
	}

	@Test
	public void worldInitializesAndSteps() {
		TestTables.isolated(WorldSteps.class);
	}

	public static class NewProfile implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			// the coin rates come from items 5006 and 5007 of the items table
			assertEquals(10, profile.goldRate);
			assertEquals(5, profile.silverRate);
			// the default tank: 1000 coins, two active fish of category 100, 600 of magic 7001
			assertEquals(1000, profile.tank.getCoins());
			assertEquals(1, profile.tank.getLevel());
			assertEquals(2, profile.tank.fishes.size());
			for (Fish fish : profile.tank.fishes) {
				assertEquals(100, fish.category);
				assertTrue(fish.isActive());
			}
			assertEquals(600, profile.tank.tankMagic.get(7001, 0));
			assertEquals(100, profile.getItemCount(4001));
			assertEquals(10, profile.getItemCount(4005));
			assertNotNull(profile.getFishInfo(100));
			assertNotNull(profile.getMissionResult(1));
			assertTrue(profile.isSkillUnlocked(1));
			assertEquals(1, profile.userInfo.mainQuest.id);
			// hunt stage 11 is open and not played yet
			assertEquals(-1, profile.huntModel.getScene(1).getResult(11));
		}
	}

	public static class WorldSteps implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);

			loop.update(1, false);
			assertSame(profile, loop.clock.gameData);
			assertSame(ServiceLocator.getInstance().get(FishConfigs.class), loop.clock.playerData);
			assertEquals(2, TypeRegistry.eduFishGroup.size());
			Offset first = TypeRegistry.offsets.get(TypeRegistry.eduFishGroup.get(0));
			float x = first.offsetX;
			float y = first.offsetY;

			loop.update(100, false);
			assertEquals(101, loop.clock.frameCount);
			assertEquals(0, loop.clock.errorCount);
			assertEquals(2, TypeRegistry.eduFishGroup.size());
			// the fish swim (stack_fsm's tracking state steers their velocity)
			assertTrue(x != first.offsetX || y != first.offsetY);
		}
	}
}
