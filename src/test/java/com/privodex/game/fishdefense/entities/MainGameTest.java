package com.privodex.game.fishdefense.entities;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.common.gdx.scene.SceneStage;
import com.common.gdx.scene.transition.TransitionStage;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.ecs.Entity;
import com.privodex.game.fishdefense.behavior.WaitState;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.hud.TalkDialog;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.stage.AquariumJobsTest;
import com.privodex.game.fishdefense.stage.LoadingScene;
import com.privodex.game.fishdefense.stage.LogoScene;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.ui.dialog.QuestPanel;
import com.privodex.game.fishdefense.ui2.FoodButton;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * The game's start and its screen switches on libGDX's headless backend (GL stand-in, mock audio)
 * with the test tables. MainGame is driven as the backend would drive it: {@code create()} once,
 * then {@code render()} per frame, which delivers the bus's events and acts the stage in front
 * with the frame's delta. A switch between two shown scenes goes through a one-second transition
 * stage, so a scenario renders frames until the transition has handed the bus the new scene.
 * Each scenario runs in a class loader of its own (see TestTables): a new service locator, a
 * new game loop and a new MainGame.instance.
 */
public class MainGameTest {

	@Test
	public void startBuildsTheScenesInOrder() {
		isolated(StartScenario.class);
	}

	@Test
	public void screenSwitchEventsShowTheirScreens() {
		isolated(SwitchScenario.class);
	}

	@Test
	public void newProfileGetsTheFirstConversation() {
		isolated(FirstConversation.class);
	}

	/** create → logo; 1006 → loading; loaded (1029) → HUD, dialogs, world scenes, world shown. */
	public static class StartScenario implements Runnable {
		@Override
		public void run() {
			MainGame game = createGame(() -> {
			});
			EventBus bus = game.getEventBus();

			// create(): the splash is the bus's stage, nothing else is built yet
			assertSame(game, MainGame.getInstance());
			assertTrue(MainGame.isGameRunning());
			assertTrue(game.logoScene instanceof LogoScene);
			assertSame(game.logoScene, bus.getStage());
			assertNull(game.loadingScene);
			assertNull(game.getWorldScene());
			assertNull(game.getTips());
			assertNull(game.getDialogs());

			// 1006: the loading scene is built and shown
			bus.post(1006, null);
			game.render();
			assertTrue(game.loadingScene instanceof LoadingScene);
			assertSame(game.loadingScene, bus.getStage());
			assertNull(game.getWorldScene());

			// The loading scene loads the assets frame by frame, then posts 1029 with the world
			// scene as payload: MainGame builds the HUD, the dialogs and the world scenes.
			SceneStage front = renderUntil(game::getWorldScene);
			assertNotNull(game.getTips());
			assertNotNull(game.getDialogs());
			assertNotNull(game.getWorldScene());
			assertNotNull(game.getDungeonScene());
			assertNotNull(game.getAdventureScene());
			assertNotNull(game.missionScene);
			assertNotNull(game.adventureScene);
			assertTrue(ServiceLocator.getInstance().get(GameAssets.class).getLabelStyle() != null);
			// initGameSystems handed the render systems the game
			assertFalse(game.getInitializables().isEmpty());
			assertSame(game, game.initGameSystems());
			// the payload showed the world scene
			assertSame(game.getWorldScene(), front);
			assertTrue(game.isWorldVisible());

			// a second 1029 builds nothing new
			Object world = game.getWorldScene();
			Object tips = game.getTips();
			bus.post(1029, null);
			game.render();
			assertSame(world, game.getWorldScene());
			assertSame(tips, game.getTips());
			assertSame(world, bus.getStage());
		}
	}

	/** 1007 → mission map (MainStage), 1028 → MissionScreen, 1021 → world scene + payload. */
	public static class SwitchScenario implements Runnable {
		@Override
		public void run() {
			MainGame game = createGame(() -> {
			});
			EventBus bus = game.getEventBus();
			bus.post(1006, null);
			game.render();
			renderUntil(game::getWorldScene);

			bus.post(1007, null);
			game.render();
			// the mission map comes in through a transition
			assertTrue(bus.getStage() instanceof TransitionStage);
			renderUntil(() -> game.missionScene);
			assertFalse(game.isWorldVisible());

			bus.post(1028, null);
			renderUntil(() -> game.adventureScene);
			assertFalse(game.isWorldVisible());

			final AtomicInteger ran = new AtomicInteger();
			bus.post(1021, new Runnable() {
				@Override
				public void run() {
					ran.incrementAndGet();
				}
			});
			game.render();
			assertEquals(1, ran.get());
			renderUntil(game::getWorldScene);
			assertEquals(1, ran.get());
			assertTrue(game.isWorldVisible());

			// the same switch again: the scene stays, no transition, the payload runs again
			bus.post(1021, (Runnable) ran::incrementAndGet);
			game.render();
			assertSame(game.getWorldScene(), bus.getStage());
			assertEquals(2, ran.get());
		}
	}

	/**
	 * A new profile: once the aquarium is in front its first conversation (1001) shows
	 * (TutorialStepTask, flag 1); a tap moves on a line once its 3 s are over; its end posts 1026,
	 * whose task points the hand at the feed button (slot 1). A finger under the hand opens the food
	 * bar, whose hand lies on the first food; quest 1's claim and conversation 1002 start the drag
	 * step (slot 5): the focus fish and its partner wait, the hand loops between them, and a drag
	 * through the hand's spot links them, which ends the step and hides the hand.
	 */
	public static class FirstConversation implements Runnable {
		@Override
		public void run() {
			MainGame game = start(AquariumJobsTest::foods);
			TalkDialog talk = showing(TalkDialog.class);
			assertTrue(onStage(text("talk_1001_1")));
			assertEquals(1, profile().userInfo.flags & 1);
			act(3.1f);
			tap(talk.getChildren().first());
			assertTrue(onStage(text("talk_1001_2")));
			tap(talk.getChildren().first());
			assertNull(talk.getStage());
			game.render();
			assertTrue(GameFlags.isSlot(1));
			assertTrue(game.getTips().isHighlightShowing());
			assertEquals(new Rectangle(1168, 218, 92, 92), field(game.getTips().getHighlight(), "hitArea"));

			// a finger under the hand: the feed button opens the food bar, whose hand lies on the first food
			tap(underHand(game));
			act(0.5f);
			Actor food = underHand(game);
			while (!(food instanceof FoodButton))
				food = food.getParent();
			assertEquals(4001, ((Item) food.getUserObject()).id);

			// quest 1 done (3 fish of type 100): its claim shows conversation 1002 (no lines in the
			// test tables), whose end starts the drag step
			profile().tank.addFish(100);
			tap(hud().questButton);
			tap(shown(QuestPanel.class).questTracker.acceptButton);
			// the two fish of type 100 swim 300 apart
			for (int i = 0; i < 2; i++) {
				Offset at = TypeRegistry.offsets.get(TypeRegistry.eduFishGroup.get(i));
				at.offsetX = 400 + 300 * i;
				at.offsetY = 300;
			}
			render();
			assertTrue(GameFlags.isSlot(5));
			Entity fish = GlobalState.fishTexture;
			Entity partner = TypeRegistry.eduFishGroup.get(TypeRegistry.eduFishGroup.get(0) == fish ? 1 : 0);
			for (Entity waiting : new Entity[] { fish, partner })
				assertTrue(TypeRegistry.stateStacks.get(waiting).contains(WaitState.stateId));
			assertTrue(game.getTips().isHighlightShowing());
			// a drag through the hand's spot, from the fish onto its partner
			Offset dragged = TypeRegistry.offsets.get(fish);
			float fromX = dragged.offsetX, toX = TypeRegistry.offsets.get(partner).offsetX;
			touchDown(fromX, 300);
			for (int step = 1; step <= 10; step++)
				touchDragged(fromX + (toX - fromX) * step / 10, 300);
			tickUntil(5, () -> Math.abs(dragged.offsetX - toX) < 100);
			touchUp(toX, 300);
			tick(2);
			assertFalse(GameFlags.isSlot(5));
			assertFalse(game.getTips().isHighlightShowing());
		}

		/** The actor that a finger at the centre of the hand's spot touches (the stage's hit test). */
		private static Actor underHand(MainGame game) {
			Vector2 at = ((Rectangle) field(game.getTips().getHighlight(), "hitArea")).getCenter(new Vector2());
			return stage().hit(at.x, at.y, true);
		}
	}
}
