package com.privodex.game.fishdefense.ui;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.ui.dialog.ConfirmDialog;
import com.privodex.game.fishdefense.ui.dialog.FishUpgradeDialog;
import com.privodex.game.fishdefense.ui.dialog.ItemShopPanel;
import com.privodex.game.fishdefense.ui.dialog.PurchaseDialog;
import com.privodex.game.fishdefense.ui.dialog.SkillCardDialog;
import com.privodex.game.fishdefense.ui.dialog.SpendDiamondDialog;
import com.privodex.game.fishdefense.ui2.FishLevelPanel;
import com.privodex.game.fishdefense.ui2.SkillCard;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The inventory dialog (TabPanel) and the dialogs its cards open: browsing the tank and the skill
 * cards, buying what a fish's upgrade lacks, moving a fish between tank and storehouse, selling a
 * fish, and upgrading a skill card or buying its missing pieces. The harness is GameHarness.openDialogs.
 */
public class InventoryJobsTest {

	@Test
	public void browseTankAndSkillCards() {
		isolated(Browse.class);
	}

	@Test
	public void buyTheItemsAnUpgradeLacks() {
		isolated(MissingItems.class);
	}

	@Test
	public void buyWhatTheCoinsAllowOfTheLackingItems() {
		isolated(MissingItemsShortOfCoins.class);
	}

	@Test
	public void moveFishBetweenTankAndStorehouse() {
		isolated(MoveFish.class);
	}

	@Test
	public void sellAFish() {
		isolated(SellFish.class);
	}

	@Test
	public void upgradeASkillCardOrBuyItsPieces() {
		isolated(SkillCards.class);
	}

	/**
	 * Tank tab: one panel per fish in the tank, none for a stored one. Skill-card tab: below tank
	 * level GameConfig.debugMultiplier a tip stands in for the cards; from it on, one card per
	 * card the tank holds.
	 */
	public static class Browse implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			profile.tank.fishes.get(0).deactivate();
			profile.tank.addDebris(3, 1);

			GameDialog inventory = openInventory(dialogs);
			List<Object> listed = new ArrayList<Object>();
			for (Fish fish : profile.tank.fishes) {
				if (fish.isActive()) {
					listed.add(find(inventory, FishLevelPanel.class, p -> visible(p) && p.getUserObject() == fish).getUserObject());
				}
			}
			assertEquals(profile.tank.countActiveFish(), listed.size());
			assertFalse(panelShown(inventory, profile.tank.fishes.get(0)));

			profile.tank.level.set(GameConfig.debugMultiplier - 1);
			selectTab(inventory, 3);
			ScrollPane cards = find(inventory, ScrollPane.class, s -> s.getParent() instanceof Stack);
			assertFalse(cards.isVisible());
			String tip = format("tip_unlock_system_at_level", GameConfig.debugMultiplier);
			assertTrue(visible(find(inventory, Label.class, l -> l.getText().toString().equals(tip))));

			profile.tank.level.set(GameConfig.debugMultiplier);
			dialogs.showStatsDialog();
			assertTrue(cards.isVisible());
			SkillCard card = find(inventory, SkillCard.class, c -> true);
			assertEquals(3, ((TankInfo) card.getUserObject()).type);
		}

		private static boolean panelShown(Actor inventory, Fish fish) {
			try {
				find(inventory, FishLevelPanel.class, p -> visible(p) && p.getUserObject() == fish);
				return true;
			} catch (AssertionError none) {
				return false;
			}
		}
	}

	/**
	 * FishUpgradeDialog's requirement labels: a shell the level-up lacks opens PurchaseDialog for
	 * exactly the missing count (a fish of level 2 needs 2 gray shells), and buying them shows
	 * the new count in the upgrade dialog; the coin label opens the shop's coin tab.
	 */
	public static class MissingItems implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			Fish fish = profile.tank.fishes.get(0);
			fish.levelCounter.set(2);
			profile.tank.setMoney(1000);
			assertEquals(0, profile.getItemCount(5001));

			FishUpgradeDialog upgrade = fishDialog(dialogs, fish);
			tap(requirement(upgrade, 5001));
			PurchaseDialog buy = shown(PurchaseDialog.class);
			assertTrue(hasText(buy, "2"));
			tap(buy.okButton);
			assertEquals(2, profile.getItemCount(5001));
			assertEquals(980, profile.tank.getCoins());
			assertTrue(hasText(upgrade, "(2/2)"));

			tap(requirement(upgrade, 5007));
			assertEquals(3, find(shown(ItemShopPanel.class), TabPanel.class, t -> true).getSelected());
		}
	}

	/**
	 * Two gray shells lacking but coins for one: PurchaseDialog offers the one the coins allow,
	 * and buying pays for that one.
	 */
	public static class MissingItemsShortOfCoins implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			Fish fish = profile.tank.fishes.get(0);
			fish.levelCounter.set(2);
			profile.tank.setMoney(10);

			tap(requirement(fishDialog(dialogs, fish), 5001));
			tap(shown(PurchaseDialog.class).okButton);
			assertEquals(1, profile.getItemCount(5001));
			assertEquals(0, profile.tank.getCoins());
		}
	}

	/**
	 * FishUpgradeDialog's second button: a fish in the tank goes to the storehouse, a stored one
	 * back into the tank; with the tank full it stays stored and "tank full" offers the storehouse.
	 */
	public static class MoveFish implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			Fish fish = profile.tank.fishes.get(0);
			int active = profile.tank.countActiveFish();

			tap(fishDialog(dialogs, fish).cancelButton);
			assertFalse(fish.isActive());
			assertEquals(active - 1, profile.tank.countActiveFish());

			dialogs.goBack();
			tap(fishDialog(dialogs, fish).cancelButton);
			assertTrue(fish.isActive());
			assertEquals(active, profile.tank.countActiveFish());

			// a full tank keeps a stored fish stored
			fish.deactivate();
			while (!profile.tank.isFull()) {
				profile.tank.addFish(100);
			}
			dialogs.goBack();
			tap(fishDialog(dialogs, fish).cancelButton);
			assertFalse(fish.isActive());
			ConfirmDialog full = shown(ConfirmDialog.class);
			assertTrue(hasText(full, text("tip_tank_full")));
			tap(full.okButton);
			shown(dialogs.statsDialog.getClass());
		}
	}

	/**
	 * FishUpgradeDialog's sell button asks first (the price of the fish's level in the text); on
	 * confirm the fish leaves the tank and its price is paid; closing the question keeps it.
	 */
	public static class SellFish implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			Fish fish = profile.tank.fishes.get(0);
			fish.levelCounter.set(2);
			int coins = profile.tank.getCoins();
			int owned = profile.tank.fishes.size();

			tap(sellButton(fishDialog(dialogs, fish)));
			ConfirmDialog confirm = shown(ConfirmDialog.class);
			assertTrue(hasText(confirm, format("tip_sell_confirm", 100).replaceAll("\\\\n", "\n")));
			tap(confirm.closeButton);
			assertEquals(coins, profile.tank.getCoins());
			assertTrue(profile.tank.fishes.contains(fish));

			dialogs.goBack();
			tap(sellButton(fishDialog(dialogs, fish)));
			tap(shown(ConfirmDialog.class).okButton);
			assertEquals(coins + 100, profile.tank.getCoins());
			assertFalse(profile.tank.fishes.contains(fish));
			assertEquals(owned - 1, profile.tank.fishes.size());
		}

		private static Actor sellButton(FishUpgradeDialog dialog) {
			return find(dialog, com.badlogic.gdx.scenes.scene2d.ui.TextButton.class,
					b -> b.getText().toString().equals(text("text_sell")));
		}
	}

	/**
	 * Skill-card tab: a card opens SkillCardDialog. Its upgrade button waits for the pieces; the
	 * diamond price buys the missing pieces (DebrisPurchaseCallback), which nothing pays for when
	 * the diamonds are short; with the pieces and the coins the card goes up a level.
	 */
	public static class SkillCards implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			profile.tank.level.set(GameConfig.debugMultiplier);
			// card 3 at level 0: one piece and 10 000 coins to level 1, a piece costs 10 diamonds
			profile.tank.addDebris(3, 1);
			assertEquals(0, profile.tank.getDebris(3));
			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			profile.userInfo.addDiamonds(5);
			profile.tank.setMoney(10000);

			GameDialog inventory = openInventory(dialogs);
			selectTab(inventory, 3);
			tap(find(inventory, SkillCard.class, c -> ((TankInfo) c.getUserObject()).type == 3));
			SkillCardDialog card = shown(SkillCardDialog.class);
			assertTrue(card.okButton.isDisabled());

			tap(find(card, Label.class, l -> l.getText().toString().equals("x 10")));
			SpendDiamondDialog spend = shown(SpendDiamondDialog.class);
			tap(spend.okButton);
			assertEquals(0, profile.tank.getDebris(3));
			assertEquals(5, profile.userInfo.getDiamonds());

			profile.userInfo.addDiamonds(5);
			tap(find(card, Label.class, l -> l.getText().toString().equals("x 10")));
			tap(shown(SpendDiamondDialog.class).okButton);
			assertEquals(1, profile.tank.getDebris(3));
			assertEquals(0, profile.userInfo.getDiamonds());
			assertFalse(card.okButton.isDisabled());

			tap(card.okButton);
			assertEquals(1, profile.tank.skillCards.get(3, -1));
			assertEquals(0, profile.tank.getDebris(3));
			assertEquals(0, profile.tank.getCoins());
		}
	}

	/** Opens the inventory, taps the fish's panel (tank or storehouse tab): its upgrade dialog. */
	static FishUpgradeDialog fishDialog(ScreenManager dialogs, Fish fish) {
		GameDialog inventory = openInventory(dialogs);
		selectTab(inventory, fish.isActive() ? 0 : 1);
		tap(find(inventory, FishLevelPanel.class, p -> visible(p) && p.getUserObject() == fish));
		return shown(FishUpgradeDialog.class);
	}

	/** The requirement label of an upgrade dialog that stands for the item (its user object). */
	static Label requirement(Actor dialog, int item) {
		return find(dialog, Label.class, l -> Integer.valueOf(item).equals(l.getUserObject()));
	}
}
