package com.privodex.game.fishdefense.ui;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.InventoryItem;
import com.privodex.game.fishdefense.model.Quest;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.model.Tower;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.ui.dialog.BattlefieldPanel2;
import com.privodex.game.fishdefense.ui.dialog.ConfirmDialog;
import com.privodex.game.fishdefense.ui.dialog.ExtendCapacityDialog;
import com.privodex.game.fishdefense.ui.dialog.FishShopDialog;
import com.privodex.game.fishdefense.ui.dialog.FishUpgradeDialog;
import com.privodex.game.fishdefense.ui.dialog.GeneralUpgradeDialog;
import com.privodex.game.fishdefense.ui.dialog.ItemShopPanel;
import com.privodex.game.fishdefense.ui.dialog.QuestPanel;
import com.privodex.game.fishdefense.ui.dialog.SellItemDialog;
import com.privodex.game.fishdefense.ui.dialog.SpellSlot;
import com.privodex.game.fishdefense.ui2.FishLevelPanel;
import com.privodex.game.fishdefense.ui2.GridView;
import com.privodex.game.fishdefense.ui2.ItemCountCell;
import com.privodex.game.fishdefense.ui2.ShopItemCard2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules the shop, inventory, upgrade and quest dialogs rest on, driven through the dialogs
 * themselves: the real widgets on libGDX's headless backend (GL stand-in) with the skin and atlases
 * from assets/, the test tables as the hidden config, and a tap delivered to a widget as the stage
 * delivers one (touchDown then touchUp on the widget's centre), so the project's own listeners run
 * with their tap-square and disabled checks. Each scenario runs in a class loader of its own (see
 * TestTables) with a fresh profile, and a MainGame whose HUD and dialog managers are built as
 * MainGame.buildScenes builds them, without the world scenes.
 */
public class ShopDialogsTest {

	@Test
	public void buyFishWithCoins() {
		isolated(BuyFish.class);
	}

	@Test
	public void sellItemsFromTheInventory() {
		isolated(SellItems.class);
	}

	@Test
	public void upgradeHuntSpellAndFish() {
		isolated(Upgrades.class);
	}

	@Test
	public void claimMysteryQuest() {
		isolated(ClaimQuest.class);
	}

	@Test
	public void storehouseShowsItsPages() {
		isolated(StorehousePages.class);
	}

	@Test
	public void extendCapacityWithDiamonds() {
		isolated(ExtendCapacity.class);
	}

	/**
	 * Shop fish tab: a tap on the fish's card opens FishShopDialog; its purchase button spends the
	 * price and adds the fish; with a full tank it asks first (CoinPurchaseCallback) and stores the
	 * fish; without the coins it changes nothing and shows "money not enough", whose confirm opens
	 * the coin tab.
	 */
	public static class BuyFish implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			assertEquals(1000, profile.tank.getCoins());
			assertEquals(2, profile.tank.countFish(100));
			int swimming = TypeRegistry.eduFishGroup.size();

			FishShopDialog buy = offer(dialogs, 100);
			tap(buy.okButton);
			assertEquals(900, profile.tank.getCoins());
			assertEquals(3, profile.tank.countFish(100));
			// the new fish swims in once the game loop runs the spawn the dialog posted
			tick(1);
			assertEquals(swimming + 1, TypeRegistry.eduFishGroup.size());

			// the tank (capacity 3) is full now: the purchase asks first and buys on confirm
			assertTrue(profile.tank.isFull());
			tap(offer(dialogs, 100).okButton);
			ConfirmDialog confirm = shown(ConfirmDialog.class);
			assertTrue(hasText(confirm, text("tip_purchase_fish_confirm")));
			assertEquals(900, profile.tank.getCoins());
			assertEquals(3, profile.tank.countFish(100));
			tap(confirm.okButton);
			assertEquals(800, profile.tank.getCoins());
			assertEquals(4, profile.tank.countFish(100));
			// it waits in the storehouse: the tank holds no more than its capacity
			assertFalse(profile.tank.fishes.get(profile.tank.fishes.size() - 1).isActive());
			assertEquals(3, profile.tank.countActiveFish());

			// cannot pay: nothing changes, "money not enough" shows and leads to the coin tab
			profile.tank.setMoney(50);
			dialogs.goBack();
			tap(offer(dialogs, 100).okButton);
			assertEquals(50, profile.tank.getCoins());
			assertEquals(4, profile.tank.countFish(100));
			confirm = shown(ConfirmDialog.class);
			assertTrue(hasText(confirm, text("tip_money_not_enough")));
			tap(confirm.okButton);
			ItemShopPanel shop = shown(ItemShopPanel.class);
			assertEquals(3, find(shop, TabPanel.class, t -> true).getSelected());
		}

		/** Opens the shop on its fish tab and taps the card of fish type; the offer it opens. */
		private static FishShopDialog offer(ScreenManager dialogs, int type) {
			dialogs.showLevelDialog(0);
			ItemShopPanel shop = shown(ItemShopPanel.class);
			tap(find(shop, ShopItemCard2.class, c -> ((ShopItemInfo) c.getUserObject()).type == type));
			return shown(FishShopDialog.class);
		}
	}

	/**
	 * Inventory item tab: a tap on an item's cell opens SellItemDialog; the quantity slider sets
	 * how many, and the sell button takes them for sellPrice each and refreshes the cell.
	 */
	public static class SellItems implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			profile.grantItem(5002, 5);
			int coins = profile.tank.getCoins();

			GameDialog inventory = openInventory(dialogs);
			selectTab(inventory, 2);
			ItemCountCell cell = find(inventory, ItemCountCell.class, c -> ((InventoryItem) c.getUserObject()).itemId == 5002);
			assertTrue(hasText(cell, "5"));
			tap(cell);
			SellItemDialog sell = shown(SellItemDialog.class);
			Slider quantity = find(sell, Slider.class, s -> true);
			assertEquals(5, quantity.getMaxValue(), 0);
			quantity.setValue(3);
			assertTrue(hasText(sell, "60"));
			tap(sell.okButton);

			assertEquals(2, profile.getItemCount(5002));
			assertEquals(coins + 3 * 20, profile.tank.getCoins());
			cell = find(inventory, ItemCountCell.class, c -> ((InventoryItem) c.getUserObject()).itemId == 5002);
			assertTrue(hasText(cell, "2"));
		}
	}

	/**
	 * Upgrades: a hunt spell's add button (SpellSlotListener) opens GeneralUpgradeDialog, whose
	 * upgrade button stays disabled while a material or the coins are short and, once they can be
	 * paid, spends them and raises the spell (UpgradeSpellListener). FishUpgradeDialog disables
	 * its upgrade button likewise; enabled, it levels the fish up on the game loop.
	 */
	public static class Upgrades implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			Tower spell = profile.huntSpell.get(1);
			spell.level = 0;
			profile.huntModel.spells.put(1, 0);
			// level 0 → 1 costs one gray shell and 100 coins
			assertEquals(0, profile.getItemCount(5001));
			int coins = profile.tank.getCoins();

			BattlefieldPanel2 battlefield = dialogs.showArtifactInfo();
			SpellSlot slot = find(battlefield, SpellSlot.class, s -> true);
			tap(find(slot, Button.class, b -> b.getStyle().up == drawable("btn_add_normal")));
			GeneralUpgradeDialog upgrade = shown(GeneralUpgradeDialog.class);
			assertTrue(upgrade.okButton.isDisabled());
			tap(upgrade.okButton);
			assertEquals(0, spell.level);
			assertEquals(coins, profile.tank.getCoins());

			// the dialog re-reads the counts about once a second
			profile.grantItem(5001, 1);
			act(1.1f);
			assertFalse(upgrade.okButton.isDisabled());
			tap(upgrade.okButton);
			assertEquals(1, spell.level);
			assertEquals(1, profile.huntModel.spells.get(1, -1));
			assertEquals(0, profile.getItemCount(5001));
			assertEquals(coins - 100, profile.tank.getCoins());

			// a fish at its level's experience: level 1 → 2 costs one gray shell and 100 coins
			Fish fish = profile.tank.fishes.get(0);
			fish.expCounter.set(100);
			profile.grantItem(5001, 1);
			profile.tank.setMoney(99);
			dialogs.goBack();
			act(1f);
			GameDialog inventory = openInventory(dialogs);
			tap(find(inventory, FishLevelPanel.class, p -> p.getUserObject() == fish));
			FishUpgradeDialog fishUpgrade = shown(FishUpgradeDialog.class);
			assertTrue(fishUpgrade.okButton.isDisabled());
			tap(fishUpgrade.okButton);
			tick(1);
			assertEquals(1, fish.levelCounter.get());

			profile.tank.setMoney(100);
			fishUpgrade.buildUi();
			assertFalse(fishUpgrade.okButton.isDisabled());
			tap(fishUpgrade.okButton);
			tick(1);
			assertEquals(2, fish.levelCounter.get());
			assertEquals(0, profile.tank.getCoins());
			assertEquals(0, profile.getItemCount(5001));
			assertEquals(0f, fish.expCounter.get(), 0f);
		}
	}

	/**
	 * Quest dialog: a mystery quest's accept button is disabled until the quest is complete; then
	 * QuestRewardListener pays bonus × fold and drops the quest from the list.
	 */
	public static class ClaimQuest implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			profile.userInfo.myQuests.clear();
			// quest 1: target 10 × fold, bonus 200 coins × fold
			Quest quest = new Quest();
			quest.setup(profile.quests.getMission(1), 2);
			profile.userInfo.myQuests.add(quest);
			int coins = profile.tank.getCoins();

			dialogs.openQuests();
			QuestPanel panel = shown(QuestPanel.class);
			Button accept = acceptButton(panel, quest);
			assertTrue(accept.isDisabled());
			tap(accept);
			assertEquals(coins, profile.tank.getCoins());
			assertEquals(1, profile.userInfo.myQuests.size);

			quest.progress.set(20);
			dialogs.openQuests();
			assertFalse(accept.isDisabled());
			tap(accept);
			assertEquals(coins + 400, profile.tank.getCoins());
			assertEquals(0, profile.userInfo.myQuests.size);
			assertFalse(accept.getParent().isVisible());
		}

		private static Button acceptButton(QuestPanel panel, Quest quest) {
			Actor row = find(panel, Actor.class, a -> a.getUserObject() == quest);
			return find((Group) row, Button.class, b -> true);
		}
	}

	/**
	 * Inventory storehouse tab: the inactive fish, six to a page (3 × 2); the pager shows a dot per
	 * page, and the page shown before a refresh stays shown.
	 */
	public static class StorehousePages implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			List<Fish> stored = new ArrayList<Fish>();
			for (int i = 0; i < 8; i++) {
				Fish fish = profile.tank.addFish(100);
				fish.deactivate();
				stored.add(fish);
			}

			GameDialog inventory = openInventory(dialogs);
			selectTab(inventory, 1);
			GridTable grid = find(inventory, GridTable.class, g -> visible(g));
			GridView pager = find(grid.getParent(), GridView.class, v -> true);
			assertEquals(2, grid.getPageCount());
			assertEquals(stored.subList(0, 6), fishOnPage(grid, 0));
			assertEquals(stored.subList(6, 8), fishOnPage(grid, 1));
			assertEquals(2, pager.getChildren().size);

			// scrolled to the second page, a refresh keeps it
			act(1f);
			grid.scrollToPage(1, 0);
			act(1f);
			assertEquals(1, grid.getCurrentPage());
			dialogs.showStatsDialog();
			act(1f);
			assertEquals(1, grid.getCurrentPage());
			assertEquals(1, focusedDot(pager));
		}

		private static List<Fish> fishOnPage(GridTable grid, int page) {
			List<Fish> fish = new ArrayList<Fish>();
			for (Actor panel : ((Group) grid.getTable().getChildren().get(page)).getChildren()) {
				fish.add((Fish) panel.getUserObject());
			}
			return fish;
		}

		private static int focusedDot(GridView pager) {
			int focused = -1;
			for (int i = 0; i < pager.getChildren().size; i++) {
				if (((Image) pager.getChildren().get(i)).getDrawable() == drawable("ic_dot_focus")) {
					assertEquals(-1, focused);
					focused = i;
				}
			}
			return focused;
		}
	}

	/**
	 * ExtendCapacityDialog: the pay button spends getDiamondCost() diamonds for one more place;
	 * short of diamonds it changes nothing and shows "diamond not enough"; past the last step it is
	 * disabled.
	 */
	public static class ExtendCapacity implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			int capacity = profile.tank.getFishCapacity();
			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			profile.userInfo.addDiamonds(5);
			assertEquals(10, profile.tank.getDiamondCost());

			dialogs.showExtendCapacity();
			ExtendCapacityDialog extend = shown(ExtendCapacityDialog.class);
			tap(extend.okButton);
			assertEquals(capacity, profile.tank.getFishCapacity());
			assertEquals(5, profile.userInfo.getDiamonds());
			assertTrue(hasText(shown(ConfirmDialog.class), text("tip_diamond_not_enough")));

			profile.userInfo.addDiamonds(5);
			dialogs.goBack();
			act(1f);
			dialogs.showExtendCapacity();
			tap(extend.okButton);
			assertEquals(capacity + 1, profile.tank.getFishCapacity());
			assertEquals(0, profile.userInfo.getDiamonds());
			assertEquals(20, profile.tank.getDiamondCost());

			// past the last step (15 extensions) the pay button is disabled
			profile.tank.extendCapacity.set(15);
			profile.userInfo.addDiamonds(5000);
			dialogs.showExtendCapacity();
			assertTrue(extend.okButton.isDisabled());
			tap(extend.okButton);
			assertEquals(15, profile.tank.extendCapacity.get());
			assertEquals(5000, profile.userInfo.getDiamonds());
		}
	}
}
