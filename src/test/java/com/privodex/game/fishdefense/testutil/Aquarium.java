package com.privodex.game.fishdefense.testutil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.platform.GameLoop;

import com.privodex.game.fishdefense.StreamLoader;
import com.privodex.game.fishdefense.effects2.GameHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The running aquarium for job tests: the fixture's tables, the world initialized by a first tick
 * of the game loop (as the host's thread does), and MainGame driven as the backend drives it
 * ({@code create()}, the loading event 1006, frames until the world scene is in front with its
 * HUD, dialogs and input processors). Gestures go in through the world scene's input multiplexer
 * as the backend delivers them; taps on widgets are fired at the widget as the stage fires them.
 *
 * <p>The headless backend's graphics report a 0 × 0 screen, on which no touch can be unprojected
 * into the scene, and a frame delta that depends on the wall clock. {@link #run(Class)} therefore
 * shows the game a 1280 × 720 screen (the scenes' world size, so screen and scene coordinates
 * differ only in the y direction) and frames of 0.1 s, and puts the backend's graphics back
 * afterwards. A scenario runs in a class loader of its own (see {@link TestTables#isolated}).
 */
public final class Aquarium {
	public static final int WIDTH = 1280;
	public static final int HEIGHT = 720;
	/** The frame delta the game sees. */
	public static final float FRAME = 0.1f;

	/**
	 * The host for these scenarios: a fresh install like {@link TestBridge} (no ad, nothing
	 * installed) that keeps what the game asked of it. Only a test's own call makes an ad network
	 * available ({@link #adNetwork}) or an app installed ({@link #installed}).
	 */
	public static class Host extends TestBridge {
		/** What getAdNetwork answers: 3, no network has a video. */
		public int adNetwork = 3;
		/** The package names isAppInstalled answers true for. */
		public final java.util.Set<String> installed = new java.util.HashSet<String>();
		/** The reward ids of the rewarded videos the game asked for, in order. */
		public final List<Integer> rewardAds = new ArrayList<Integer>();
		/** The notifications the game posted (their titles), in order. */
		public final List<String> notifications = new ArrayList<String>();
		public final List<Integer> scores = new ArrayList<Integer>();
		public final List<Integer> points = new ArrayList<Integer>();
		/** Profile uploads; the profile uploads on a thread of its own. */
		public final java.util.concurrent.atomic.AtomicInteger uploads = new java.util.concurrent.atomic.AtomicInteger();
		public int idleTimeouts;

		@Override public int getAdNetwork() { return adNetwork; }
		@Override public boolean isAppInstalled(String packageName) { return installed.contains(packageName); }
		@Override public void showRewardAd(int network, int rewardId) { rewardAds.add(rewardId); }
		@Override public void trackFlag(String title, String text, String ticker, boolean flag) { notifications.add(title); }
		@Override public void submitScore(int score) { scores.add(score); }
		@Override public void submitPoints(int value) { points.add(value); }
		@Override public void uploadProfile(String profileText) { uploads.incrementAndGet(); }
		@Override public void onIdleTimeout() { idleTimeouts++; }
	}

	public final Host host;
	public final MainGame game;
	public final GameLoop loop;
	public final GameProfile profile;

	private Aquarium(MainGame game) {
		this.game = game;
		this.loop = ServiceLocator.getInstance().get(GameLoop.class);
		this.profile = ServiceLocator.getInstance().get(GameProfile.class);
		this.host = (Host) loop.getScreen();
	}

	/**
	 * Runs the scenario in a class loader of its own on a 1280 × 720 screen. The test tables name
	 * i18n keys of their own that the placeholder bundle lacks, so a missing key answers
	 * "???key???" meanwhile. Both settings are put back afterwards.
	 */
	public static void run(Class<? extends Runnable> scenario) {
		boolean strict = I18NBundle.getExceptionOnMissingKey();
		Headless.start();
		Graphics graphics = Gdx.graphics;
		Graphics screen = spy(graphics);
		doReturn(WIDTH).when(screen).getWidth();
		doReturn(HEIGHT).when(screen).getHeight();
		doReturn(WIDTH).when(screen).getBackBufferWidth();
		doReturn(HEIGHT).when(screen).getBackBufferHeight();
		doReturn(FRAME).when(screen).getDeltaTime();
		I18NBundle.setExceptionOnMissingKey(false);
		Gdx.graphics = screen;
		try {
			TestTables.isolated(scenario);
		} finally {
			Gdx.graphics = graphics;
			I18NBundle.setExceptionOnMissingKey(strict);
		}
	}

	/**
	 * The fixture installed, the world initialized, MainGame created and loaded, the world scene in
	 * front. The hunt screen, built with the other scenes, shows the hunt maps 1 to 4: the test
	 * tables hold stages of map 1 only, so maps 2 to 4 get a copy of its first stage, and their
	 * thumbnails the first one's file.
	 */
	public static Aquarium open() {
		return open(() -> {
		});
	}

	/**
	 * As {@link #open()}, with {@code data} run right after the fixture's install, before anything
	 * reads the tables: it may change them for this scenario ({@link #addRows},
	 * {@link #addEduConfig}).
	 */
	public static Aquarium open(Runnable data) {
		TestTables.install();
		ServiceLocator.getInstance().get(GameLoop.class).setScreen(new Host());
		data.run();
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
		Aquarium aquarium = new Aquarium(game);
		game.getEventBus().post(1006, null);
		aquarium.renderUntil(() -> game.getWorldScene() != null && aquarium.bus().getStage() == game.getWorldScene());
		return aquarium;
	}

	/** Appends the rows (JSON objects) to the table, for this scenario. */
	public static void addRows(String table, String... rows) {
		StringBuilder out = new StringBuilder(TestTables.table(table).trim());
		out.setLength(out.length() - 1);
		for (String row : rows) {
			out.append(',').append(row);
		}
		TestTables.setTable(table, out.append(']').toString());
	}

	/**
	 * Gives the plain entity config {@code config/edu_config.json} one more category, a copy of an
	 * existing one's components, for this scenario: the stream loader answers that file with the
	 * extended text.
	 */
	public static void addEduConfig(int category, int copyOf) {
		final StreamLoader base = GameHelper.screen;
		JsonValue config;
		try (InputStream in = base.openStream("config/edu_config.json")) {
			config = new JsonReader().parse(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		JsonValue fish = config.get("fish");
		for (JsonValue entry = fish.child; entry != null; entry = entry.next) {
			if (entry.getInt("category") == copyOf) {
				JsonValue copy = new JsonReader().parse(entry.toJson(OutputType.json));
				copy.get("category").set(category, null);
				fish.addChild(copy);
				break;
			}
		}
		final byte[] text = config.toJson(OutputType.json).getBytes(StandardCharsets.UTF_8);
		GameHelper.screen = path -> "config/edu_config.json".equals(path) ? new ByteArrayInputStream(text) : base.openStream(path);
	}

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

	public EventBus bus() {
		return game.getEventBus();
	}

	public Engine world() {
		return loop.getClockHandle();
	}

	public Stage stage() {
		return bus().getStage();
	}

	/** n steps of the game loop (0.02 s each), as the activity's thread runs them. */
	public void tick(int steps) {
		loop.update(steps, false);
	}

	/** Game-loop steps for so many seconds of game time. */
	public void seconds(float seconds) {
		tick(Math.round(seconds / 0.02f));
	}

	/**
	 * Game time as the running game spends it: the loop's steps (as the activity's thread runs
	 * them) with a frame drawn every 0.1 s (the frame runs the render-side modules such as the
	 * batch-collect bonus).
	 */
	public void play(float seconds) {
		for (float t = 0; t < seconds; t += FRAME) {
			tick(5);
			render();
		}
	}

	/** One frame: the bus's events, the queued tasks, the stage acted (0.1 s) and drawn. */
	public void render() {
		game.render();
	}

	/** Frames (and a loop step each) until the condition holds, at most 600 frames. */
	public void renderUntil(BooleanSupplier condition) {
		for (int i = 0; i < 600; i++) {
			game.render();
			if (condition.getAsBoolean()) {
				return;
			}
			tick(1);
		}
		fail("the condition did not come true within 600 frames");
	}

	/**
	 * Waits until the tasks posted so far with Gdx.app.postRunnable have run: the headless backend
	 * runs them in order on its own thread between its frames.
	 */
	public void runPosted() {
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		Gdx.app.postRunnable(done::countDown);
		try {
			assertTrue("the posted tasks did not run", done.await(10, java.util.concurrent.TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Puts an award box (what BoxAwardSystem's carriers bring) at (x, y) and lets the world take it in. */
	public Entity awardBox(float x, float y) {
		loop.lock();
		try {
			return com.privodex.game.fishdefense.entities.EntityFactory.createNpc(world(), x, y);
		} finally {
			loop.unlock();
		}
	}

	// ------------------------------------------------------------------ gestures on the world scene

	/** A finger down at scene point (x, y) (screen y runs downwards). */
	public void touchDown(float x, float y) {
		game.getWorldScene().getInputMultiplexer().touchDown((int) x, (int) (HEIGHT - y), 0, Buttons.LEFT);
	}

	public void touchDragged(float x, float y) {
		game.getWorldScene().getInputMultiplexer().touchDragged((int) x, (int) (HEIGHT - y), 0);
	}

	public void touchUp(float x, float y) {
		game.getWorldScene().getInputMultiplexer().touchUp((int) x, (int) (HEIGHT - y), 0, Buttons.LEFT);
	}

	/** A tap on the water at scene point (x, y). */
	public void tapAt(float x, float y) {
		touchDown(x, y);
		touchUp(x, y);
	}

	// ------------------------------------------------------------------ widgets

	/**
	 * A tap on a widget as the backend delivers one: touchDown and touchUp at the widget's centre,
	 * in screen coordinates, into the widget's stage, which hits the actor there and keeps its touch
	 * focus until the touch is up.
	 */
	public void tap(Actor actor) {
		assertNotNull(actor);
		Stage stage = actor.getStage();
		assertNotNull("tap on an actor off the stage: " + actor, stage);
		validate(stage.getRoot());
		assertTrue("tap on an actor without size: " + actor, actor.getWidth() > 0 && actor.getHeight() > 0);
		// the centre of the widget, or of a part of it that takes touches (a table passes touches
		// to its children only)
		for (Actor part : findAll(actor, Actor.class, p -> p.getWidth() > 0 && p.getHeight() > 0)) {
			Vector2 point = part.localToStageCoordinates(new Vector2(part.getWidth() / 2, part.getHeight() / 2));
			Actor hit = stage.hit(point.x, point.y, true);
			if (hit != null && hit.isDescendantOf(actor)) {
				Vector2 at = stage.stageToScreenCoordinates(point);
				stage.touchDown((int) at.x, (int) at.y, 0, Buttons.LEFT);
				stage.touchUp((int) at.x, (int) at.y, 0, Buttons.LEFT);
				return;
			}
		}
		fail("no point of " + actor + " takes a touch");
	}

	private static void validate(Actor actor) {
		if (actor instanceof Layout) {
			((Layout) actor).validate();
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				validate(child);
			}
		}
	}

	/** The actors of the type under root (root included) that match, in tree order. */
	public static <T extends Actor> List<T> findAll(Actor root, Class<T> type, Predicate<T> test) {
		List<T> out = new ArrayList<T>();
		collect(root, type, test, out);
		return out;
	}

	private static <T extends Actor> void collect(Actor actor, Class<T> type, Predicate<T> test, List<T> out) {
		if (type.isInstance(actor) && test.test(type.cast(actor))) {
			out.add(type.cast(actor));
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				collect(child, type, test, out);
			}
		}
	}

	/** The one actor of the type on the bus's stage that matches, or null. */
	public <T extends Actor> T shown(Class<T> type) {
		List<T> all = findAll(stage().getRoot(), type, a -> a.getStage() != null);
		return all.isEmpty() ? null : all.get(0);
	}

	/** The dialog's confirm ("ok") button, which GameDialog keeps in a protected field. */
	public static Actor okButton(Actor dialog) {
		return button(dialog, "okButton");
	}

	/** The dialog's cancel button, which GameDialog keeps in a protected field. */
	public static Actor cancelButton(Actor dialog) {
		return button(dialog, "cancelButton");
	}

	private static Actor button(Actor dialog, String name) {
		try {
			java.lang.reflect.Field field = com.privodex.game.fishdefense.ui.GameDialog.class.getDeclaredField(name);
			field.setAccessible(true);
			return (Actor) field.get(dialog);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean hasText(Actor root, String text) {
		return !findAll(root, Label.class, l -> l.getText().toString().equals(text)).isEmpty();
	}

	public static String text(String key) {
		return ServiceLocator.getInstance().get(Localizer.class).getText(key);
	}
}
