package com.privodex.game.fishdefense.stage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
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
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.common.gdx.scene.SceneStage;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.testutil.TestTables;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The whole program for the mission, adventure, hunt and mini-game job tests: the fixture's
 * tables, the world initialized by a first tick of the loop, MainGame created and driven as the
 * backend drives it (render() per frame) through the loading scene until the world scene shows,
 * so every scene, the HUD and the dialogs exist as MainGame builds them. Taps are delivered to a
 * widget as the stage delivers them (touchDown then touchUp at its centre), so the project's own
 * listeners run. The game loop is ticked by the test as the host's thread ticks it.
 */
final class JobsKit {
	private JobsKit() {
	}

	/**
	 * Runs the scenario in its own class loader (see TestTables). The test tables name i18n keys
	 * that the shipped placeholder bundle lacks, so a missing key answers "???key???" meanwhile.
	 */
	static void isolated(Class<? extends Runnable> scenario) {
		boolean strict = I18NBundle.getExceptionOnMissingKey();
		I18NBundle.setExceptionOnMissingKey(false);
		try {
			TestTables.isolated(scenario);
		} finally {
			I18NBundle.setExceptionOnMissingKey(strict);
		}
	}

	/**
	 * The fixture installed, the world initialized, MainGame created, the assets loaded and the
	 * world scene shown. The hunt screen shows hunt maps 1 to 4: the test tables hold stages of
	 * map 1 only, so maps 2 to 4 get one stage each, and their thumbnails load the first one's
	 * placeholder file.
	 */
	static MainGame start() {
		return start(() -> {
		});
	}

	/** As {@link #start()}, with tables changed by the scenario before the profile reads them. */
	static MainGame start(Runnable tables) {
		TestTables.install();
		TestTables.setTable("hunt_map", huntMaps(TestTables.table("hunt_map")));
		tables.run();
		battleEntities();
		GameLoop loop = loop();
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
		game.getEventBus().post(1006, null);
		game.render();
		showing(game, game::getWorldScene);
		return game;
	}

	/**
	 * The battle units' entity configs (the plain config/fish_config.json, which ships empty: the
	 * real one comes with the hidden tables), read by the stream loader in place of the tables
	 * folder's file: the mission defenders (the fish_data categories and the helper 401) in group
	 * "defender", the mission aliens in group "alien". Each is a sprite with bounds that moves and
	 * runs a state stack; EntitySetup adds its health, weapon and attack from battle_fish.
	 */
	static void battleEntities() {
		StringBuilder json = new StringBuilder("{\"fish\":[");
		int[][] units = { { 100, 0 }, { 101, 0 }, { 401, 0 }, { 201, 1 }, { 202, 1 }, { 203, 1 } };
		for (int i = 0; i < units.length; i++) {
			json.append(i > 0 ? "," : "").append("{\"category\":").append(units[i][0])
					.append(",\"name\":\"zorf_move\",\"group\":[\"").append(units[i][1] == 0 ? "defender" : "alien").append("\"],")
					.append("\"components\":{\"position\":{\"x\":0,\"y\":0},")
					.append("\"sprite\":{\"name\":\"zorf_move\",\"size_x\":64,\"size_y\":64},\"bounds\":{},")
					.append("\"tracking_object\":{},\"velocity\":{\"velocityX\":0,\"velocityY\":0},")
					.append("\"stack_fsm\":[{\"state_name\":\"tracking_state\"}],\"action_container\":{}}}");
		}
		final byte[] config = json.append("]}").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
		final com.privodex.game.fishdefense.StreamLoader tables = com.privodex.game.fishdefense.effects2.GameHelper.screen;
		com.privodex.game.fishdefense.effects2.GameHelper.screen = path -> "config/fish_config.json".equals(path)
				? new java.io.ByteArrayInputStream(config)
				: "config/edu_config.json".equals(path) ? adventureEntities(tables.openStream(path)) : tables.openStream(path);
	}

	/**
	 * The plain edu config (config/edu_config.json) the fixture reads, with the adventure's and
	 * the hunt's monsters (mission_fish 201 to 203) added where it lacks them: a sprite with
	 * bounds that moves and runs a state stack, as the fixture's own fish.
	 */
	private static java.io.InputStream adventureEntities(java.io.InputStream in) {
		try (java.io.InputStream own = in) {
			JsonValue root = new JsonReader().parse(own);
			JsonValue fish = root.get("fish");
			for (int category : new int[] { 201, 202, 203 }) {
				boolean present = false;
				for (JsonValue f = fish.child; f != null; f = f.next) {
					present |= f.getInt("category") == category;
				}
				if (!present) {
					JsonValue copy = new JsonReader().parse(fish.child.toJson(OutputType.json));
					copy.get("category").set(category, null);
					fish.addChild(copy);
				}
			}
			return new java.io.ByteArrayInputStream(root.toJson(OutputType.json).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The table with the field of its first row set to the value (a number, or text in quotes). */
	static String withFirst(String json, String field, String value) {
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
	 * Runs the scenario code with a 1280x720 screen: libGDX's headless backend has a screen of
	 * no size, and the parts that map screen coordinates (a camera's unproject) or size
	 * themselves to the screen (the promotion overlay) need one. libGDX's graphics answer that
	 * size meanwhile; the backend's own graphics are put back afterwards.
	 */
	static void withScreen(Runnable scenario) {
		com.privodex.game.fishdefense.testutil.Headless.start();
		com.badlogic.gdx.Graphics graphics = Gdx.graphics;
		com.badlogic.gdx.Graphics screen = org.mockito.Mockito.spy(graphics);
		org.mockito.Mockito.doReturn(1280).when(screen).getWidth();
		org.mockito.Mockito.doReturn(720).when(screen).getHeight();
		Gdx.graphics = screen;
		try {
			scenario.run();
		} finally {
			Gdx.graphics = graphics;
		}
	}

	static GameLoop loop() {
		return ServiceLocator.getInstance().get(GameLoop.class);
	}

	static GameProfile profile() {
		return ServiceLocator.getInstance().get(GameProfile.class);
	}

	static EventBus bus() {
		return ServiceLocator.getInstance().get(EventBus.class);
	}

	/** The stage in front (the bus's stage). */
	static Stage stage() {
		return bus().getStage();
	}

	/** Renders frames until the scene is in front (a transition has ended), at most a minute. */
	static <T extends SceneStage> T showing(MainGame game, Supplier<T> expected) {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			game.render();
			T want = expected.get();
			if (want != null && bus().getStage() == want) {
				return want;
			}
		}
		fail("not shown within a minute; the bus's stage is " + bus().getStage());
		return null;
	}

	/** Ticks the game loop n times (each tick steps the world by 0.02 s) and renders a frame. */
	static void tick(MainGame game, int n) {
		for (int i = 0; i < n; i++) {
			loop().update(1, false);
		}
		game.render();
	}

	/** Ticks (and renders) until the condition holds, at most the given seconds of game time. */
	static void tickUntil(MainGame game, float seconds, Supplier<Boolean> condition) {
		for (int i = 0; i < seconds * 50; i += 10) {
			if (condition.get()) {
				return;
			}
			tick(game, 10);
		}
		assertTrue("not reached within " + seconds + " s of game time", condition.get());
	}

	static String text(String key) {
		return ServiceLocator.getInstance().get(Localizer.class).getText(key);
	}

	/** Lets the front stage act for the given seconds (fades, delayed actions) and lays it out. */
	static void act(float seconds) {
		stage().act(seconds);
		validate(stage().getRoot());
	}

	/** A tap as the stage delivers it: touchDown and touchUp at the actor's centre. */
	static void tap(Actor actor) {
		assertNotNull(actor);
		assertNotNull("tap on an actor off the stage: " + actor, actor.getStage());
		validate(actor.getStage().getRoot());
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		assertTrue("tap on an actor without size: " + actor, actor.getWidth() > 0 && actor.getHeight() > 0);
		touch(actor, InputEvent.Type.touchDown, centre);
		touch(actor, InputEvent.Type.touchUp, centre);
	}

	/** A tap at a point of the stage (stage coordinates), delivered to the actor under it. */
	static void tapAt(Actor actor, float x, float y) {
		touch(actor, InputEvent.Type.touchDown, new Vector2(x, y));
		touch(actor, InputEvent.Type.touchUp, new Vector2(x, y));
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

	private static void touch(Actor actor, InputEvent.Type type, Vector2 at) {
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStage(actor.getStage());
		event.setStageX(at.x);
		event.setStageY(at.y);
		event.setPointer(0);
		event.setButton(Buttons.LEFT);
		actor.fire(event);
	}

	/** The actor of this type shown on the front stage (fades run first), or fails. */
	static <T extends Actor> T shown(Class<T> type) {
		act(0.5f);
		T found = null;
		for (Actor actor : stage().getActors()) {
			if (type.isInstance(actor) && actor.isVisible()) {
				assertNull("two " + type.getSimpleName() + " shown", found);
				found = type.cast(actor);
			}
		}
		assertNotNull(type.getSimpleName() + " not shown", found);
		return found;
	}

	/** Whether an actor of this type is on the front stage and visible. */
	static boolean isShown(Class<? extends Actor> type) {
		act(0.5f);
		for (Actor actor : stage().getActors()) {
			if (type.isInstance(actor) && actor.isVisible()) {
				return true;
			}
		}
		return false;
	}

	/** The first actor of the type under root (root included) that matches, in tree order. */
	static <T extends Actor> T find(Actor root, Class<T> type, Predicate<T> test) {
		List<T> all = all(root, type);
		for (T actor : all) {
			if (test.test(actor)) {
				return actor;
			}
		}
		throw new AssertionError("no matching " + type.getSimpleName() + " under " + root);
	}

	static <T extends Actor> List<T> all(Actor root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		collect(root, type, out);
		return out;
	}

	private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> out) {
		if (type.isInstance(actor)) {
			out.add(type.cast(actor));
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				collect(child, type, out);
			}
		}
	}

	/** Whether a label (or a text button's label) under root shows exactly this text. */
	static boolean hasText(Actor root, String text) {
		for (Label label : all(root, Label.class)) {
			if (label.getText().toString().equals(text)) {
				return true;
			}
		}
		for (TextButton button : all(root, TextButton.class)) {
			if (button.getText().toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	/** The value of a field of the object (declared on its class or a superclass), for widgets the game keeps package-private. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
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

	/** A dialog's confirm button (GameDialog.okButton). */
	static Actor okButton(Actor dialog) {
		return field(dialog, "okButton");
	}

	/** Whether the actor and all its ancestors are visible. */
	static boolean visible(Actor actor) {
		for (Actor a = actor; a != null; a = a.getParent()) {
			if (!a.isVisible()) {
				return false;
			}
		}
		return true;
	}
}
