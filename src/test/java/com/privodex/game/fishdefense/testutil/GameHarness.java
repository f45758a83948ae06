package com.privodex.game.fishdefense.testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.common.gdx.scene.SceneStage;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.ecs.Engine;
import com.privodex.game.fishdefense.StreamLoader;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.events2.HudManager;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.hud.GameHud2;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.text.GameSave;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui.TabPanel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The one harness of the tests that run the real game: MainGame driven as the backend drives it
 * ({@code create()}, then {@code render()} per frame) on libGDX's headless backend with the test
 * tables, the game loop stepped by the test as the host's thread steps it, and the player's input
 * delivered as the stage and the world scene's input processors receive it.
 *
 * <ul>
 * <li>{@link #isolated}: a scenario in a class loader of its own, on a 1280 × 720 screen with
 * frames of 0.1 s, missing i18n keys answering "???key???".</li>
 * <li>{@link #start}: MainGame loaded until the world scene (the aquarium) is in front;
 * {@link #createGame} only created; {@link #openDialogs} only the HUD and dialog managers.</li>
 * <li>{@link #render}, {@link #tick}, {@link #seconds}, {@link #play}, {@link #act},
 * {@link #renderUntil}, {@link #tickUntil}, {@link #runPosted}: time.</li>
 * <li>{@link #tap}, {@link #tapAt}, {@link #touchDown}..., {@link #key}: input;
 * {@link #shown}, {@link #showing}, {@link #find}, {@link #findAll}, {@link #hasText}: widgets.</li>
 * <li>{@link Host}: the recording host (a fresh install, see {@link TestBridge}).</li>
 * </ul>
 */
public final class GameHarness {
	private static final int WIDTH = 1280;
	private static final int HEIGHT = 720;
	/** The frame delta the game sees. */
	private static final float FRAME = 0.1f;

	private GameHarness() {
	}

	/**
	 * The host for these scenarios: a fresh install like {@link TestBridge} (no ad, nothing
	 * installed) that records what the game asks of it. Only a test's own call makes an ad network
	 * available ({@link #adNetwork}) or an app installed ({@link #installed}).
	 */
	public static class Host extends TestBridge {
		/** What getAdNetwork answers: 3, no network has a video. */
		public int adNetwork = 3;
		/** The package names isAppInstalled answers true for. */
		public final Set<String> installed = new HashSet<String>();
		/** What getSaveData answers: the seven daily backup slots. */
		public GameSave slots = new GameSave();
		/** The host calls of the quest, settings and save jobs ("setEvent quest_2 1", "rateGame", ...). */
		public final List<String> calls = new ArrayList<String>();
		/** The reward ids of the rewarded videos the game asked for, in order. */
		public final List<Integer> rewardAds = new ArrayList<Integer>();
		/** The notifications the game posted (their titles), in order. */
		public final List<String> notifications = new ArrayList<String>();
		public final List<Integer> scores = new ArrayList<Integer>();
		public final List<Integer> points = new ArrayList<Integer>();
		/** Profile uploads; the profile uploads on a thread of its own. */
		public final AtomicInteger uploads = new AtomicInteger();
		public int idleTimeouts;

		@Override public int getAdNetwork() { return adNetwork; }
		@Override public boolean isAppInstalled(String packageName) { return installed.contains(packageName); }
		@Override public void showRewardAd(int network, int rewardId) { rewardAds.add(rewardId); }
		@Override public void trackFlag(String title, String text, String ticker, boolean flag) { notifications.add(title); }
		@Override public void submitScore(int score) { scores.add(score); }
		@Override public void submitPoints(int value) { points.add(value); }
		@Override public void onIdleTimeout() { idleTimeouts++; }
		@Override public GameSave getSaveData() { return slots; }
		@Override public void setEvent(String s, int i) { calls.add("setEvent " + s + " " + i); }
		@Override public void clearEvent(String s) { calls.add("clearEvent " + s); }
		@Override public void unlockAchievement(String id) { calls.add("unlockAchievement " + id); }
		@Override public void rateGame() { calls.add("rateGame"); }
		@Override public void inviteFriends() { calls.add("inviteFriends"); }
		@Override public void saveProgress() { calls.add("saveProgress"); }
		@Override public void resumeGame() { calls.add("resumeGame"); }
		@Override public void exitGame() { calls.add("exitGame"); }
		@Override public void loadLocal(String s) { calls.add("loadLocal " + s); }
		@Override public void saveData() { calls.add("saveData"); }
		@Override public void saveProfile(String s) { super.saveProfile(s); calls.add("saveProfile"); }

		@Override
		public void uploadProfile(String text) {
			calls.add("uploadProfile " + text);
			uploads.incrementAndGet();
		}

		/** How often the call was made. */
		public int count(String call) {
			int n = 0;
			for (String c : calls) {
				n += c.equals(call) ? 1 : 0;
			}
			return n;
		}
	}

	// ------------------------------------------------------------------ scenario and start

	/**
	 * Runs the scenario in a class loader of its own (see {@link TestTables#isolated}) on a
	 * 1280 × 720 screen with frames of 0.1 s: the headless backend's graphics report a
	 * 0 × 0 screen, on which no touch is unprojected and nothing sizes itself, and a wall-clock
	 * delta. The test tables name i18n keys the placeholder bundle lacks, so a missing key answers
	 * "???key???" meanwhile. Both are put back afterwards.
	 */
	public static void isolated(Class<? extends Runnable> scenario) {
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

	/** {@link #start(Runnable)} with the fixture's tables as they are. */
	public static MainGame start() {
		return start(() -> {
		});
	}

	/**
	 * MainGame created ({@link #createGame}), the loading event 1006 posted and frames rendered
	 * until the world scene is in front with its HUD and dialogs.
	 */
	public static MainGame start(Runnable tables) {
		MainGame game = createGame(tables);
		game.getEventBus().post(1006, null);
		renderUntil(game::getWorldScene);
		return game;
	}

	/**
	 * The fixture installed with a fresh {@link Host}, {@code tables} run (it may change the tables
	 * for this scenario: {@link #addRows}, {@link #addEduConfig}, {@link TestTables#setTable}), the
	 * adventure's and the hunt's monsters in the edu config ({@link #eduMonsters}), the world
	 * initialized by a first tick of the loop (as the host's thread does) and MainGame created: the
	 * logo scene in front.
	 *
	 * <p>The hunt screen, built with the other scenes, shows the hunt maps 1 to 4: the test tables
	 * hold stages of map 1 only, so maps 2 to 4 get a copy of its first stage, and their thumbnails
	 * the first one's file.
	 */
	public static MainGame createGame(Runnable tables) {
		TestTables.install();
		newHost();
		tables.run();
		TestTables.setTable("hunt_map", huntMaps(TestTables.table("hunt_map")));
		eduMonsters();
		loop().update(1, false);
		MainGame game = new MainGame(loop());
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

	/**
	 * After {@link TestTables#install()}: the world initialized by a first tick, the assets loaded,
	 * and a MainGame with only the bus, the HUD (HudManager) and the dialogs (ScreenManager), as
	 * create() and buildScenes() set them, without the world scenes; the dialogs show on a stage of
	 * their own as the bus's stage.
	 */
	public static ScreenManager openDialogs() {
		loop().update(1, false);
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		assets.finishLoading();
		assets.initOnce();
		bus().setStage(new SceneStage());
		MainGame game = new MainGame(loop());
		MainGame.instance = game;
		set(game, "eventBus", bus());
		set(game, "tipDisplay", new HudManager(game));
		ScreenManager dialogs = new ScreenManager(game);
		set(game, "hudManager", dialogs);
		return dialogs;
	}

	private static void set(MainGame game, String name, Object value) {
		try {
			Field field = MainGame.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(game, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("MainGame." + name, e);
		}
	}

	/** A new recording host on the game loop, as the launcher sets itself; answers it. */
	public static Host newHost() {
		Host host = new Host();
		loop().setScreen(host);
		return host;
	}

	/** The host on the game loop. */
	public static Host host() {
		return (Host) loop().getScreen();
	}

	// ------------------------------------------------------------------ tables

	/** Appends the rows (JSON objects) to the table, for this scenario. */
	public static void addRows(String table, String... rows) {
		StringBuilder out = new StringBuilder(TestTables.table(table).trim());
		out.setLength(out.length() - 1);
		for (String row : rows) {
			out.append(',').append(row);
		}
		TestTables.setTable(table, out.append(']').toString());
	}

	/** The table with the field of its first row set to the value (a number, or text in quotes). */
	public static String withFirst(String json, String field, String value) {
		String key = "\"" + field + "\":";
		int at = json.indexOf(key) + key.length();
		int end = at;
		if (json.charAt(at) == '"') {
			end = json.indexOf('"', at + 1) + 1;
		} else {
			while (",}".indexOf(json.charAt(end)) < 0) {
				end++;
			}
		}
		return json.substring(0, at) + value + json.substring(end);
	}

	/**
	 * Gives the plain entity config {@code config/edu_config.json} one more category, a copy of an
	 * existing one's components, for this scenario.
	 */
	public static void addEduConfig(int category, int copyOf) {
		final StreamLoader base = GameHelper.screen;
		final byte[] text = withCopies(base, new int[] { category }, copyOf);
		GameHelper.screen = path -> "config/edu_config.json".equals(path) ? new ByteArrayInputStream(text) : base.openStream(path);
	}

	/**
	 * The adventure's and the hunt's monsters (mission_fish 201 to 203) in the edu config where it
	 * lacks them, copies of its first fish. The battle units' entity configs are the shipped
	 * config/fish_config.json's, with the fixture's own defender 101 (see TestTables).
	 */
	private static void eduMonsters() {
		final StreamLoader base = GameHelper.screen;
		GameHelper.screen = path -> "config/edu_config.json".equals(path) ? new ByteArrayInputStream(withCopies(base, new int[] { 201, 202, 203 }, -1))
				: base.openStream(path);
	}

	/**
	 * The edu config the loader answers, with a copy of category {@code copyOf}'s entry (-1: the
	 * first entry) for each of the categories it lacks.
	 */
	private static byte[] withCopies(StreamLoader loader, int[] categories, int copyOf) {
		JsonValue config;
		try (InputStream in = loader.openStream("config/edu_config.json")) {
			config = new JsonReader().parse(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		JsonValue fish = config.get("fish");
		JsonValue source = fish.child;
		for (JsonValue entry = fish.child; entry != null && copyOf >= 0; entry = entry.next) {
			if (entry.getInt("category") == copyOf) {
				source = entry;
				break;
			}
		}
		for (int category : categories) {
			boolean present = false;
			for (JsonValue entry = fish.child; entry != null; entry = entry.next) {
				present |= entry.getInt("category") == category;
			}
			if (!present) {
				JsonValue copy = new JsonReader().parse(source.toJson(OutputType.json));
				copy.get("category").set(category, null);
				fish.addChild(copy);
			}
		}
		return config.toJson(OutputType.json).getBytes(StandardCharsets.UTF_8);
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

	// ------------------------------------------------------------------ the game's services

	public static GameLoop loop() {
		return ServiceLocator.getInstance().get(GameLoop.class);
	}

	public static GameProfile profile() {
		return ServiceLocator.getInstance().get(GameProfile.class);
	}

	public static EventBus bus() {
		return ServiceLocator.getInstance().get(EventBus.class);
	}

	/** The stage in front (the bus's stage). */
	public static Stage stage() {
		return bus().getStage();
	}

	/** The world the game loop runs. */
	public static Engine world() {
		return loop().getClockHandle();
	}

	/** The aquarium's HUD. */
	public static GameHud2 hud() {
		return MainGame.getInstance().getWorldScene().getHud2();
	}

	public static String text(String key) {
		return ServiceLocator.getInstance().get(Localizer.class).getText(key);
	}

	public static String format(String key, Object... args) {
		return ServiceLocator.getInstance().get(Localizer.class).formatText(key, args);
	}

	public static Drawable drawable(String name) {
		return ServiceLocator.getInstance().get(GameAssets.class).getSkin().getDrawable(name);
	}

	// ------------------------------------------------------------------ time

	/** One frame of MainGame: the bus's events, the queued tasks, the stage acted and drawn. */
	public static void render() {
		MainGame.getInstance().render();
	}

	/** n steps of the game loop (0.02 s each), as the activity's thread runs them. */
	public static void tick(int steps) {
		loop().update(steps, false);
	}

	/** Game-loop steps for so many seconds of game time. */
	public static void seconds(float seconds) {
		tick(Math.round(seconds / 0.02f));
	}

	/**
	 * Game time as the running game spends it: the loop's steps with a frame drawn every
	 * 0.1 s (the frame runs the render-side modules such as the batch-collect bonus).
	 */
	public static void play(float seconds) {
		for (float t = 0; t < seconds; t += FRAME) {
			tick(5);
			render();
		}
	}

	/** Frames until the scene {@code expected} answers is in front (a transition has ended), at most a minute. */
	public static <T extends SceneStage> T renderUntil(Supplier<T> expected) {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			render();
			T want = expected.get();
			if (want != null && stage() == want) {
				return want;
			}
		}
		fail("not shown within a minute; the bus's stage is " + stage());
		return null;
	}

	/** Loop steps (ten at a time, each ten with a frame) until the condition holds, at most the given game time. */
	public static void tickUntil(float seconds, BooleanSupplier condition) {
		for (int i = 0; i < seconds * 50; i += 10) {
			if (condition.getAsBoolean()) {
				return;
			}
			tick(10);
			render();
		}
		assertTrue("not reached within " + seconds + " s of game time", condition.getAsBoolean());
	}

	/**
	 * Lets the front stage run its actions (dialog fades, hides, delayed tips) for the given
	 * seconds, in frames of 0.1 s (a sequence of actions moves on by one action per
	 * frame), and lays it out.
	 */
	public static void act(float seconds) {
		for (float left = seconds; left > 0; left -= FRAME) {
			stage().act(Math.min(FRAME, left));
		}
		validate(stage().getRoot());
	}

	/**
	 * Waits until the tasks posted so far with Gdx.app.postRunnable have run (the store's and the
	 * HTTP listener's results go there, as on a device): the headless backend runs them in order
	 * on its own thread between its frames.
	 */
	public static void runPosted() {
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(done::countDown);
		try {
			assertTrue("the posted tasks did not run", done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ input

	/** A finger down on the world scene at scene point (x, y) (screen y runs downwards). */
	public static void touchDown(float x, float y) {
		MainGame.getInstance().getWorldScene().getInputMultiplexer().touchDown((int) x, (int) (HEIGHT - y), 0, Buttons.LEFT);
	}

	public static void touchDragged(float x, float y) {
		MainGame.getInstance().getWorldScene().getInputMultiplexer().touchDragged((int) x, (int) (HEIGHT - y), 0);
	}

	public static void touchUp(float x, float y) {
		MainGame.getInstance().getWorldScene().getInputMultiplexer().touchUp((int) x, (int) (HEIGHT - y), 0, Buttons.LEFT);
	}

	/** A tap on the water of the world scene at scene point (x, y). */
	public static void tapAt(float x, float y) {
		touchDown(x, y);
		touchUp(x, y);
	}

	/**
	 * A tap on a widget as the stage delivers it: touchDown and touchUp at the actor's centre,
	 * fired at the actor, so its listeners (a Button's own, which ignores a disabled button, and
	 * the project's ClickListeners with their tap-square check) run as for a finger, also where
	 * the actor lies under another one or outside a scroll pane's view. The stage keeps no touch
	 * focus from it, so a later touch through the input processors reaches the world.
	 */
	public static void tap(Actor actor) {
		assertNotNull(actor);
		assertNotNull("tap on an actor off the stage: " + actor, actor.getStage());
		validate(actor.getStage().getRoot());
		assertTrue("tap on an actor without size: " + actor, actor.getWidth() > 0 && actor.getHeight() > 0);
		tap(actor, actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
	}

	/** A tap at a point of the stage (stage coordinates), fired at the actor. */
	public static void tap(Actor actor, float x, float y) {
		tap(actor, new Vector2(x, y));
	}

	private static void tap(Actor actor, Vector2 at) {
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(actor.getStage());
			event.setStageX(at.x);
			event.setStageY(at.y);
			event.setPointer(0);
			event.setButton(Buttons.LEFT);
			event.setTouchFocus(false);
			actor.fire(event);
		}
	}

	/** A key as the stage delivers it to the focused actor (none: the root) and its captures. */
	public static void key(int keycode) {
		stage().keyDown(keycode);
		stage().keyUp(keycode);
	}

	/** Lays the widgets out top-down, as drawing the stage does before a touch can land. */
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

	// ------------------------------------------------------------------ widgets

	/** The visible top-level actor of this type on the front stage once the fades have run; fails if none. */
	public static <T extends Actor> T shown(Class<T> type) {
		act(0.5f);
		T found = showing(type);
		assertNotNull(type.getSimpleName() + " not shown", found);
		return found;
	}

	/** The visible top-level actor of this type on the front stage now, or null. */
	public static <T extends Actor> T showing(Class<T> type) {
		T found = null;
		for (Actor actor : stage().getActors()) {
			if (type.isInstance(actor) && actor.isVisible()) {
				assertNull("two " + type.getSimpleName() + " shown", found);
				found = type.cast(actor);
			}
		}
		return found;
	}

	/** The first actor of the type under root (root included) that matches, in tree order; fails if none. */
	public static <T extends Actor> T find(Actor root, Class<T> type, Predicate<T> test) {
		List<T> all = findAll(root, type, test);
		if (all.isEmpty()) {
			throw new AssertionError("no matching " + type.getSimpleName() + " under " + root);
		}
		return all.get(0);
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

	/** Whether a label (a text button's too) under root shows exactly this text. */
	public static boolean hasText(Actor root, String text) {
		return !findAll(root, Label.class, l -> l.getText().toString().equals(text)).isEmpty();
	}

	/** Whether a label anywhere on the front stage shows exactly this text (a banner, a tip). */
	public static boolean onStage(String text) {
		return hasText(stage().getRoot(), text);
	}

	/** Whether the actor and all its ancestors are visible. */
	public static boolean visible(Actor actor) {
		for (Actor a = actor; a != null; a = a.getParent()) {
			if (!a.isVisible()) {
				return false;
			}
		}
		return true;
	}

	/** The value of a field of the object (declared on its class or a superclass), for widgets the game keeps out of reach. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("no field " + name + " on " + owner.getClass());
	}

	/** A dialog's confirm ("ok") button, GameDialog.okButton. */
	public static TextButton okButton(Actor dialog) {
		return dialogButton(dialog, "okButton");
	}

	/** A dialog's cancel ("no") button, GameDialog.cancelButton. */
	public static TextButton cancelButton(Actor dialog) {
		return dialogButton(dialog, "cancelButton");
	}

	private static TextButton dialogButton(Actor dialog, String name) {
		try {
			Field field = GameDialog.class.getDeclaredField(name);
			field.setAccessible(true);
			return (TextButton) field.get(dialog);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(name, e);
		}
	}

	/** Opens the inventory dialog (TabPanel: tank, storehouse, items, skill cards) as the menu does. */
	public static GameDialog openInventory(ScreenManager dialogs) {
		dialogs.showStatsDialog();
		return shown(dialogs.statsDialog.getClass());
	}

	/** Taps tab button index of the dialog's tab bar. */
	public static void selectTab(Actor dialog, int index) {
		TabPanel tabs = find(dialog, TabPanel.class, t -> true);
		tap(GameHarness.<Group>field(tabs, "tabGroup").getChildren().get(index));
		assertEquals(index, tabs.getSelected());
	}
}
