package com.privodex.game.fishdefense.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.common.gdx.scene.SceneStage;
import com.common.gdx.scene.transition.TransitionStage;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.stage.LoadingScene;
import com.privodex.game.fishdefense.stage.LogoScene;
import com.privodex.game.fishdefense.testutil.TestTables;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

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

	/**
	 * Runs the scenario in its own class loader. The test tables name i18n keys of their own
	 * (fish_name_100, achievement_1, ...) that the shipped placeholder bundle does not hold (the
	 * real names come with the hidden tables), so a missing key answers "???key???" meanwhile
	 * instead of throwing; the setting is put back afterwards.
	 */
	private static void isolated(Class<? extends Runnable> scenario) {
		boolean strict = I18NBundle.getExceptionOnMissingKey();
		I18NBundle.setExceptionOnMissingKey(false);
		try {
			TestTables.isolated(scenario);
		} finally {
			I18NBundle.setExceptionOnMissingKey(strict);
		}
	}

	/** create → logo; 1006 → loading; loaded (1029) → HUD, dialogs, world scenes, world shown. */
	public static class StartScenario implements Runnable {
		@Override
		public void run() {
			MainGame game = start();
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
			SceneStage front = renderUntil(game, game::getWorldScene);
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
			MainGame game = start();
			EventBus bus = game.getEventBus();
			bus.post(1006, null);
			game.render();
			renderUntil(game, game::getWorldScene);

			bus.post(1007, null);
			game.render();
			// the mission map comes in through a transition
			assertTrue(bus.getStage() instanceof TransitionStage);
			renderUntil(game, () -> game.missionScene);
			assertFalse(game.isWorldVisible());

			bus.post(1028, null);
			renderUntil(game, () -> game.adventureScene);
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
			renderUntil(game, game::getWorldScene);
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
	 * The fixture, the world initialized by a first tick of the loop (as the host's thread does
	 * before the assets are loaded), and MainGame created.
	 *
	 * <p>The hunt screen (HuntMissionPanel) shows the hunt maps 1 to 4, each with its stages and
	 * its thumbnail {@code data/textures/hunt_thumb<map>.png}. The test tables hold stages of map 1
	 * only, so maps 2 to 4 get a stage each here; the placeholder assets hold only the first
	 * thumbnail, so the asset manager loads the first one's file under the others' names.
	 */
	static MainGame start() {
		TestTables.install();
		TestTables.setTable("hunt_map", huntMaps(TestTables.table("hunt_map")));
		GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
		loop.update(1, false);
		MainGame game = new MainGame(loop);
		game.create();
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		for (int map = 2; map <= 4; map++) {
			String path = "data/textures/hunt_thumb" + map + ".png";
			if (!Gdx.files.internal(path).exists()) {
				assets.setLoader(Texture.class, path, new TextureLoader(name -> Gdx.files.internal("data/textures/hunt_thumb1.png")));
			}
		}
		return game;
	}

	/** The hunt_map table with one stage of each map 2 to 4 added (a copy of map 1's first). */
	private static String huntMaps(String json) {
		JsonValue stages = new JsonReader().parse(json);
		JsonValue first = stages.child;
		StringBuilder out = new StringBuilder(json.trim());
		out.setLength(out.length() - 1);
		for (int map = 2; map <= 4; map++) {
			boolean present = false;
			for (JsonValue stage = stages.child; stage != null; stage = stage.next) {
				present |= stage.getInt("scene") == map;
			}
			if (present) {
				continue;
			}
			JsonValue stage = new JsonReader().parse(first.toJson(OutputType.json));
			stage.get("id").set(map * 10 + 1, null);
			stage.get("scene").set(map, null);
			stage.get("scene_name").set("hunt_scene_" + map);
			stage.get("level_name").set("hunt_level_" + (map * 10 + 1));
			stage.get("next").set("[]");
			out.append(',').append(stage.toJson(OutputType.json));
		}
		return out.append(']').toString();
	}

	/**
	 * Renders frames until the scene {@code expected} answers is the bus's stage (a transition
	 * has ended), at most for a minute; answers the bus's stage.
	 */
	static SceneStage renderUntil(MainGame game, Supplier<SceneStage> expected) {
		EventBus bus = game.getEventBus();
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			game.render();
			SceneStage want = expected.get();
			if (want != null && bus.getStage() == want) {
				return want;
			}
		}
		fail("not shown within a minute; the bus's stage is " + bus.getStage());
		return null;
	}
}
