package com.privodex.game.fishdefense.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.JsonReader;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.events2.GroupRegistry;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.util.XorCodec;

import org.junit.Test;

/**
 * The profile's save text: written through XorCodec with the fixture's key, handed to the host and
 * read back by a new profile; and an older save lifted to the current version on load.
 */
public class GameProfileSaveTest {

	/** The profile as the running game saves it: the world is built (the loop has ticked once). */
	static GameProfile runningProfile() {
		TestTables.install();
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		ServiceLocator.getInstance().get(GameLoop.class).update(1, false);
		return profile;
	}

	@Test
	public void savedProfileReadsBack() {
		TestTables.isolated(SaveAndLoad.class);
	}

	@Test
	public void olderSaveIsMigrated() {
		TestTables.isolated(Migration.class);
	}

	@Test
	public void saveOverAStoredProfileKeepsTheNewProgress() {
		TestTables.isolated(SaveOverStored.class);
	}

	@Test
	public void unreadableStoredProfileStillStarts() {
		TestTables.isolated(Unreadable.class);
	}

	@Test
	public void savedFishKeepsItsEnergy() {
		TestTables.isolated(FishEnergy.class);
	}

	public static class SaveAndLoad implements Runnable {
		@Override
		public void run() {
			GameProfile profile = runningProfile();
			profile.tank.setMoney(4321);
			profile.grantItem(5003, 7);
			profile.updateBestScore(1, 900);
			profile.tank.skillCards.put(3, 1);

			profile.save();
			String saved = TestTables.bridge().savedProfile;
			assertNotNull(saved);
			// the host gets the encrypted text; the key turns it back into the profile's JSON
			assertEquals(88, new JsonReader().parse(XorCodec.decrypt(saved, TestTables.KEY)).getInt("versionCode"));

			TestTables.bridge().profile = saved;
			GameProfile loaded = TestTables.newProfile();
			assertEquals(4321, loaded.tank.getCoins());
			assertEquals(7, loaded.getItemCount(5003));
			assertEquals(900, loaded.getBestScore(1));
			assertEquals(2, loaded.tank.fishes.size());
			// the cards of a loaded profile reach their fish's card panel (GroupRegistry)
			assertEquals(1, ServiceLocator.getInstance().get(GroupRegistry.class).getGroup(100).getItem(3).upgradeLevel);
			assertFalse(loaded.needsReset);
		}
	}

	public static class SaveOverStored implements Runnable {
		@Override
		public void run() {
			GameProfile profile = runningProfile();
			// the host already holds an earlier save; the player has earned since
			TestTables.bridge().profile = XorCodec.encrypt(profile.serialize(), TestTables.KEY);
			profile.tank.setMoney(4321);

			profile.save();
			TestTables.bridge().profile = TestTables.bridge().savedProfile;
			assertEquals(4321, TestTables.newProfile().tank.getCoins());
		}
	}

	public static class Unreadable implements Runnable {
		@Override
		public void run() {
			runningProfile();
			// text that does not parse: the profile keeps its defaults
			TestTables.bridge().profile = XorCodec.encrypt("{", TestTables.KEY);
			assertNotNull(TestTables.newProfile().huntModel);
		}
	}

	public static class Migration implements Runnable {
		@Override
		public void run() {
			GameProfile old = runningProfile();
			// a version-20 save: no skill 1 or best score for mission 1 yet, a gift box timer
			// running, skill cards of the old kind
			old.versionCode = 20;
			old.unlockedSkills.clear();
			old.bestScores.clear();
			old.userInfo.giftBoxTime = 100;
			old.tank.skillCards.put(3, 2);
			TestTables.bridge().profile = XorCodec.encrypt(old.serialize(), TestTables.KEY);

			GameProfile loaded = TestTables.newProfile();
			assertEquals(88, loaded.versionCode);
			assertTrue(loaded.needsReset);
			assertTrue(loaded.isSkillUnlocked(1));
			assertEquals(0, loaded.getBestScore(1));
			assertEquals(5399, loaded.userInfo.giftBoxTime, 0);
			assertEquals(0, loaded.tank.skillCards.size);
		}
	}

	public static class FishEnergy implements Runnable {
		@Override
		public void run() {
			GameProfile profile = runningProfile();
			profile.tank.fishes.get(0).energy = 2.5f;
			profile.save();
			TestTables.bridge().profile = TestTables.bridge().savedProfile;
			GameProfile loaded = TestTables.newProfile();
			assertEquals(2.5f, loaded.tank.fishes.get(0).energy, 0);
		}
	}
}
