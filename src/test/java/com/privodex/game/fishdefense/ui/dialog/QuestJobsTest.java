package com.privodex.game.fishdefense.ui.dialog;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.model.QuestProgress;
import com.privodex.game.fishdefense.model.SkillGoal;
import com.privodex.game.fishdefense.ui2.AchievementWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Quests, achievements and the daily sign-in, each through the HUD button the player
 * taps in the running aquarium and the dialog it opens, behind the fixture's tables (see
 * GameHarness). The mystery-quest claim (F3) is ui.ShopDialogsTest.claimMysteryQuest.
 */
public class QuestJobsTest {

	@Test
	public void claimMainQuestReward() {
		isolated(ClaimMainQuest.class);
	}

	@Test
	public void skipMainQuestForDiamonds() {
		isolated(SkipMainQuest.class);
	}

	@Test
	public void claimAchievementTier() {
		isolated(ClaimAchievement.class);
	}

	@Test
	public void claimDailySignIn() {
		isolated(DailySignIn.class);
	}

	@Test
	public void seventhSignInShowsAllSevenDaysSigned() {
		isolated(SeventhSignIn.class);
	}

	/**
	 * F1. The quest button opens the quest dialog; the main quest's accept button pays nothing
	 * until the quest is done (quest 1: own 3 fish of type 100); done, it pays the coins, tank exp
	 * and item of main_quest.json and sets quest 2, telling the host (clearEvent/setEvent).
	 */
	public static class ClaimMainQuest implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
			Host host = newHost();
			GameProfile profile = profile();
			assertEquals(1, profile.userInfo.mainQuest.id);
			int coins = profile.tank.getCoins();
			int exp = profile.tank.getExp();
			int shells = profile.getItemCount(5001);

			tap(hud().questButton);
			QuestPanel quests = shown(QuestPanel.class);
			assertTrue(hasText(quests, "(2/3)"));
			tap(quests.questTracker.acceptButton);
			assertEquals(1, profile.userInfo.mainQuest.id);
			assertEquals(coins, profile.tank.getCoins());

			profile.tank.addFish(100);
			tap(quests.questTracker.acceptButton);
			assertEquals(coins + 100, profile.tank.getCoins());
			assertEquals(exp + 10, profile.tank.getExp());
			assertEquals(shells + 1, profile.getItemCount(5001));
			assertEquals(2, profile.userInfo.mainQuest.id);
			assertEquals(6, profile.userInfo.mainQuest.type);
			assertTrue(host.calls.contains("clearEvent quest_1"));
			assertTrue(host.calls.contains("setEvent quest_2 1"));
			assertTrue(onStage(format("tip_gain_coin", 100)));
			// the dialog shows the next quest (tank level 2)
			render();
			assertTrue(hasText(quests, String.format("(%d/2)", profile.tank.getLevel())));
		}
	}

	/**
	 * F2. The skip button asks for userInfo.skipCost diamonds; confirmed, it spends them,
	 * completes the quest without doing it and raises the cost by 10. Short of diamonds it
	 * changes nothing and shows "diamond not enough".
	 */
	public static class SkipMainQuest implements Runnable {
		@Override
		public void run() {
			start();
			GameProfile profile = profile();
			profile.userInfo.spendDiamonds(profile.userInfo.getDiamonds());
			profile.userInfo.addDiamonds(5);
			int coins = profile.tank.getCoins();
			assertEquals(10, profile.userInfo.skipCost.get());

			// cannot pay: 5 diamonds for a cost of 10
			tap(hud().questButton);
			QuestPanel quests = shown(QuestPanel.class);
			tap(quests.skipButton);
			SpendDiamondDialog pay = shown(SpendDiamondDialog.class);
			assertTrue(hasText(pay, " x 10"));
			tap(okButton(pay));
			assertEquals(5, profile.userInfo.getDiamonds());
			assertEquals(10, profile.userInfo.skipCost.get());
			assertEquals(1, profile.userInfo.mainQuest.id);
			ConfirmDialog notEnough = shown(ConfirmDialog.class);
			assertTrue(hasText(notEnough, text("tip_diamond_not_enough")));
			// back closes the dialogs; the quest button opens the quests again
			key(Keys.BACK);
			act(1f);
			profile.userInfo.addDiamonds(10);
			tap(hud().questButton);
			tap(shown(QuestPanel.class).skipButton);
			tap(okButton(shown(SpendDiamondDialog.class)));
			assertEquals(5, profile.userInfo.getDiamonds());
			assertEquals(20, profile.userInfo.skipCost.get());
			assertEquals(2, profile.userInfo.mainQuest.id);
			assertEquals(coins + 100, profile.tank.getCoins());
		}
	}

	/**
	 * F4. The achievement button opens the achievement dialog; a goal whose tier target is
	 * reached shows its claim button, which pays the tier's diamonds, advances the step and
	 * unlocks the goal's Play Games achievement on the host. Below the next target the button is
	 * hidden and pays nothing.
	 */
	public static class ClaimAchievement implements Runnable {
		@Override
		public void run() {
			start();
			Host host = newHost();
			GameProfile profile = profile();
			// goal 1: targets 10, 100, 1000; bonus 5, 10, 20 diamonds
			profile.tank.addAchievementProgress(1, 10);
			int diamonds = profile.userInfo.getDiamonds();

			tap(hud().achievementButton);
			AchievementDialog dialog = shown(AchievementDialog.class);
			AchievementWidget goal = find(dialog, AchievementWidget.class, w -> ((SkillGoal) w.getUserObject()).type == 1);
			TextButton claim = find(goal, TextButton.class, b -> true);
			assertTrue(claim.isVisible());
			tap(claim);
			QuestProgress progress = profile.tank.achievements.get(1);
			assertEquals(diamonds + 5, profile.userInfo.getDiamonds());
			assertEquals(1, progress.step);
			assertEquals(1, host.count("unlockAchievement ach_1"));
			assertTrue(hasText(goal, "10/100"));

			// the next tier is not reached: the button is hidden and a tap pays nothing
			assertFalse(claim.isVisible());
			tap(claim);
			assertEquals(diamonds + 5, profile.userInfo.getDiamonds());
			assertEquals(1, progress.step);
			assertEquals(1, host.count("unlockAchievement ach_1"));
		}
	}

	/**
	 * F5. The sign-in button asks the time server (Gdx.net, answered here) for today's date; the
	 * answer opens the sign-in dialog on day 1 of the streak, whose button pays day 1's reward
	 * (10 gold coins × goldRate) and records the date and streak. The same day again, the button
	 * is disabled. A failed request shows the code's own tip (tip_fetchtime_fail) and no dialog.
	 */
	public static class DailySignIn implements Runnable {
		@Override
		public void run() {
			start();
			GameProfile profile = profile();
			assertNull(profile.userInfo.lastSignIn);
			int coins = profile.tank.getCoins();
			List<String> urls = new ArrayList<String>();
			Net net = Gdx.net;
			try {
				Gdx.net = answering(urls, "2024-03-05T10:20:30+00:00", null);
				tap(hud().signinButton);
				runPosted();
				assertEquals(1, urls.size());
				assertEquals("https://www.timeapi.org/utc/now", urls.get(0));
				SignInDialog signIn = shown(SignInDialog.class);
				assertFalse(MainGame.getInstance().getTips().isHintBoxShowing());
				assertFalse(okButton(signIn).isDisabled());
				tap(okButton(signIn));
				assertEquals(coins + 10 * profile.goldRate, profile.tank.getCoins());
				assertEquals("2024-03-05", profile.userInfo.lastSignIn);
				assertEquals(1, profile.userInfo.signInDays.get());

				// the same day: nothing to claim
				act(1f);
				tap(hud().signinButton);
				runPosted();
				signIn = shown(SignInDialog.class);
				assertTrue(okButton(signIn).isDisabled());
				tap(okButton(signIn));
				assertEquals(coins + 10 * profile.goldRate, profile.tank.getCoins());
				assertEquals(1, profile.userInfo.signInDays.get());

				// the request fails: the tip, no dialog
				key(Keys.BACK);
				act(1f);
				assertNull(showing(SignInDialog.class));
				Gdx.net = answering(urls, null, new IOException("no network"));
				tap(hud().signinButton);
				runPosted();
				assertTrue(onStage(text("tip_fetchtime_fail")));
				assertFalse(MainGame.getInstance().getTips().isHintBoxShowing());
				act(0.5f);
				assertNull(showing(SignInDialog.class));
				assertEquals(3, urls.size());
			} finally {
				Gdx.net = net;
			}
		}

		/** A Net that answers each request at once with the body, or fails with the error. */
		private static Net answering(List<String> urls, String body, Throwable error) {
			Net net = mock(Net.class);
			doAnswer(call -> {
				HttpRequest request = call.getArgument(0);
				HttpResponseListener listener = call.getArgument(1);
				urls.add(request.getUrl());
				if (error != null) {
					listener.failed(error);
				} else {
					HttpResponse response = mock(HttpResponse.class);
					when(response.getResultAsString()).thenReturn(body);
					listener.handleHttpResponse(response);
				}
				return null;
			}).when(net).sendHttpRequest(any(), any());
			return net;
		}
	}

	/** F5: the day after day 6 signs day 7; the same day again, all seven days show checked. */
	public static class SeventhSignIn implements Runnable {
		@Override
		public void run() {
			start();
			GameProfile profile = profile();
			profile.userInfo.lastSignIn = "2024-03-04";
			profile.userInfo.signInDays.set(6);
			Net net = Gdx.net;
			try {
				Gdx.net = DailySignIn.answering(new ArrayList<String>(), "2024-03-05T10:20:30+00:00", null);
				tap(hud().signinButton);
				runPosted();
				tap(okButton(shown(SignInDialog.class)));
				act(1f);
				tap(hud().signinButton);
				runPosted();
				SignInDialog signIn = shown(SignInDialog.class);
				assertTrue(((Actor) field(signIn.dayCells[6], "checkIcon")).isVisible());
			} finally {
				Gdx.net = net;
			}
		}
	}
}
