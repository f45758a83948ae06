package com.privodex.game.fishdefense.stage;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.hud.GameContext;
import com.privodex.game.fishdefense.testutil.TestBridge;

import org.junit.Test;

/**
 * The promotion mini-game: the HUD's promote button opens it (HudManager.showOverlay:
 * GameContext with the PromotePanel and its Spine hero), a round is played by taps, and the hits
 * are paid in diamonds.
 */
public class PromoteJobsTest {

	@Test
	public void promoteGamePlayedForDiamonds() {
		isolated(PlayPromote.class);
	}

	@Test
	public void promoteRoundUsesOneTrial() {
		isolated(OneTrial.class);
	}

	/** K1: a whole round uses one trial, and its end shows the trials left. */
	public static class OneTrial implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = profile();
			profile.userInfo.addChallengeScore(60);
			Actor button = null;
			for (int i = 0; i < 4 && button == null; i++) {
				act(0.6f);
				button = field(game.getWorldScene().getHud2(), "promoteButton");
			}
			tap(button);
			Actor panel = field(find(stage().getRoot(), GameContext.class, c -> true), "pager");
			int trials = profile.promoteCount;
			tap(field(panel, "playButton"));
			for (int i = 0; i < 400 && (Boolean) field(panel, "running"); i++) {
				act(0.1f);
			}
			assertFalse((Boolean) field(panel, "running"));
			assertEquals(trials - 1, profile.promoteCount);
			assertTrue(hasText(panel, "text trial remain " + (trials - 1)));
		}
	}

	/**
	 * K1: with trials left, a challenge score above 50 and the promoted app not installed, the HUD
	 * shows the promote button; it opens the mini-game; play starts a round (a trial used); taps
	 * shoot; when the round's time is up the hits are paid in diamonds (at most 20); download
	 * opens the promoted app's store page on the host and leaves the game.
	 */
	public static class PlayPromote implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			GameProfile profile = profile();
			final String[] page = new String[1];
			loop().setScreen(new TestBridge() {
				@Override
				public void openAppPage(String packageName) {
					page[0] = packageName;
				}
			});
			profile.userInfo.addChallengeScore(60);
			Actor button = null;
			for (int i = 0; i < 4 && button == null; i++) {
				act(0.6f);
				button = field(game.getWorldScene().getHud2(), "promoteButton");
			}
			assertNotNull(button);
			tap(button);
			GameContext context = find(stage().getRoot(), GameContext.class, c -> true);
			Actor panel = field(context, "pager");
			int trials = profile.promoteCount;
			int diamonds = profile.userInfo.getDiamonds();

			tap(field(panel, "playButton"));
			assertTrue((Boolean) field(panel, "running"));
			assertEquals(trials - 1, profile.promoteCount);
			for (int i = 0; i < 400 && (Boolean) field(panel, "running"); i++) {
				tap(context);
				act(0.1f);
			}
			assertFalse((Boolean) field(panel, "running"));
			int hits = field(panel, "hits");
			assertTrue(hits > 0);
			assertTrue(((Actor) field(panel, "downloadButton")).isVisible());
			assertEquals(diamonds + Math.min(20, hits), profile.userInfo.getDiamonds());

			// download opens the store page and, the round being over, leaves the game
			tap(field(panel, "downloadButton"));
			assertNotNull(page[0]);
			assertFalse(context.hasParent());
		}
	}
}
