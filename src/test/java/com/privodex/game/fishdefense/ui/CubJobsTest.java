package com.privodex.game.fishdefense.ui;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.common.gdx.service.ServiceLocator;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.hud.CubFishWindow;
import com.privodex.game.fishdefense.model.CubInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.testutil.TestBridge;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.ui.dialog.ConfirmDialog;
import com.privodex.game.fishdefense.ui.dialog.GeneralUpgradeDialog;
import com.privodex.game.fishdefense.ui.dialog.SpendDiamondDialog;
import com.privodex.game.fishdefense.ui2.FishSlotPanel;
import com.privodex.game.fishdefense.ui2.ItemPriceTable;

import org.junit.Test;

/**
 * The cub window (CubFishWindow, the tank button): the cubs in the tank sold, the cub temple's
 * upgrade and the spirits of dead cubs, sold for half their value or revived for diamonds. The harness is GameHarness.openDialogs.
 */
public class CubJobsTest {

	@Test
	public void upgradeTheCubTemple() {
		isolated(Temple.class);
	}

	@Test
	public void sellOrReviveDeadCubs() {
		isolated(Spirits.class);
	}

	@Test
	public void sellCubs() {
		isolated(SellCubs.class);
	}

	/**
	 * Cub tab (tab 0): the window opens with every cub of the tank on the owned side; the sell
	 * button with none on the sell side asks nothing; tapping a cub moves it to the sell side, and
	 * the sell button asks, then removes that cub from the tank and pays its price.
	 */
	public static class SellCubs implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
			// cub 100 level 1 sells for 50; the kept one is of rank 2
			Entity sold;
			Entity kept;
			loop.lock();
			try {
				sold = EntityFactory.createCubAt(loop.getClockHandle(), 100, 1, 400, 300, 1f);
				kept = EntityFactory.createCubAt(loop.getClockHandle(), 100, 2, 600, 300, 1f);
			} finally {
				loop.unlock();
			}
			tick(1);
			assertEquals(2, TypeRegistry.cubGroup.size());
			CubFishComponent cub = TypeRegistry.cubFishMapper.get(sold);
			int coins = profile.tank.getCoins();

			dialogs.showTimeDialog();
			GameDialog window = shown(CubFishWindow.class);
			TextButton sell = find(window, TextButton.class, b -> visible(b) && b.getText().toString().equals(text("text_sell")));
			tap(sell);
			act(0.5f);
			for (com.badlogic.gdx.scenes.scene2d.Actor actor : stage().getActors()) {
				assertFalse("nothing to sell, nothing asked", actor instanceof ConfirmDialog);
			}

			tap(find(window, ItemPriceTable.class, t -> visible(t) && t.getUserObject() == cub));
			assertTrue(hasText(window, format("tip_sell_cubfish_price", 50)));
			tap(sell);
			ConfirmDialog ask = shown(ConfirmDialog.class);
			assertTrue(hasText(ask, format("tip_sell_cubfish_confirm", 50)));
			tap(ask.okButton);
			assertEquals(coins + 50, profile.tank.getCoins());
			tick(1);
			assertEquals(1, TypeRegistry.cubGroup.size());
			assertTrue(TypeRegistry.cubGroup.contains(kept));
			assertFalse(TypeRegistry.cubGroup.contains(sold));
		}
	}

	/**
	 * The temple's add button: below tank level 8 it only says so; from it on it opens
	 * GeneralUpgradeDialog with the next temple level's shells and coins, whose upgrade button
	 * (disabled while they are short) raises the temple and its cub capacity.
	 */
	public static class Temple implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			// temple level 1 → 2: 2 gray shells, 1 golden shell, 5000 coins; capacity 5
			assertEquals(1, profile.tank.soulCubLevel.get());
			profile.tank.level.set(7);
			Button add = addButton(dialogs);
			tap(add);
			assertTrue(hasText(stage().getRoot(), format("tip_require_tank_level", 8)));
			assertEquals(1, profile.tank.soulCubLevel.get());

			profile.tank.level.set(8);
			profile.tank.setMoney(4999);
			profile.grantItem(5001, 2);
			profile.grantItem(5002, 1);
			tap(add);
			GeneralUpgradeDialog upgrade = shown(GeneralUpgradeDialog.class);
			assertTrue(upgrade.okButton.isDisabled());
			tap(upgrade.okButton);
			assertEquals(1, profile.tank.soulCubLevel.get());

			profile.tank.setMoney(5000);
			act(1.1f);
			tap(upgrade.okButton);
			assertEquals(2, profile.tank.soulCubLevel.get());
			assertEquals(5, profile.tank.cubCapacity.get());
			assertEquals(0, profile.tank.getCoins());
			assertEquals(0, profile.getItemCount(5001));
			assertEquals(0, profile.getItemCount(5002));
		}

		private static Button addButton(ScreenManager dialogs) {
			dialogs.showTimeDialog();
			GameDialog window = shown(CubFishWindow.class);
			selectTab(window, 1);
			return find(window, Button.class, b -> visible(b) && b.getStyle().up == drawable("btn_add_normal"));
		}
	}

	/**
	 * Spirit tab: tapping a dead cub's slot selects it; the sell button asks, then pays half the
	 * cub's price and drops the spirit; the revive button asks for the revive cost in diamonds and,
	 * short of them, shows "diamond not enough" and keeps the spirit; with them, it takes the
	 * diamonds and the spirit comes back as a cub in the tank (ReviveTask, event 2029), marked dead
	 * so that it does not come back as a spirit again.
	 */
	public static class Spirits implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			ScreenManager dialogs = openDialogs();
			GameProfile profile = profile();
			// cub 100 level 1: price 50, revive cost 5; level 2 (rank 2): revive cost 5
			CubInfo sold = new CubInfo(100, 1, 7);
			CubInfo kept = new CubInfo(100, 2, 8);
			profile.tank.cubFish.add(sold);
			profile.tank.cubFish.add(kept);
			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			profile.userInfo.addDiamonds(4);
			int coins = profile.tank.getCoins();

			GameDialog window = spirits(dialogs);
			tap(find(window, FishSlotPanel.class, s -> s.getFishData() == sold));
			tap(button(window, "text_sell"));
			tap(shown(ConfirmDialog.class).okButton);
			assertEquals(coins + 25, profile.tank.getCoins());
			assertFalse(profile.tank.cubFish.contains(sold, true));
			assertTrue(profile.tank.cubFish.contains(kept, true));

			dialogs.goBack();
			window = spirits(dialogs);
			tap(find(window, FishSlotPanel.class, s -> s.getFishData() == kept));
			tap(button(window, "text_revive"));
			tap(shown(SpendDiamondDialog.class).okButton);
			assertEquals(4, profile.userInfo.getDiamonds());
			assertTrue(profile.tank.cubFish.contains(kept, true));
			ConfirmDialog notEnough = shown(ConfirmDialog.class);
			assertTrue(hasText(notEnough, text("tip_diamond_not_enough")));

			tap(notEnough.closeButton);
			act(0.5f);
			profile.userInfo.addDiamonds(1);
			assertEquals(0, TypeRegistry.cubGroup.size());
			final long[] spent = new long[1];
			loop().setScreen(new TestBridge() {
				@Override
				public void trackSpend(String reason, String currency, long amount, long balance) {
					spent[0] = amount;
				}
			});
			tap(button(window, "text_revive"));
			tap(shown(SpendDiamondDialog.class).okButton);
			assertEquals(0, profile.userInfo.getDiamonds());
			assertEquals("the spend logged is the one charged", 5, spent[0]);
			assertFalse(profile.tank.cubFish.contains(kept, true));
			tick(1);
			assertEquals(1, TypeRegistry.cubGroup.size());
			CubFishComponent cub = TypeRegistry.cubFishMapper.get(TypeRegistry.cubGroup.get(0));
			assertEquals(100, cub.fish.category);
			assertEquals(2, cub.fish.level);
			assertTrue(cub.dead);
		}

		private static GameDialog spirits(ScreenManager dialogs) {
			dialogs.showTimeDialog();
			GameDialog window = shown(CubFishWindow.class);
			selectTab(window, 1);
			// the grid lays its slots out on its pages
			act(0.1f);
			return window;
		}

		private static TextButton button(GameDialog window, String key) {
			return find(window, TextButton.class, b -> visible(b) && b.getText().toString().equals(text(key)));
		}
	}
}
