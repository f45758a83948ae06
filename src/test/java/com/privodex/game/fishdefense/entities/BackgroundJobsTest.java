package com.privodex.game.fishdefense.entities;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.model.CatchStats;
import com.privodex.game.fishdefense.model.SceneProgress;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.ui.dialog.OfflineRecoveryPanel;

import org.junit.Test;

/**
 * What the game model does by itself over time through the profile's update (GameWorld.update
 * calls GameProfile.update every step) and the offline collection the player
 * finds on coming back.
 */
public class BackgroundJobsTest {

	@Test
	public void huntCooldownsRunDownAndAdBonusRefills() {
		isolated(HuntTimers.class);
	}

	@Test
	public void profileUploadsAndIdlesOutWithoutUi() {
		TestTables.isolated(ProfileUpkeep.class);
	}

	@Test
	public void offlineCollectionShowsOnComingBack() {
		isolated(OfflineCollection.class);
	}

	/**
	 * M7 (PlayerProgress.update, through the profile): a hunt map's cooldown counts down a second
	 * at a time to 0; an ad bonus comes back every 1202 seconds, up to 10.
	 */
	public static class HuntTimers implements Runnable {
		@Override
		public void run() {
			start();
			SceneProgress scene = profile().huntModel.getScene(1);
			assertNotNull(scene);
			loop().lock();
			try {
				scene.cooldown = 5;
				profile().huntModel.adBonus.set(9);
			} finally {
				loop().unlock();
			}
			seconds(3);
			assertEquals(2, scene.cooldown, 1);
			seconds(3);
			assertEquals(0, scene.cooldown);

			seconds(1205);
			assertEquals(10, profile().huntModel.adBonus.get());
			seconds(1205);
			assertEquals(10, profile().huntModel.adBonus.get());
		}
	}

	/**
	 * M8 (GameProfile.update) while only the host's service ticks the loop (no MainGame): game
	 * time adds up, the gift box counts down, the profile goes to the host every minute, and after
	 * 62 minutes without a UI the host hears of the idle time.
	 */
	public static class ProfileUpkeep implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			Host host = new Host();
			GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
			loop.setScreen(host);
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			assertNull(MainGame.instance);
			float gift = profile.userInfo.giftBoxTime;

			// the service's thread: ten large steps (0.4 s) a tick
			for (int i = 0; i < 150; i++) {
				loop.update(10, true);
			}
			assertEquals(60, profile.userInfo.gameTime, 0.5f);
			assertEquals(gift - 60, profile.userInfo.giftBoxTime, 0.5f);
			awaitUploads(host, 1);
			assertEquals(0, host.idleTimeouts);

			for (int i = 0; i < 150 * 61; i++) {
				loop.update(10, true);
			}
			assertEquals(1, host.idleTimeouts);
			// (an upload still running when the next minute comes skips that one)
			awaitUploads(host, 2);
		}

		private static void awaitUploads(Host host, int count) {
			long end = System.currentTimeMillis() + 10000;
			while (host.uploads.get() < count && System.currentTimeMillis() < end) {
				Thread.yield();
			}
			assertTrue(host.uploads.get() >= count);
		}
	}

	/**
	 * M12: the drops that expire uncollected are counted as lost (the profile's offline stats);
	 * back in front (MainGame.resume) the player finds the offline collection panel with them,
	 * whose buy-back gives their coin value for diamonds. Short of diamonds the buy-back button is
	 * disabled.
	 */
	public static class OfflineCollection implements Runnable {
		@Override
		public void run() {
			// the panel's whale and clyde pictures
			MainGame game = start(() -> {
				for (String name : new String[] { "whale_move", "clyde" }) {
					if (!TestTables.table("assets_resources").contains("\"animation_name\":\"" + name + "\"")) {
						addRows("assets_resources", "{\"sprite_name\":\"ic_coins\",\"animation_name\":\"" + name
								+ "\",\"resource\":\"data/texture_atlas/texture_atlas_ui.png\",\"type\":0,\"cols\":1,\"rows\":1,"
								+ "\"frame_duration\":0.1,\"play_mode\":\"LOOP\"}");
					}
				}
			});
			CatchStats stats = profile().userInfo.offlineStat;
			loop().lock();
			try {
				profile().tank.clearMagic(7001);
			} finally {
				loop().unlock();
			}
			game.pause();
			seconds(120);
			int lost = stats.lost.get(5007, 0);
			assertTrue(lost > 0);
			assertNull(showing(OfflineRecoveryPanel.class));

			// the lost silver coins are worth 80 each; from 2000 coins on they cost diamonds
			loop().lock();
			try {
				while (stats.lost.get(5007, 0) < 25) {
					stats.countLost(5007);
				}
				profile().userInfo.spendDiamonds(profile().userInfo.getDiamonds());
			} finally {
				loop().unlock();
			}
			game.resume();
			for (int i = 0; i < 10; i++) {
				render();
			}
			OfflineRecoveryPanel panel = showing(OfflineRecoveryPanel.class);
			assertNotNull(panel);
			assertTrue(hasText(panel, "x" + 25));
			assertTrue(stats.isEmpty());
			Button buyBack = (Button) okButton(panel);
			assertTrue(buyBack.isDisabled());
			int coins = profile().tank.getCoins();
			tap(buyBack);
			assertEquals(coins, profile().tank.getCoins());
			game.getDialogs().goBack();
			for (int i = 0; i < 10; i++) {
				render();
			}

			// again, with a diamond to pay
			game.pause();
			loop().lock();
			try {
				for (int i = 0; i < 25; i++) {
					stats.countLost(5007);
				}
				profile().userInfo.addDiamonds(1);
			} finally {
				loop().unlock();
			}
			game.resume();
			for (int i = 0; i < 10; i++) {
				render();
			}
			assertFalse(buyBack.isDisabled());
			coins = profile().tank.getCoins();
			tap(buyBack);
			assertEquals(coins + 25 * 80, profile().tank.getCoins());
			assertEquals(0, profile().userInfo.getDiamonds());

			// nothing counted: nothing shows
			for (int i = 0; i < 10; i++) {
				render();
			}
			game.pause();
			game.resume();
			render();
			assertNull(showing(OfflineRecoveryPanel.class));
		}
	}
}
