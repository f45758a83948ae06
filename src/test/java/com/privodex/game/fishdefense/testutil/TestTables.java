package com.privodex.game.fishdefense.testutil;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.crypto.Crypto;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.platform.GameLoop;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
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
 * of the path itself, and {@code Crypto} is told to answer that text with the table; every other
 * path is read from the assets folder ({@code assets/<path>}), so {@code config/fish_config.json}
 * and the other plain files are the shipped ones;</li>
 * <li>{@code GameHelper.saveFile} and {@code backupFile}: a new empty temporary folder, so no saved
 * profile is found;</li>
 * <li>the profile key ({@code GameProfile.setKey(KEY)});</li>
 * <li>the host: a new {@link TestBridge} (a fresh install) on the service locator's
 * {@code GameLoop}, as the launcher sets itself.</li>
 * </ul>
 * A test may change a table before the code reads it with {@link #setTable(String, String)};
 * {@link #install()} puts back the files' tables.
 *
 * <p><b>One profile per JVM.</b> {@code ServiceLocator} keeps every service it creates (the
 * {@code GameLoop} with its {@code GameWorld}, the {@code GameProfile}, {@code FishConfigs},
 * {@code AssetResourceRegistry}, ...) for the whole JVM, has no way to drop one, and surefire runs
 * all test classes in one reused fork. So the first {@code get(GameProfile.class)} in the run builds
 * the profile every later test sees, from the tables installed at that moment, and the world reads
 * the tables once, when the loop first ticks. Tests therefore must
 * <ul>
 * <li>call {@link #install()} before anything touches the profile, and change a table only for code
 * that reads it later (the lazily read {@code mission_fish.json}, or a {@code new GameProfile()});</li>
 * <li>not rely on the shared profile being new: other test classes may have changed it. Check
 * differences (before/after) or set the state the test needs on it; put back what you change
 * when later tests could depend on it;</li>
 * <li>use {@link #newProfile()} for a fresh profile built from the current tables. It is not the
 * locator's one, so code that looks the profile up ({@code ServiceLocator...get(GameProfile.class)})
 * still sees the shared one. Its constructor also binds the {@code SkillBonusManager} and fills the
 * {@code DropRegistry} with itself; {@code newProfile()} binds them back to the shared profile.</li>
 * </ul>
 * Static state of the game ({@code TypeRegistry}, {@code ComponentRegistry}, {@code GlobalState},
 * {@code GameFlags}, {@code SpellBonuses}) lives as long as the JVM too and belongs to the one
 * world.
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
			tables.put(path(name), read("/tables/" + name + ".json"));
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

	/** The JSON text of the installed table {@code name} (e.g. "items"). */
	public static synchronized String table(String name) {
		return tables.get(path(name));
	}

	/** Replaces table {@code name} with {@code json} for every later read, until the next install. */
	public static synchronized void setTable(String name, String json) {
		tables.put(path(name), json);
		Crypto.setAnswers(tables);
	}

	/**
	 * A new profile built from the current tables (a fresh install: 1000 coins, two fish of
	 * category 100). The service locator's profile stays the shared one; see the class comment.
	 */
	public static GameProfile newProfile() {
		ServiceLocator locator = ServiceLocator.getInstance();
		GameProfile shared = locator.get(GameProfile.class);
		GameProfile fresh = new GameProfile();
		locator.get(com.privodex.game.fishdefense.model.SkillBonusManager.class).bind(shared);
		locator.get(com.privodex.game.fishdefense.events2.DropRegistry.class).loadDrops(shared);
		return fresh;
	}

	/**
	 * The stream loader: a table path gives its own text (which {@code Crypto} answers with the
	 * table), any other path the file under {@code assets/}.
	 */
	static InputStream open(String path) {
		if (tables.containsKey(path)) {
			return new ByteArrayInputStream(path.getBytes(StandardCharsets.ISO_8859_1));
		}
		File file = new File("assets", path);
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw new IllegalArgumentException("no asset " + path, e);
		}
	}

	private static String read(String resource) {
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
