package com.privodex.game.fishdefense.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.model.UserData;
import com.privodex.game.fishdefense.testutil.TestTables;

import org.junit.Test;

/**
 * The reward and cost rules the shop, sell and quest jobs call on the profile: granting items and
 * coins, consuming items, and paying with diamonds. Each scenario starts from a new profile.
 */
public class GameProfileRulesTest {

	@Test
	public void grantAndConsumeItems() {
		TestTables.isolated(Items.class);
	}

	@Test
	public void diamondsArePaidOnlyWhenEnough() {
		TestTables.isolated(Diamonds.class);
	}

	private static GameProfile freshProfile() {
		TestTables.install();
		return ServiceLocator.getInstance().get(GameProfile.class);
	}

	public static class Items implements Runnable {
		@Override
		public void run() {
			GameProfile profile = freshProfile();
			// a gold coin pick-up pays goldRate (10, items table) coins each
			profile.grantItem(5006, 3);
			assertEquals(1030, profile.tank.getCoins());
			// other ids stack on the inventory: the new profile holds 100 of 4001
			profile.grantItem(4001, 5);
			assertEquals(105, profile.getItemCount(4001));

			assertFalse(profile.consumeItem(4001, 106));
			assertEquals(105, profile.getItemCount(4001));
			assertTrue(profile.consumeItem(4001, 105));
			assertEquals(0, profile.getItemCount(4001));
			assertFalse(profile.userItems.containsKey(4001));
		}
	}

	public static class Diamonds implements Runnable {
		@Override
		public void run() {
			GameProfile profile = freshProfile();
			UserData user = profile.userInfo;
			// a new profile starts with 10; item 1008 is diamonds, added unscaled
			profile.grantItem(1008, 5);
			assertEquals(15, user.getDiamonds());

			assertFalse(user.spendDiamonds(16));
			assertEquals(15, user.getDiamonds());
			assertTrue(user.spendDiamonds(15));
			assertEquals(0, user.getDiamonds());
		}
	}
}
