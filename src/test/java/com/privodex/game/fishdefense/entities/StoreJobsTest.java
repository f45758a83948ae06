package com.privodex.game.fishdefense.entities;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.testutil.TestBridge;
import com.privodex.game.fishdefense.ui.dialog.GiftBoxDialog;
import com.privodex.game.fishdefense.ui.dialog.ShopPanel;
import com.privodex.game.fishdefense.ui2.ShopItemCard;


import org.junit.Test;

/**
 * The diamond shop (ShopPanel, the top bar's diamond icon) and the timed gift box (GiftBoxDialog,
 * the gift button): in-app purchases through the gdx-pay stand-in, which answers unpaid unless the
 * test's own call (PurchaseSystem.payNextPurchase) pays the next purchase, and the free diamonds
 * of a rewarded video, which the test host makes available itself. MainGame runs as the backend
 * runs it (create, then render per frame; GameHarness.start), so create() installs its
 * PurchaseListener; the store's answers reach the render thread through Gdx.app.postRunnable,
 * which the headless backend runs on its own thread.
 */
public class StoreJobsTest {

	@Test
	public void buyADiamondPack() {
		isolated(DiamondPack.class);
	}

	@Test
	public void buyTheGiftBox() {
		isolated(GiftBox.class);
	}

	@Test
	public void restoredPurchasesAreGrantedOnce() {
		isolated(Restore.class);
	}

	@Test
	public void watchAVideoForDiamonds() {
		isolated(Video.class);
	}

	/**
	 * A pack's card buys its identifier (the row's description). Unpaid: nothing is granted and the
	 * billing failure tip shows. Paid: MainGame.verifyPurchase grants the row's diamonds and shows
	 * them ("x 100").
	 */
	public static class DiamondPack implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			int diamonds = profile.userInfo.getDiamonds();

			// pack 9001: 100 diamonds
			game.getDialogs().showSettingsDialog();
			ShopPanel shop = shown(ShopPanel.class);
			Actor card = find(shop, ShopItemCard.class, c -> ((ShopItemInfo) c.getUserObject()).type == 9001);
			tap(card);
			runPosted();
			assertEquals(diamonds, profile.userInfo.getDiamonds());
			assertTrue(onStage(ServiceLocator.getInstance().get(Localizer.class).formatText("tip_billing_failure",
					"gdx-pay stand-in: no store, purchase not paid")));

			PurchaseSystem.payNextPurchase();
			tap(card);
			runPosted();
			assertEquals(diamonds + 100, profile.userInfo.getDiamonds());
			assertTrue(onStage("x 100"));
		}
	}

	/**
	 * The gift box's purchase button buys "giftbox1". Unpaid: nothing is granted. Paid: the goods
	 * the box shows (500 diamonds, 2000 orbs, 500 000 coins, 100 pearls, 400 blue and 400 big
	 * shells, 100 carrots, a whale of level 3), the offer ends (countdown -1), and RewardTask shows
	 * them; the tank being full, the whale waits in the storehouse and the tip says so.
	 */
	public static class GiftBox implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			// the fixture's fish 100 plays the whale (the store shows the whale as "whale_move")
			profile.store.getItem(100).spriteName = "whale_move";
			while (!profile.tank.isFull()) {
				profile.tank.addFish(100);
			}
			int diamonds = profile.userInfo.getDiamonds();
			int orbs = profile.userInfo.getGrail();
			int coins = profile.tank.getCoins();
			int carrots = profile.getItemCount(4001);
			int fishes = profile.tank.fishes.size();

			tap(purchaseButton(game));
			runPosted();
			assertEquals(diamonds, profile.userInfo.getDiamonds());
			assertEquals(fishes, profile.tank.fishes.size());
			assertTrue(profile.userInfo.giftBoxTime > 0);

			PurchaseSystem.payNextPurchase();
			act(0.5f);
			tap(purchaseButton(game));
			runPosted();
			assertEquals(diamonds + 500, profile.userInfo.getDiamonds());
			assertEquals(orbs + 2000, profile.userInfo.getGrail());
			assertEquals(coins + 500000, profile.tank.getCoins());
			assertEquals(100, profile.getItemCount(3001));
			assertEquals(400, profile.getItemCount(5003));
			assertEquals(400, profile.getItemCount(5004));
			assertEquals(carrots + 100, profile.getItemCount(4001));
			assertEquals(fishes + 1, profile.tank.fishes.size());
			Fish whale = profile.tank.fishes.get(fishes);
			assertEquals(100, whale.category);
			assertEquals(3, whale.levelCounter.get());
			assertFalse(whale.isActive());
			assertEquals(-1, profile.userInfo.giftBoxTime, 0);
			assertTrue(onStage("x 500000"));
			assertTrue(onStage(text("tip_giftbox_whale_setinstorehouse")));
		}
	}

	/** Opens the gift box as the gift button does; its purchase button. */
	static Actor purchaseButton(MainGame game) {
		game.getDialogs().showRateDialog();
		GiftBoxDialog gift = shown(GiftBoxDialog.class);
		return find(gift, TextButton.class, b -> b.getText().toString().equals(text("text_purchase")));
	}

	/**
	 * Restored purchases (handleRestore at install) are granted without the HUD: a pack's diamonds
	 * each time, the gift box once (a bought box's countdown is -1). An unknown identifier grants
	 * nothing.
	 */
	public static class Restore implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			int diamonds = profile.userInfo.getDiamonds();

			game.verifyPurchase(new Transaction("pack_diamond_1_desc"), true);
			assertEquals(diamonds + 100, profile.userInfo.getDiamonds());

			game.verifyPurchase(new Transaction(MainGame.GIFT_BOX), true);
			assertEquals(diamonds + 600, profile.userInfo.getDiamonds());
			assertEquals(-1, profile.userInfo.giftBoxTime, 0);
			game.verifyPurchase(new Transaction(MainGame.GIFT_BOX), true);
			assertEquals(diamonds + 600, profile.userInfo.getDiamonds());

			game.verifyPurchase(new Transaction("no_such_item"), true);
			assertEquals(diamonds + 600, profile.userInfo.getDiamonds());
		}
	}

	/**
	 * The free-diamond row of ShopPanel shows only while the host has a rewarded video; the ad icon
	 * has the host play it (reward id 1005), and its reward event (4001) gives the diamonds.
	 */
	public static class Video implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			int diamonds = profile.userInfo.getDiamonds();

			game.getDialogs().showSettingsDialog();
			ShopPanel shop = shown(ShopPanel.class);
			Label free = find(shop, Label.class, l -> l.getText().toString().equals(text("tip_v4vc_free_diamonds")));
			// the panel checks for a video about twice a second
			act(0.1f);
			assertFalse(free.getParent().isVisible());

			// a host with a video of network 1, which posts the reward event as the launcher does
			ServiceLocator.getInstance().get(GameLoop.class).setScreen(new TestBridge() {
				@Override
				public int getAdNetwork() {
					return 1;
				}

				@Override
				public void showRewardAd(int adNetwork, int rewardId) {
					ServiceLocator.getInstance().get(EventBus.class).post(4001, Integer.valueOf(rewardId));
				}
			});
			act(0.6f);
			assertTrue(free.getParent().isVisible());
			tap(free.getParent().getChildren().get(1));
			game.render();
			assertEquals(diamonds + MainGame.AD_DIAMONDS, profile.userInfo.getDiamonds());
			assertTrue(onStage("x " + MainGame.AD_DIAMONDS));
		}
	}
}
