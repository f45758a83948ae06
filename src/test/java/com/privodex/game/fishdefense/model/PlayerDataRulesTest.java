package com.privodex.game.fishdefense.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.testutil.TestTables;

import org.junit.Test;

/**
 * The cost and reward rules the shop, upgrade and quest jobs call on the tank (PlayerData), with
 * the fixture's tables: coins, the tank level-up its exp rewards give, spell upgrades, skill-card
 * debris, the capacity extension price, and the main quest's completion. Each scenario starts
 * from a new profile (1000 coins, level 1, two fish of category 100).
 */
public class PlayerDataRulesTest {

	@Test
	public void coinsAreSpentOnlyWhenEnough() {
		TestTables.isolated(Coins.class);
	}

	@Test
	public void expLevelsTheTankUp() {
		TestTables.isolated(LevelUp.class);
	}

	@Test
	public void tankSpellUpgradesStopAtTheLastLevel() {
		TestTables.isolated(SpellUpgrade.class);
	}

	@Test
	public void debrisUnlocksACardAndIsSpentOnlyWhenEnough() {
		TestTables.isolated(Debris.class);
	}

	@Test
	public void capacityExtensionPriceGrowsThenStops() {
		PlayerData tank = new PlayerData();
		assertEquals(10, tank.getDiamondCost());
		tank.extendCapacity.set(14);
		assertEquals(1970, tank.getDiamondCost());
		// no 16th extension is offered
		tank.extendCapacity.set(15);
		assertEquals(-1, tank.getDiamondCost());
	}

	@Test
	public void mainQuestCompletesWhenTheTankHoldsItsFish() {
		TestTables.isolated(MainQuest.class);
	}

	@Test
	public void skillAimsAtItsNextLevelAfterALoad() {
		TestTables.isolated(SkillReload.class);
	}

	private static GameProfile freshProfile() {
		TestTables.install();
		return ServiceLocator.getInstance().get(GameProfile.class);
	}

	public static class Coins implements Runnable {
		@Override
		public void run() {
			PlayerData tank = freshProfile().tank;
			assertFalse(tank.spendCoins(1001));
			assertEquals(1000, tank.getCoins());
			assertTrue(tank.spendCoins(1000));
			assertEquals(0, tank.getCoins());
		}
	}

	public static class LevelUp implements Runnable {
		@Override
		public void run() {
			PlayerData tank = freshProfile().tank;
			// tank table: level 1 needs 100 exp and pays 100 coins; level 2 holds 4 fish and opens
			// battle spell 2
			assertEquals(-1, tank.getBattleSpellLevel(2));
			tank.addExp(150);
			assertEquals(2, tank.getLevel());
			assertEquals(50, tank.getExp());
			assertEquals(1100, tank.getCoins());
			assertEquals(4, tank.getFishCapacity());
			assertEquals(1, tank.getBattleSpellLevel(2));
		}
	}

	public static class SpellUpgrade implements Runnable {
		@Override
		public void run() {
			PlayerData tank = freshProfile().tank;
			// tank spell 1 has levels 1 and 2
			assertFalse(tank.hasTankSpell(1));
			assertTrue(tank.upgradeTankSpell(1));
			assertTrue(tank.upgradeTankSpell(1));
			assertEquals(2, tank.getTankSpellLevel(1));
			assertFalse(tank.upgradeTankSpell(1));
			assertEquals(2, tank.getTankSpellLevel(1));
		}
	}

	public static class Debris implements Runnable {
		@Override
		public void run() {
			PlayerData tank = freshProfile().tank;
			// the first piece of card 3 unlocks the card; the rest are kept as debris
			tank.addDebris(3, 4);
			assertEquals(0, tank.skillCards.get(3, -1));
			assertEquals(3, tank.getDebris(3));

			assertFalse(tank.consumeDebris(3, 4));
			assertEquals(3, tank.getDebris(3));
			assertTrue(tank.consumeDebris(3, 3));
			assertEquals(0, tank.getDebris(3));
		}
	}

	public static class MainQuest implements Runnable {
		@Override
		public void run() {
			GameProfile profile = freshProfile();
			// main quest 1: hold 3 fish of category 100 (the new profile has 2)
			MainQuestProgress quest = profile.userInfo.mainQuest;
			assertFalse(quest.isCompleted());
			assertEquals(2, quest.progress.get());
			profile.tank.addFish(100);
			assertTrue(quest.isCompleted());
			assertEquals(3, quest.progress.get());
		}
	}

	public static class SkillReload implements Runnable {
		@Override
		public void run() {
			GameProfile profile = freshProfile();
			PlayerData tank = profile.tank;
			// fish skill 100: level 1 needs 50 exp, level 2 needs 100
			tank.addSkillExp(100, 50);
			assertEquals(1, tank.fishSkills.get(100).level);
			// a load binds the tank again: 60 exp stays short of level 2
			tank.bindWorld(profile);
			tank.addSkillExp(100, 60);
			assertEquals(1, tank.fishSkills.get(100).level);
		}
	}
}
