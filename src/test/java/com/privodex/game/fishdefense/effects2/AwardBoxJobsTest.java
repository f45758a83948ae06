package com.privodex.game.fishdefense.effects2;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.Quest;
import com.privodex.game.fishdefense.system.game.DropGameSystem;
import com.privodex.game.fishdefense.ui.dialog.ConfirmDialog;

import org.junit.Test;

/**
 * The award box (the box BoxAwardSystem's carriers bring; a tap opens it,
 * BoxOpener case 2, and EventSpawner picks a random event) and the quest counters, in the
 * running game (GameHarness). EventSpawner picks its event from its weighted pool; a scenario
 * leaves only the event it is about in the pool.
 */
public class AwardBoxJobsTest {

	@Test
	public void awardBoxOpensIntoARandomEvent() {
		isolated(OpenBox.class);
	}

	@Test
	public void mysteryQuestOfferedByTheBoxIsAccepted() {
		isolated(MysteryQuest.class);
	}

	@Test
	public void videoOffersOfTheBoxAskTheHostForTheirVideo() {
		isolated(VideoOffer.class);
	}

	@Test
	public void dropGameOfferedByTheBoxStartsTheDropGame() {
		isolated(DropGameOffer.class);
	}

	@Test
	public void collectedCoinsAdvanceTheQuests() {
		isolated(QuestCounters.class);
	}

	/** Leaves only this event in EventSpawner's pool. */
	static void only(int event) {
		EventSpawner.weights.set(new int[] { event }, new int[] { 1 });
	}

	/** Puts an award box (what BoxAwardSystem's carriers bring) at (x, y) and lets the world take it in. */
	static Entity awardBox(float x, float y) {
		loop().lock();
		try {
			return EntityFactory.createNpc(world(), x, y);
		} finally {
			loop().unlock();
		}
	}

	/** A tap on the award box at its place; answers the box. */
	static Entity tapBox(float x, float y) {
		Entity box = awardBox(x, y);
		tick(1);
		Offset at = TypeRegistry.offsets.get(box);
		tapAt(at.offsetX, at.offsetY);
		tick(1);
		assertNull("the box is open", TypeRegistry.routes.getSafe(box));
		return box;
	}

	/**
	 * B3: the opened box (BoxOpener case 2) rolls EventSpawner's events; event 1 scatters coin and
	 * shell drops where the box was, event 4 sends the big-stuff swipe event with its banner.
	 */
	public static class OpenBox implements Runnable {
		@Override
		public void run() {
			start();
			only(1);
			int drops = TypeRegistry.dropableGroup.size();
			tapBox(400, 300);
			// at least the first of five rolls drops two items (two fish in the tank)
			assertTrue(TypeRegistry.dropableGroup.size() >= drops + 2);

			only(4);
			tapBox(800, 300);
			render();
			assertTrue(onStage(text("tip_big_stuff_swipe_hint")));
		}
	}

	/**
	 * B4: event 5 offers a mystery quest (bus event 1011, the confirm dialog); its confirm
	 * (QuestCallback) takes the next quest from the quest table into the player's quests and shows
	 * the quest tip.
	 */
	public static class MysteryQuest implements Runnable {
		@Override
		public void run() {
			start();
			profile().userInfo.myQuests.clear();
			only(5);
			tapBox(400, 300);
			render();
			render();
			ConfirmDialog offer = showing(ConfirmDialog.class);
			assertNotNull(offer);
			assertTrue(hasText(offer, text("tip_receive_quest")));
			assertEquals(0, profile().userInfo.myQuests.size);

			tap(okButton(offer));
			assertEquals(1, profile().userInfo.myQuests.size);
			Quest quest = profile().userInfo.myQuests.get(0);
			assertEquals(0, quest.progress.get());
			assertTrue(quest.target > 0);
			runPosted();
			render();
			assertTrue(findAll(stage().getRoot(), com.badlogic.gdx.scenes.scene2d.ui.Label.class,
					l -> l.getText().toString().startsWith(text("tip_gain_quest").replace("{0}", "").trim())).size() > 0);
		}
	}

	/**
	 * B5: events 6 (video bonus) and 9-12 (video buffs) offer a rewarded video when the host has an
	 * ad network that can show one (the test's own call makes one available): the confirm asks the
	 * host for the video with the event as reward id; a watched bonus video gives 3 diamonds, a
	 * watched buff video its magic. Without a video the box gives its drops instead and offers
	 * nothing.
	 */
	public static class VideoOffer implements Runnable {
		@Override
		public void run() {
			start();
			// no ad network has a video: plain drops, no offer
			only(6);
			int drops = TypeRegistry.dropableGroup.size();
			tapBox(400, 300);
			runPosted();
			render();
			assertNull(showing(ConfirmDialog.class));
			assertTrue(TypeRegistry.dropableGroup.size() >= drops + 2);

			host().adNetwork = 1;
			tapBox(600, 300);
			runPosted();
			render();
			ConfirmDialog offer = showing(ConfirmDialog.class);
			assertNotNull(offer);
			assertTrue(hasText(offer, text("tip_watch_video_bonus").replace("{0}", "3")));
			tap(okButton(offer));
			assertEquals(1, host().rewardAds.size());
			assertEquals(6, (int) host().rewardAds.get(0));
			// the watched bonus video gives the offer's 3 diamonds
			int diamonds = profile().userInfo.getDiamonds();
			bus().post(4001, Integer.valueOf(6));
			render();
			assertEquals(diamonds + 3, profile().userInfo.getDiamonds());

			// the offer closes (its fade-in and fade-out take about a second)
			for (int i = 0; i < 15; i++) {
				render();
			}
			assertNull(showing(ConfirmDialog.class));
			only(10);
			tapBox(800, 300);
			runPosted();
			render();
			offer = showing(ConfirmDialog.class);
			assertNotNull(offer);
			tap(okButton(offer));
			assertEquals(2, host().rewardAds.size());
			assertEquals(10, (int) host().rewardAds.get(1));

			// the watched video (4001 from the host) gives two minutes of double coins (7002)
			int doubleCoins = profile().tank.getTankMagic(7002);
			bus().post(4001, Integer.valueOf(10));
			render();
			assertEquals(doubleCoins + 120, profile().tank.getTankMagic(7002));
		}
	}

	/**
	 * B3 event 8: after ten minutes of play the box offers the drop game (PlayGameTipTask, the
	 * confirm dialog); its confirm (PlayGameTipCallback, 3009) starts it: FishGame shows the drop
	 * game's HUD, whose countdown starts DropGameSystem. Before ten minutes of play it offers
	 * nothing.
	 */
	public static class DropGameOffer implements Runnable {
		@Override
		public void run() {
			// the drop game's items (its HUD shows 6001-6004), as the drop-game test adds them
			MainGame game = start(() -> {
				for (int id = 6001; id <= 6005; id++) {
					addRows("items", "{\"id\":" + id + ",\"name\":\"item_drop_" + id
							+ "\",\"drawable\":\"ic_orb\",\"sprite_name\":\"food_carrot\",\"desc\":\"d\",\"sprite_width\":48,"
							+ "\"sprite_height\":48,\"item_type\":6,\"item_subtype\":0,\"sell_price\":0,\"point_1\":10,\"point_2\":50}");
				}
			});
			only(8);
			profile().userInfo.gameTime = 0;
			tapBox(400, 300);
			runPosted();
			render();
			assertNull(showing(ConfirmDialog.class));

			profile().userInfo.gameTime = 601;
			tapBox(600, 300);
			runPosted();
			render();
			ConfirmDialog offer = showing(ConfirmDialog.class);
			assertNotNull(offer);
			assertTrue(hasText(offer, text("tip_play_game").replace("{0}", text("text_drop_game"))));
			DropGameSystem drops = world().getSystem(DropGameSystem.class);
			assertTrue(drops.isDisabled());

			tap(okButton(offer));
			render();
			assertTrue(game.getWorldScene().getHud5().hasParent());
			// the countdown (3, 2, 1) starts the game
			for (int i = 0; i < 60 && drops.isDisabled(); i++) {
				render();
			}
			assertFalse(drops.isDisabled());
		}
	}

	/**
	 * M11: a collected gold coin counts for the side quests of coin type (GameProgress
	 * updateCounters) and for a coin main quest (applyProgress); a completed one lights the quest
	 * button's tip (3015).
	 */
	public static class QuestCounters implements Runnable {
		@Override
		public void run() {
			start();
			profile().userInfo.myQuests.clear();
			// quest 2: collect coins, 5 × fold 1
			Quest side = new Quest();
			side.setup(profile().quests.getMission(2), 1);
			profile().userInfo.myQuests.add(side);
			profile().userInfo.mainQuest.type = 1;
			profile().userInfo.mainQuest.target = 100;
			profile().userInfo.mainQuest.progress.set(0);

			Entity coin;
			loop().lock();
			try {
				coin = EntityFactory.createJitteredDropItem(world(), 5006, 640, 360, false);
			} finally {
				loop().unlock();
			}
			tick(1);
			tapAt(640, TypeRegistry.offsets.get(coin).offsetY);
			seconds(2);
			render();
			assertFalse(TypeRegistry.dropableGroup.contains(coin));
			assertTrue(side.progress.get() >= 10);
			assertTrue(side.isComplete());
			assertTrue(profile().userInfo.mainQuest.progress.get() >= 10);
			assertFalse(profile().userInfo.mainQuest.isCompleted());
		}
	}
}
