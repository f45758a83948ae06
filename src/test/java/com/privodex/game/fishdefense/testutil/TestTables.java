package com.privodex.game.fishdefense.testutil;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.crypto.Crypto;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.events2.DropRegistry;
import com.privodex.game.fishdefense.model.SkillBonusManager;
import com.privodex.game.fishdefense.platform.GameLoop;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The test fixture for the game's hidden config tables: small plain tables of our own
 * ({@code src/test/resources/tables/<name>.json}, one consistent small world) handed to the
 * {@code Crypto} stand-in, so that {@code SecureText.decryptText} answers them.
 *
 * <p>{@link #install()} sets up what the host sets at start:
 * <ul>
 * <li>libGDX's headless backend with the GL stand-in ({@link Headless#start()}): the profile reads
 * {@code Gdx.app}'s preferences and the world's systems build batches;</li>
 * <li>{@code GameHelper.screen}: a table path ({@code config/fishlevel/<name>.json}) opens a stream
 * of the path itself, and {@code Crypto} is told to answer that text with the table. The plain
 * entity configs {@code config/edu_config.json} and {@code config/fish_config.json} ({@link #PLAIN})
 * are the shipped files with the entries of {@code src/test/resources/tables/<name>.json} after
 * their own when the tables have that file, so the fixture's own fish categories (those only its
 * tables name) get their components; every other path (and a plain config the tables lack) is
 * read from the assets folder ({@code assets/<path>}), the shipped files;</li>
 * <li>{@code GameHelper.saveFile} and {@code backupFile}: a new empty temporary folder, so no saved
 * profile file is found;</li>
 * <li>the profile key ({@code GameProfile.setKey(KEY)});</li>
 * <li>the host: a new {@link TestBridge} (a fresh install: {@code loadProfile()} answers null) on
 * the service locator's {@code GameLoop}, as the launcher sets itself ({@code setScreen}).</li>
 * </ul>
 * A test may change a table before the code reads it with {@link #setTable(String, String)};
 * {@link #install()} puts back the files' tables.
 *
 * <p><b>One profile per JVM.</b> {@code ServiceLocator} keeps every service it creates (the
 * {@code GameLoop} with its {@code GameWorld}, the {@code GameProfile}, {@code FishConfigs},
 * {@code AssetResourceRegistry}, ...) for the whole JVM and has no way to drop one; the game's static
 * state ({@code TypeRegistry}, {@code ComponentRegistry}, {@code GlobalState}, {@code GameFlags},
 * {@code SpellBonuses}, {@code GameHelper}'s paths) lives as long. Surefire runs all test classes in
 * one reused fork, and its configuration is not ours to change. So in one class loader the first
 * {@code get(GameProfile.class)} of the run builds the profile every later test sees, from the
 * tables installed at that moment, the world reads its tables once when the loop first ticks, and
 * a world that failed to initialize stays half initialized. A test that needs a fresh profile, a
 * fresh world or tables of its own therefore runs its scenario in a class loader of its own:
 * {@link #isolated(Class)} loads the game's and the tests' classes anew (libGDX and the other
 * libraries stay shared), so the scenario sees a new service locator and new statics; it calls
 * {@link #install()} itself. Tests that share the JVM's profile must call {@link #install()} before
 * anything touches it, must not rely on it being new (check differences, or set the state they
 * need), and should put back what they change. {@link #newProfile()} builds a further profile from
 * the current tables without replacing the locator's one.
 */
public final class TestTables {
	/** The profile key the fixture sets; the {@code Crypto} stand-in answers only with a key. */
	public static final String KEY = "test-key";
	/** Where the game reads its encrypted tables. */
	public static final String TABLE_DIR = "config/fishlevel/";
	/** Every table the code reads through {@code SecureText.decryptText}, by file name. */
	public static final List<String> NAMES = Collections.unmodifiableList(Arrays.asList(
			"items", "bomb_items", "fish_data", "tank", "store", "skills", "quest", "signin", "cub_fish",
			"skill_card", "artifacts", "tank_spell", "fish_skill", "battle_spell", "magic_potion",
			"spawn_alien_list", "mission_info", "missile", "dungeons", "cub_temple", "magic_card",
			"mermaid_spell", "main_quest", "conversation", "drop_game", "throw_stuff", "edu_fish_buff",
			"achievement", "dungeon_bonus", "mission_bonus", "adventure_artifact", "hunt_map", "hunt_fish",
			"hunt_spell", "hunt_battle_level", "hunt_mission_data", "action_skill", "frame_animation",
			"mission_fish", "edu_fish", "battle_fish", "assets_resources"));

	/**
	 * The plain (not encrypted) entity configs, {@code config/<name>.json}, to which the tables
	 * folder may add entries (by file name).
	 */
	public static final List<String> PLAIN = Collections.unmodifiableList(Arrays.asList("edu_config", "fish_config"));

	/** Table path to JSON text, as installed. */
	private static final Map<String, String> tables = new LinkedHashMap<String, String>();
	private static TestBridge bridge;

	private TestTables() {
	}

	/** Sets up the tables, the asset stream loader, an empty save folder, the key and the host. */
	public static synchronized void install() {
		Headless.start();
		tables.clear();
		for (String name : NAMES) {
			tables.put(path(name), file(name));
		}
		Crypto.setAnswers(tables);
		GameHelper.screen = TestTables::open;
		try {
			File save = Files.createTempDirectory("fishdefense-test").toFile();
			save.deleteOnExit();
			GameHelper.saveFile = save;
			GameHelper.backupFile = save;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		GameProfile.setKey(KEY);
		bridge = new TestBridge();
		ServiceLocator.getInstance().get(GameLoop.class).setScreen(bridge);
	}

	/** The host {@link #install()} set on the game loop. */
	public static TestBridge bridge() {
		return bridge;
	}

	/** {@code config/fishlevel/<name>.json}. */
	public static String path(String name) {
		return TABLE_DIR + name + ".json";
	}

	/** The JSON text of table {@code name} (e.g. "items"): as installed, else as the file has it. */
	public static synchronized String table(String name) {
		String json = tables.get(path(name));
		return json != null ? json : file(name);
	}

	/** Replaces table {@code name} with {@code json} for every later read, until the next install. */
	public static synchronized void setTable(String name, String json) {
		tables.put(path(name), json);
		Crypto.setAnswers(tables);
	}

	/**
	 * A further new profile from the current tables, as {@code new GameProfile()} builds it. The
	 * constructor binds the {@code SkillBonusManager} and fills the {@code DropRegistry} with the new
	 * profile; they are bound back to the locator's profile afterwards, which is created first if
	 * there is none yet.
	 */
	public static GameProfile newProfile() {
		ServiceLocator locator = ServiceLocator.getInstance();
		GameProfile shared = locator.get(GameProfile.class);
		GameProfile fresh = new GameProfile();
		locator.get(SkillBonusManager.class).bind(shared);
		locator.get(DropRegistry.class).loadDrops(shared);
		return fresh;
	}

	/**
	 * Runs {@code scenario} (a public class with a public no-argument constructor) in a new class
	 * loader that loads the game's classes, the stand-ins and the test classes anew, so the scenario
	 * starts with a new service locator and new static state; libGDX and the other libraries are
	 * shared with the caller. The scenario calls {@link #install()} itself. What it throws is thrown
	 * here.
	 */
	public static void isolated(Class<? extends Runnable> scenario) {
		URL[] roots = { root(GameProfile.class), root(TestTables.class) };
		Thread thread = Thread.currentThread();
		ClassLoader previous = thread.getContextClassLoader();
		try (IsolatingLoader loader = new IsolatingLoader(roots, TestTables.class.getClassLoader())) {
			thread.setContextClassLoader(loader);
			Class<?> type = Class.forName(scenario.getName(), true, loader);
			((Runnable) type.getDeclaredConstructor().newInstance()).run();
		} catch (InvocationTargetException e) {
			throw rethrow(e.getCause());
		} catch (ReflectiveOperationException | IOException e) {
			throw new IllegalStateException(e);
		} finally {
			thread.setContextClassLoader(previous);
		}
	}

	private static RuntimeException rethrow(Throwable t) {
		if (t instanceof RuntimeException) {
			throw (RuntimeException) t;
		}
		if (t instanceof Error) {
			throw (Error) t;
		}
		return new IllegalStateException(t);
	}

	private static URL root(Class<?> type) {
		return type.getProtectionDomain().getCodeSource().getLocation();
	}

	/** Child first for the classes under its roots (target/classes, target/test-classes). */
	private static final class IsolatingLoader extends URLClassLoader {
		IsolatingLoader(URL[] roots, ClassLoader parent) {
			super(roots, parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> type = findLoadedClass(name);
				if (type == null) {
					try {
						type = findClass(name);
					} catch (ClassNotFoundException e) {
						type = super.loadClass(name, false);
					}
				}
				if (resolve) {
					resolveClass(type);
				}
				return type;
			}
		}
	}

	/**
	 * The stream loader: a table path gives its own text (which {@code Crypto} answers with the
	 * table), a plain config the tables folder holds the shipped file joined with that one, any
	 * other path the file under {@code assets/}.
	 */
	static InputStream open(String path) {
		if (tables.containsKey(path)) {
			return new ByteArrayInputStream(path.getBytes(StandardCharsets.ISO_8859_1));
		}
		for (String name : PLAIN) {
			if (path.equals("config/" + name + ".json")) {
				InputStream own = TestTables.class.getResourceAsStream("/tables/" + name + ".json");
				if (own != null) {
					return joined(path, own);
				}
			}
		}
		try {
			return new FileInputStream(new File("assets", path));
		} catch (FileNotFoundException e) {
			throw new IllegalArgumentException("no asset " + path, e);
		}
	}

	/** The shipped plain config ({@code assets/<path>}) with the entries of the fixture's file after its own. */
	private static InputStream joined(String path, InputStream own) {
		try (InputStream extra = own; InputStream shipped = new FileInputStream(new File("assets", path))) {
			JsonValue config = new JsonReader().parse(shipped);
			JsonValue fish = config.get("fish");
			for (JsonValue entry = new JsonReader().parse(extra).get("fish").child; entry != null; entry = entry.next) {
				fish.addChild(new JsonReader().parse(entry.toJson(OutputType.json)));
			}
			return new ByteArrayInputStream(config.toJson(OutputType.json).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String file(String name) {
		String resource = "/tables/" + name + ".json";
		try (InputStream in = TestTables.class.getResourceAsStream(resource)) {
			if (in == null) {
				throw new IllegalStateException("missing test table " + resource);
			}
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
