package com.privodex.game.fishdefense.effects2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.Quest;
import com.privodex.game.fishdefense.system.game.DropGameSystem;
import com.privodex.game.fishdefense.testutil.Aquarium;
import com.privodex.game.fishdefense.ui.dialog.ConfirmDialog;

import org.junit.Test;

/**
 * The award box of jobs.md §B3-B5 (the box BoxAwardSystem's carriers bring; a tap opens it,
 * BoxOpener case 2, and EventSpawner picks a random event) and the quest counters (§M11), in the
 * running game ({@link Aquarium}). EventSpawner picks its event from its weighted pool; a scenario
 * leaves only the event it is about in the pool.
 */
public class AwardBoxJobsTest {

	@Test
	public void awardBoxOpensIntoARandomEvent() {
		Aquarium.run(OpenBox.class);
	}

	@Test
	public void mysteryQuestOfferedByTheBoxIsAccepted() {
		Aquarium.run(MysteryQuest.class);
	}

	@Test
	public void videoOffersOfTheBoxAskTheHostForTheirVideo() {
		Aquarium.run(VideoOffer.class);
	}

	@Test
	public void dropGameOfferedByTheBoxStartsTheDropGame() {
		Aquarium.run(DropGameOffer.class);
	}

	@Test
	public void collectedCoinsAdvanceTheQuests() {
		Aquarium.run(QuestCounters.class);
	}

	/** Leaves only this event in EventSpawner's pool. */
	static void only(int event) {
		EventSpawner.weights.set(new int[] { event }, new int[] { 1 });
	}

	/** A tap on the award box at its place; answers the box. */
	static Entity tapBox(Aquarium a, float x, float y) {
		Entity box = a.awardBox(x, y);
		a.tick(1);
		Offset at = TypeRegistry.offsets.get(box);
		a.tapAt(at.offsetX, at.offsetY);
		a.tick(1);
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
			Aquarium a = Aquarium.open();
			only(1);
			int drops = TypeRegistry.dropableGroup.size();
			tapBox(a, 400, 300);
			// at least the first of five rolls drops two items (two fish in the tank)
			assertTrue(TypeRegistry.dropableGroup.size() >= drops + 2);

			only(4);
			tapBox(a, 800, 300);
			a.render();
			assertTrue(Aquarium.hasText(a.stage().getRoot(), Aquarium.text("tip_big_stuff_swipe_hint")));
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
			Aquarium a = Aquarium.open();
			a.profile.userInfo.myQuests.clear();
			only(5);
			tapBox(a, 400, 300);
			a.render();
			a.render();
			ConfirmDialog offer = a.shown(ConfirmDialog.class);
			assertNotNull(offer);
			assertTrue(Aquarium.hasText(offer, Aquarium.text("tip_receive_quest")));
			assertEquals(0, a.profile.userInfo.myQuests.size);

			a.tap(Aquarium.okButton(offer));
			assertEquals(1, a.profile.userInfo.myQuests.size);
			Quest quest = a.profile.userInfo.myQuests.get(0);
			assertEquals(0, quest.progress.get());
			assertTrue(quest.target > 0);
			a.runPosted();
			a.render();
			assertTrue(Aquarium.findAll(a.stage().getRoot(), com.badlogic.gdx.scenes.scene2d.ui.Label.class,
					l -> l.getText().toString().startsWith(Aquarium.text("tip_gain_quest").replace("{0}", "").trim())).size() > 0);
		}
	}

	/**
	 * B5: events 6 (video bonus) and 9-12 (video buffs) offer a rewarded video when the host has an
	 * ad network that can show one (the test's own call makes one available): the confirm asks the
	 * host for the video with the event as reward id. Without a video the box gives its drops
	 * instead and offers nothing. (What the video then gives is not in the tree: see the report.)
	 */
	public static class VideoOffer implements Runnable {
		@Override
		public void run() {
			Aquarium a = Aquarium.open();
			// no ad network has a video: plain drops, no offer
			only(6);
			int drops = TypeRegistry.dropableGroup.size();
			tapBox(a, 400, 300);
			a.runPosted();
			a.render();
			assertNull(a.shown(ConfirmDialog.class));
			assertTrue(TypeRegistry.dropableGroup.size() >= drops + 2);

			a.host.adNetwork = 1;
			tapBox(a, 600, 300);
			a.runPosted();
			a.render();
			ConfirmDialog offer = a.shown(ConfirmDialog.class);
			assertNotNull(offer);
			assertTrue(Aquarium.hasText(offer, Aquarium.text("tip_watch_video_bonus").replace("{0}", "3")));
			a.tap(Aquarium.okButton(offer));
			assertEquals(1, a.host.rewardAds.size());
			assertEquals(6, (int) a.host.rewardAds.get(0));

			// the offer closes (its fade-in and fade-out take about a second)
			for (int i = 0; i < 15; i++) {
				a.render();
			}
			assertNull(a.shown(ConfirmDialog.class));
			only(10);
			tapBox(a, 800, 300);
			a.runPosted();
			a.render();
			offer = a.shown(ConfirmDialog.class);
			assertNotNull(offer);
			a.tap(Aquarium.okButton(offer));
			assertEquals(2, a.host.rewardAds.size());
			assertEquals(10, (int) a.host.rewardAds.get(1));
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
			Aquarium a = Aquarium.open(() -> {
				for (int id = 6001; id <= 6005; id++) {
					Aquarium.addRows("items", "{\"id\":" + id + ",\"name\":\"item_drop_" + id
							+ "\",\"drawable\":\"ic_orb\",\"sprite_name\":\"food_carrot\",\"desc\":\"d\",\"sprite_width\":48,"
							+ "\"sprite_height\":48,\"item_type\":6,\"item_subtype\":0,\"sell_price\":0,\"point_1\":10,\"point_2\":50}");
				}
			});
			only(8);
			a.profile.userInfo.gameTime = 0;
			tapBox(a, 400, 300);
			a.runPosted();
			a.render();
			assertNull(a.shown(ConfirmDialog.class));

			a.profile.userInfo.gameTime = 601;
			tapBox(a, 600, 300);
			a.runPosted();
			a.render();
			ConfirmDialog offer = a.shown(ConfirmDialog.class);
			assertNotNull(offer);
			assertTrue(Aquarium.hasText(offer, Aquarium.text("tip_play_game").replace("{0}", Aquarium.text("text_drop_game"))));
			DropGameSystem drops = a.world().getSystem(DropGameSystem.class);
			assertTrue(drops.isDisabled());

			a.tap(Aquarium.okButton(offer));
			a.render();
			assertTrue(a.game.getWorldScene().getHud5().hasParent());
			// the countdown (3, 2, 1) starts the game
			for (int i = 0; i < 60 && drops.isDisabled(); i++) {
				a.render();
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
			Aquarium a = Aquarium.open();
			a.profile.userInfo.myQuests.clear();
			// quest 2: collect coins, 5 × fold 1
			Quest side = new Quest();
			side.setup(a.profile.quests.getMission(2), 1);
			a.profile.userInfo.myQuests.add(side);
			a.profile.userInfo.mainQuest.type = 1;
			a.profile.userInfo.mainQuest.target = 100;
			a.profile.userInfo.mainQuest.progress.set(0);

			Entity coin;
			a.loop.lock();
			try {
				coin = EntityFactory.createJitteredDropItem(a.world(), 5006, 640, 360, false);
			} finally {
				a.loop.unlock();
			}
			a.tick(1);
			a.tapAt(640, TypeRegistry.offsets.get(coin).offsetY);
			a.seconds(2);
			a.render();
			assertFalse(TypeRegistry.dropableGroup.contains(coin));
			assertTrue(side.progress.get() >= 10);
			assertTrue(side.isComplete());
			assertTrue(a.profile.userInfo.mainQuest.progress.get() >= 10);
			assertFalse(a.profile.userInfo.mainQuest.isCompleted());
		}
	}
}
