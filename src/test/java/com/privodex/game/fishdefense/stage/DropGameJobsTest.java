package com.privodex.game.fishdefense.stage;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.ComboTracker;
import com.privodex.game.fishdefense.system.game.DropGameSystem;
import com.privodex.game.fishdefense.system.game.GameControllerSystem;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.ui.dialog.ConfirmDialog;
import com.privodex.game.fishdefense.ui.dialog.RewardResultDialog;

import org.junit.Test;

/**
 * The drop game: offered by the award box's play-time tip, played in the world scene
 * with GameHud5 and DropGameSystem, the falling items caught by taps through the game's drop-game
 * controller, and paid by the result dialog.
 */
public class DropGameJobsTest {

	/**
	 * The drop-game controller takes screen coordinates and unprojects them with the world
	 * scene's camera, so the scenario needs a screen (GameHarness.isolated fakes one).
	 */
	@Test
	public void dropGamePlayedAndPaid() {
		isolated(PlayDropGame.class);
	}

	/**
	 * J1: the play-time tip's confirm (3009) starts the drop game: GameHud5 counts down, then
	 * DropGameSystem drops items for the level's game time; each item tapped is scored by the
	 * combo tracker (point_1, growing while the same item repeats); when the time is up and the
	 * field is empty (3011) the result dialog pays the total score in coins and the aquarium
	 * returns.
	 */
	public static class PlayDropGame implements Runnable {
		@Override
		public void run() {
			MainGame game = start(() -> {
				StringBuilder items = new StringBuilder(TestTables.table("items").trim());
				items.setLength(items.length() - 1);
				for (int id = 6001; id <= 6005; id++) {
					items.append(",{\"id\":").append(id).append(",\"name\":\"item_drop_").append(id)
							.append("\",\"drawable\":\"ic_orb\",\"sprite_name\":\"food_carrot\",\"desc\":\"d\",\"sprite_width\":48,")
							.append("\"sprite_height\":48,\"item_type\":6,\"item_subtype\":0,\"sell_price\":0,\"point_1\":10,\"point_2\":50}");
				}
				TestTables.setTable("items", items.append(']').toString());
			});
			GameProfile profile = profile();
			int coins = profile.tank.getCoins();
			ComboTracker tracker = ServiceLocator.getInstance().get(ComboTracker.class);
			DropGameSystem drops = loop().getClockHandle().getSystem(DropGameSystem.class);

			offer(game);
			tap(okButton(shown(ConfirmDialog.class)));
			game.render();
			assertTrue(game.getWorldScene().getHud5().hasParent());
			assertTrue(drops.isDisabled());
			// the countdown (3, 2, 1) starts the game
			for (int i = 0; i < 40 && drops.isDisabled(); i++) {
				act(0.5f);
			}
			assertFalse(drops.isDisabled());

			game.resize(1280, 720);
			GameControllerSystem controller = game.getGameController();
			int caught = 0;
			for (int i = 0; i < 400 && showing(RewardResultDialog.class) == null; i++) {
				tick(5);
				render();
				for (int d = TypeRegistry.gameDoGroup.size() - 1; d >= 0; d--) {
					Offset item = TypeRegistry.offsets.get(TypeRegistry.gameDoGroup.get(d));
					if (item.offsetY < 600) {
						Vector3 screen = game.getCamera().project(new Vector3(item.offsetX, item.offsetY, 0));
						int x = (int) screen.x;
						int y = Gdx.graphics.getHeight() - (int) screen.y;
						controller.touchDown(x, y, 0, 0);
						controller.touchUp(x, y, 0, 0);
						caught++;
					}
				}
			}
			RewardResultDialog result = shown(RewardResultDialog.class);
			assertTrue(caught > 0);
			assertTrue(tracker.totalScore > 0);
			assertTrue(hasText(result, String.valueOf(tracker.totalScore)));
			// the aquarium keeps earning meanwhile, so the coins grew by at least the paid score
			assertTrue(profile.tank.getCoins() >= coins + tracker.totalScore);
			assertEquals(tracker.totalScore, profile.userInfo.maxDropGameScore);
			assertFalse(game.getWorldScene().getHud5().hasParent());
		}

		/** The award box's play-time tip (EventSpawner's PlayGameTipTask) offering the game. */
		private static void offer(MainGame game) {
			try {
				Class<?> task = Class.forName("com.privodex.game.fishdefense.effects2.PlayGameTipTask", true,
						Thread.currentThread().getContextClassLoader());
				java.lang.reflect.Constructor<?> make = task.getDeclaredConstructor();
				make.setAccessible(true);
				((Runnable) make.newInstance()).run();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
