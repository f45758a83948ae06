package com.privodex.game.fishdefense.ui.dialog;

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
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.hud.GameHud2;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.testutil.TestBridge;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.text.GameSave;
import com.privodex.game.fishdefense.ui.GameDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The running game for the quest and settings job tests: the fixture's tables, the world
 * initialized by a first tick of the loop, and MainGame driven as the backend drives it
 * ({@code create()}, then {@code render()} per frame) through the loading scene (1006) until the
 * aquarium (FishGame with its HUD, GameHud2) is the bus's stage. The player's taps land on the
 * HUD's buttons and the dialogs they open, on that stage.
 */
final class JobsHarness {
	private JobsHarness() {
	}

	/**
	 * Runs the scenario in its own class loader (see TestTables). The test tables name i18n keys
	 * of their own that the shipped placeholder bundle lacks, so a missing key answers
	 * "???key???" meanwhile instead of throwing; the setting is put back afterwards.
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
	 * The fixture, the world ticked once, MainGame created and rendered through the loading scene
	 * until the aquarium is shown. The hunt screen built with the scenes shows the hunt maps 1 to
	 * 4; the test tables hold stages of map 1 only and the placeholder assets its thumbnail only,
	 * so maps 2 to 4 get a copy of map 1's first stage and its thumbnail (as MainGameTest does).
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
		game.getEventBus().post(1006, null);
		long end = System.currentTimeMillis() + 60000;
		while (!game.isWorldVisible() || game.getEventBus().getStage() != game.getWorldScene()) {
			if (System.currentTimeMillis() > end) {
				fail("the aquarium was not shown within a minute");
			}
			game.render();
		}
		act(1f);
		return game;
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
	 * The host for the scenario: the fixture's fresh-install answers (TestBridge), and a record of
	 * the calls the jobs make on the host. Set on the game loop as the launcher sets itself.
	 */
	static RecordingBridge bridge() {
		RecordingBridge bridge = new RecordingBridge();
		ServiceLocator.getInstance().get(GameLoop.class).setScreen(bridge);
		return bridge;
	}

	/** TestBridge that records the host calls of the quest, settings and save jobs. */
	static class RecordingBridge extends TestBridge {
		final List<String> calls = new ArrayList<String>();
		/** What getSaveData answers: the seven daily backup slots. */
		GameSave slots = new GameSave();

		@Override public void setEvent(String s, int i) { calls.add("setEvent " + s + " " + i); }
		@Override public void clearEvent(String s) { calls.add("clearEvent " + s); }
		@Override public void unlockAchievement(String id) { calls.add("unlockAchievement " + id); }
		@Override public void rateGame() { calls.add("rateGame"); }
		@Override public void inviteFriends() { calls.add("inviteFriends"); }
		@Override public void saveProgress() { calls.add("saveProgress"); }
		@Override public void resumeGame() { calls.add("resumeGame"); }
		@Override public void exitGame() { calls.add("exitGame"); }
		@Override public GameSave getSaveData() { return slots; }
		@Override public void loadLocal(String s) { calls.add("loadLocal " + s); }
		@Override public void saveData() { calls.add("saveData"); }
		@Override public void uploadProfile(String text) { calls.add("uploadProfile " + text); }
		@Override public void saveProfile(String s) { super.saveProfile(s); calls.add("saveProfile"); }

		int count(String call) {
			int n = 0;
			for (String c : calls) {
				n += c.equals(call) ? 1 : 0;
			}
			return n;
		}
	}

	/** A dialog's ok button (GameDialog.okButton, "ok" to result). */
	static TextButton okButton(GameDialog dialog) {
		return field(dialog, "okButton");
	}

	/** A dialog's cancel button (GameDialog.cancelButton, "no" to result). */
	static TextButton cancelButton(GameDialog dialog) {
		return field(dialog, "cancelButton");
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(GameDialog dialog, String name) {
		try {
			Field field = GameDialog.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(dialog);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(name, e);
		}
	}

	static GameProfile profile() {
		return ServiceLocator.getInstance().get(GameProfile.class);
	}

	static GameHud2 hud() {
		return MainGame.getInstance().getWorldScene().getHud2();
	}

	static Stage stage() {
		return ServiceLocator.getInstance().get(EventBus.class).getStage();
	}

	/** One frame of MainGame: the bus's events (the HUD refreshes), queued tasks, the stage acts. */
	static void frame() {
		MainGame.getInstance().render();
	}

	/** One tick of the game loop: the world runs the events the dialogs posted. */
	static void tick() {
		ServiceLocator.getInstance().get(GameLoop.class).update(1, false);
	}

	/**
	 * Lets the stage run its actions (dialog fades, hides, delayed tips) for the given seconds, in
	 * frames of a tenth of a second (a sequence of actions moves on by one action per frame).
	 */
	static void act(float seconds) {
		for (float left = seconds; left > 0; left -= 0.1f) {
			stage().act(Math.min(0.1f, left));
		}
		validate(stage().getRoot());
	}

	/**
	 * Waits until the headless application has run every runnable posted to Gdx.app so far (the
	 * HTTP listener's results go there, as on a device).
	 */
	static void runPosted() {
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(done::countDown);
		try {
			assertTrue("Gdx.app ran no runnables", done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	static String format(String key, Object... args) {
		return ServiceLocator.getInstance().get(Localizer.class).formatText(key, args);
	}

	static String text(String key) {
		return ServiceLocator.getInstance().get(Localizer.class).getText(key);
	}

	/**
	 * A tap as the stage delivers it: touchDown and touchUp at the actor's centre, fired at the
	 * actor, so its listeners (a Button's own, which ignores a disabled button, and the
	 * project's ClickListeners with their tap-square check) run as for a finger.
	 */
	static void tap(Actor actor) {
		assertNotNull(actor);
		assertNotNull("tap on an actor off the stage: " + actor, actor.getStage());
		validate(actor.getStage().getRoot());
		assertTrue("tap on an actor without size: " + actor, actor.getWidth() > 0 && actor.getHeight() > 0);
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		touch(actor, InputEvent.Type.touchDown, centre);
		touch(actor, InputEvent.Type.touchUp, centre);
	}

	/** A key as the stage delivers it to the focused actor (none: the root) and its captures. */
	static void key(int keycode) {
		stage().keyDown(keycode);
		stage().keyUp(keycode);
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

	/** The top-level actor of this type on the stage once the fades have run; fails if none. */
	static <T extends Actor> T shown(Class<T> type) {
		act(0.5f);
		T found = showing(type);
		assertNotNull(type.getSimpleName() + " not shown", found);
		return found;
	}

	/** The top-level actor of this type on the stage now, or null. */
	static <T extends Actor> T showing(Class<T> type) {
		T found = null;
		for (Actor actor : stage().getActors()) {
			if (type.isInstance(actor)) {
				assertNull("two " + type.getSimpleName() + " shown", found);
				found = type.cast(actor);
			}
		}
		return found;
	}

	/** The first actor of the type under root (root included) that matches, in tree order. */
	static <T extends Actor> T find(Actor root, Class<T> type, Predicate<T> test) {
		List<T> all = new ArrayList<T>();
		collect(root, type, all);
		for (T actor : all) {
			if (test.test(actor)) {
				return actor;
			}
		}
		throw new AssertionError("no matching " + type.getSimpleName() + " under " + root);
	}

	static <T extends Actor> List<T> all(Actor root, Class<T> type) {
		List<T> all = new ArrayList<T>();
		collect(root, type, all);
		return all;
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

	/** Whether a label under root shows exactly this text. */
	static boolean hasText(Actor root, String text) {
		for (Label label : all(root, Label.class)) {
			if (label.getText().toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	/** Whether a label anywhere on the stage shows exactly this text. */
	static boolean onStage(String text) {
		return hasText(stage().getRoot(), text);
	}
}
