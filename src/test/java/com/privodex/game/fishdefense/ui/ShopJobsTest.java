package com.privodex.game.fishdefense.ui;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.ui.dialog.ConfirmDialog;
import com.privodex.game.fishdefense.ui.dialog.ItemShopPanel;
import com.privodex.game.fishdefense.ui.dialog.PurchaseDialog;
import com.privodex.game.fishdefense.ui.dialog.ShopPanel;
import com.privodex.game.fishdefense.ui.dialog.SpendDiamondDialog;
import com.privodex.game.fishdefense.ui2.MallItemCell;
import com.privodex.game.fishdefense.ui2.ShopItemCard2;

import org.junit.Test;

/**
 * The shop's other tabs (ItemShopPanel): consumables for coins, magic and food packs for diamonds,
 * and coins for diamonds, each through the card the player taps and the dialog it opens, with the
 * branch where the player cannot pay. The harness is GameHarness.openDialogs (real widgets on the
 * headless backend, the fixture's tables, one class loader per scenario).
 */
public class ShopJobsTest {

	@Test
	public void buyConsumablesWithCoins() {
		isolated(Consumables.class);
	}

	@Test
	public void buyMagicAndFoodPacksWithDiamonds() {
		isolated(MagicPacks.class);
	}

	@Test
	public void exchangeDiamondsForCoins() {
		isolated(CoinPacks.class);
	}

	/**
	 * Item tab (category 2): a card opens PurchaseDialog for one; the slider picks the quantity and
	 * the purchase button spends price × quantity coins for that many items. Short of coins, it
	 * changes nothing and shows "money not enough".
	 */
	public static class Consumables implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			profile.tank.setMoney(1000);
			int shells = profile.getItemCount(5003);

			// blue shells cost 30 coins each
			PurchaseDialog buy = card(dialogs, 1, 5003, PurchaseDialog.class);
			Slider quantity = find(buy, Slider.class, s -> true);
			assertEquals(1, quantity.getValue(), 0);
			quantity.setValue(3);
			assertTrue(hasText(buy, "90"));
			tap(buy.okButton);
			assertEquals(910, profile.tank.getCoins());
			assertEquals(shells + 3, profile.getItemCount(5003));

			profile.tank.setMoney(20);
			dialogs.goBack();
			tap(card(dialogs, 1, 5003, PurchaseDialog.class).okButton);
			assertEquals(20, profile.tank.getCoins());
			assertEquals(shells + 3, profile.getItemCount(5003));
			assertTrue(hasText(shown(ConfirmDialog.class), text("tip_money_not_enough")));
		}
	}

	/**
	 * Magic tab (category 5): a card asks to spend its diamonds (SpendDiamondDialog); on confirm a
	 * tank magic gets its time (7001: 600 s more) and a food pack its food (7007: 10 of item 4006).
	 * Short of diamonds nothing changes, and "diamond not enough" leads to the diamond packs.
	 */
	public static class MagicPacks implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			profile.userInfo.addDiamonds(30);
			int food = profile.getItemCount(4006);
			int magic = profile.tank.getTankMagic(7001);

			SpendDiamondDialog spend = card(dialogs, 2, 7001, SpendDiamondDialog.class);
			assertTrue(hasText(spend, " x 20"));
			tap(spend.okButton);
			assertEquals(10, profile.userInfo.getDiamonds());
			assertEquals(magic + 600, profile.tank.getTankMagic(7001));

			dialogs.goBack();
			tap(card(dialogs, 2, 7007, SpendDiamondDialog.class).okButton);
			assertEquals(2, profile.userInfo.getDiamonds());
			assertEquals(food + 10, profile.getItemCount(4006));

			// 2 diamonds buy neither
			dialogs.goBack();
			tap(card(dialogs, 2, 7001, SpendDiamondDialog.class).okButton);
			assertEquals(2, profile.userInfo.getDiamonds());
			assertEquals(magic + 600, profile.tank.getTankMagic(7001));
			ConfirmDialog confirm = shown(ConfirmDialog.class);
			assertTrue(hasText(confirm, text("tip_diamond_not_enough")));
			tap(confirm.okButton);
			shown(ShopPanel.class);
		}
	}

	/**
	 * Coin tab (category 4): a coin pack asks to spend its diamonds; on confirm the player has the
	 * pack's coins. Short of diamonds nothing changes and "diamond not enough" shows.
	 */
	public static class CoinPacks implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			profile.userInfo.addDiamonds(15);
			profile.tank.setMoney(0);

			// 9101: 1000 coins for 10 diamonds
			tap(card(dialogs, 3, 9101, SpendDiamondDialog.class).okButton);
			assertEquals(5, profile.userInfo.getDiamonds());
			assertEquals(1000, profile.tank.getCoins());

			dialogs.goBack();
			tap(card(dialogs, 3, 9101, SpendDiamondDialog.class).okButton);
			assertEquals(5, profile.userInfo.getDiamonds());
			assertEquals(1000, profile.tank.getCoins());
			assertTrue(hasText(shown(ConfirmDialog.class), text("tip_diamond_not_enough")));
		}
	}

	/** Opens the shop on a tab, taps the card of the store row of that type, answers the dialog it opens. */
	static <T extends Actor> T card(ScreenManager dialogs, int tab, int type, Class<T> opens) {
		dialogs.showLevelDialog(tab);
		ItemShopPanel shop = shown(ItemShopPanel.class);
		Class<? extends Actor> cell = tab == 3 ? MallItemCell.class : ShopItemCard2.class;
		tap(find(shop, Actor.class, c -> cell.isInstance(c) && c.getUserObject() != null && ((ShopItemInfo) c.getUserObject()).type == type));
		return shown(opens);
	}
}
