package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.Timer;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.Bag;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.StreamLoader;
import com.privodex.game.fishdefense.behavior.AbstractBehavior;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.DelayState;
import com.privodex.game.fishdefense.behavior.SwayBehavior;
import com.privodex.game.fishdefense.behavior.WaitState;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.DataComponent;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Labels;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.DamageEvent;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.model.DefenderInfo;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.Reward;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.model.SkillConfig;
import com.privodex.game.fishdefense.model.StageInfo;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.model.TankSpellInfo;
import com.privodex.game.fishdefense.model.TankSpellInfo2;
import com.privodex.game.fishdefense.model.Tower;
import com.privodex.game.fishdefense.model.Upgrade;
import com.privodex.game.fishdefense.model.UpgradeInfo;
import com.privodex.game.fishdefense.model.UpgradeStats;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.ui.AnimationEntry;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

import java.io.File;
import java.util.Comparator;

/**
 * The game's static helpers: event posting, target searches over the TypeRegistry groups,
 * damage and floating-text shortcuts, UI building blocks, description texts and the paths the
 * host sets at start.
 *
 * Target groups are numbered as the game's configs number them (getGroupByType): 1 aliens,
 * 2 defenders, 3 edu fish, 4 edu bosses, 5 mission defenders, 6 mission aliens, 7 hunt
 * defenders, 8 hunt aliens.
 */
public final class GameHelper {

	/**
	 * Opens the shipped asset files (Android: AssetFileOpener over the AssetManager). Set once per
	 * process by AndroidLauncher or MyApplication, whichever starts first; SecureText reads the
	 * config tables through it.
	 */
	public static StreamLoader screen;
	/** Internal files directory; GameProfile keeps profile_defense.dat in it. */
	public static File saveFile;
	/** External storage directory; ErrorLogger writes defense_exception.file in it. */
	public static File backupFile;

	/** Sorts DefenderInfo cards by index. */
	public static Comparator<DefenderInfo> entryComparator = new DepthComparator();

	/** Item ids of the five upgrade materials, read against the itemQ1..itemQ5 quantities. */
	private static final int FIRST_MATERIAL_ID = 5001;
	/** Squared reach of the "near" searches (findNearestInList): 300 units. */
	private static final float NEAR_RANGE2 = 300f * 300f;

	private static final Json json = new Json();
	private static final Vector2 tmp = new Vector2();

	private GameHelper() {
	}

	// ------------------------------------------------------------------ events and services

	/** Posts a game message on the shared event bus. */
	public static void postGameEvent(int code, Object payload) {
		ServiceLocator.getInstance().get(EventBus.class).post(code, payload);
	}

	/** Localized text of key. */
	public static String translateKey(String key) {
		return ServiceLocator.getInstance().get(Localizer.class).getText(key);
	}

	/** Localized text of key with its {0}, {1}... placeholders filled from args. */
	public static String translate(String key, Object[] args) {
		return ServiceLocator.getInstance().get(Localizer.class).formatText(key, args);
	}

	/** The shared Json instance used for small serialized maps. */
	public static Json getJson() {
		return json;
	}

	/** Backdrop texture path of a stage's map id (only ids 1 to 4 have one). */
	public static String getMapTexturePath(int id) {
		return CardAssets.texturePaths.get(id);
	}

	/** Heap size for the statistics log, e.g. 12.3MB. */
	public static String formatMemory(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		if (bytes < 1024 * 1024) {
			return String.format("%.1fKB", bytes / 1024f);
		}
		return String.format("%.1fMB", bytes / (1024f * 1024f));
	}

	/** Removes libGDX colour markup such as [YELLOW] or [] from s. */
	public static String stripBracketTags(String s) {
		return s == null ? null : s.replaceAll("\\[[^\\]]*\\]", "");
	}

	// ------------------------------------------------------------------ saving

	/** Writes map under name as a flat array of key, value pairs. */
	public static void writeIntMap(IntIntMap map, Json json, String name) {
		json.writeArrayStart(name);
		for (IntIntMap.Entry entry : map.entries()) {
			json.writeValue(entry.key, int.class);
			json.writeValue(entry.value, int.class);
		}
		json.writeArrayEnd();
	}

	/** Fills map from a flat array of key, value pairs written by writeIntMap. A null array leaves map unchanged. */
	public static void readIntMap(IntIntMap map, JsonValue array) {
		if (array == null) {
			return;
		}
		int[] values = array.asIntArray();
		for (int i = 0; i + 1 < values.length; i += 2) {
			map.put(values[i], values[i + 1]);
		}
	}

	/**
	 * After delaySec, saves the profile and hands it to the host's sync, only while the player
	 * has autosave on. Runs on the render thread and takes the game loop's lock for the save.
	 */
	public static void tryAutoSave(float delaySec) {
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
				if (profile.userInfo == null || !profile.userInfo.autoSave) {
					return;
				}
				GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
				loop.lock();
				try {
					profile.save();
				} finally {
					loop.unlock();
				}
				loop.getScreen().saveProgress();
			}
		}, delaySec);
	}

	// ------------------------------------------------------------------ UI building blocks

	/** Label in the game's default style. */
	public static Label createLabel(String text) {
		return new Label(text, ServiceLocator.getInstance().get(GameAssets.class).getLabelStyle());
	}

	/**
	 * Green skin button with the given text. Each button gets its own copies of the drawables, so
	 * a caller may resize one button's background without touching the others.
	 */
	public static TextButton createTextButton(String text) {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		TextButtonStyle style = new TextButtonStyle(skin.newDrawable("btn_green_normal"),
				skin.newDrawable("btn_green_press"), null, assets.getDefaultFont());
		style.fontColor = Color.WHITE;
		clearPadding(style.up);
		clearPadding(style.down);
		TextButton button = new TextButton(text, style);
		button.pad(10, 30, 10, 30);
		return button;
	}

	/** Drawable showing the whole texture. */
	public static Drawable createDrawable(Texture texture) {
		return new TextureRegionDrawable(new TextureRegion(texture));
	}

	/** Zeroes the drawable's insets so a nine-patch background adds no padding to its table. */
	public static void clearPadding(Drawable drawable) {
		if (drawable == null) {
			return;
		}
		drawable.setLeftWidth(0);
		drawable.setRightWidth(0);
		drawable.setTopHeight(0);
		drawable.setBottomHeight(0);
	}

	/** Pads the button's content (its label) inside its background. */
	public static void setButtonPadding(TextButton button, int top, int left, int bottom, int right) {
		button.pad(top, left, bottom, right);
	}

	/** Makes every child ignore touches, so a listener on the group itself receives the taps. */
	public static void disableChildrenTouch(Group group) {
		SnapshotArray<Actor> children = group.getChildren();
		for (int i = 0, n = children.size; i < n; i++) {
			children.get(i).setTouchable(Touchable.disabled);
		}
	}

	/** Bounds of the actor in its stage's coordinates (e.g. for tutorial highlight rectangles). */
	public static Rectangle getScreenBounds(Actor actor) {
		Vector2 origin = actor.localToStageCoordinates(new Vector2(0, 0));
		return new Rectangle(origin.x, origin.y, actor.getWidth(), actor.getHeight());
	}

	/** Runs r on the stage's thread after delaySec. */
	public static void runDelayed(Stage stage, float delaySec, Runnable r) {
		stage.addAction(Actions.delay(delaySec, Actions.run(r)));
	}

	/**
	 * Animation from the entry's texture resource, split into cols x rows frames of equal size,
	 * played with the entry's frame duration and play mode. Loads the texture if needed, so call
	 * on the render thread.
	 */
	public static Animation<TextureRegion> createAnimation(String resource, AnimationEntry entry) {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		if (!assets.isLoaded(resource, Texture.class)) {
			assets.load(resource, Texture.class);
			assets.finishLoadingAsset(resource);
		}
		Texture texture = assets.get(resource, Texture.class);
		int cols = Math.max(1, entry.cols);
		int rows = Math.max(1, entry.rows);
		TextureRegion[][] grid = TextureRegion.split(texture, texture.getWidth() / cols, texture.getHeight() / rows);
		Array<TextureRegion> frames = new Array<TextureRegion>(cols * rows);
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				frames.add(grid[r][c]);
			}
		}
		Animation<TextureRegion> animation = new Animation<TextureRegion>(entry.frameDuration, frames);
		if (entry.playMode != null) {
			animation.setPlayMode(entry.playMode);
		}
		return animation;
	}

	/** Centre of a layout rectangle. */
	public static Vector2 getLayoutPoint(Rectangle r) {
		return r.getCenter(new Vector2());
	}

	/** Uniformly random point inside r. */
	public static Vector2 randomPointIn(Rectangle r) {
		return new Vector2(r.x + MathUtils.random(r.width), r.y + MathUtils.random(r.height));
	}

	// ------------------------------------------------------------------ random rolls

	/** Damage or power varied by up to 10% either way. */
	public static float jitter(float value) {
		return value * MathUtils.random(0.9f, 1.1f);
	}

	/**
	 * Shield roll of the current battle: the shield's resist amount when the roll hits its chance,
	 * else 0.
	 */
	public static float rollSpecialChance() {
		BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
		UpgradeStats stats = session == null ? null : session.stats;
		if (stats != null && MathUtils.randomBoolean(stats.shieldProb)) {
			return stats.shieldResist;
		}
		return 0;
	}

	// ------------------------------------------------------------------ groups and searches

	/** Entity group of a target-type code (see the class comment), or null for an unknown code. */
	public static EntityBag<Entity> getGroupByType(int type) {
		switch (type) {
		case 1:
			return TypeRegistry.alienGroup;
		case 2:
			return TypeRegistry.defenderGroup;
		case 3:
			return TypeRegistry.eduFishGroup;
		case 4:
			return TypeRegistry.eduBossGroup;
		case 5:
			return TypeRegistry.missionDefenderGroup;
		case 6:
			return TypeRegistry.missionAlienGroup;
		case 7:
			return TypeRegistry.huntDefenderGroup;
		case 8:
			return TypeRegistry.huntAlienGroup;
		default:
			return null;
		}
	}

	/** Deletes every entity of the group. */
	public static void killAll(EntityBag<Entity> group) {
		for (int i = group.size() - 1; i >= 0; i--) {
			group.get(i).deleteFromWorld();
		}
	}

	/** True while the entity is in the world and, when it has Health, still alive. */
	private static boolean isAlive(Entity e) {
		if (e == null || e.id == -1) {
			return false;
		}
		Health health = TypeRegistry.healths.getSafe(e);
		return health == null || health.isAlive();
	}

	/** Nearest live member of group to (x, y) other than exclude, or null. */
	static Entity nearestIn(EntityBag<Entity> group, float x, float y, Entity exclude) {
		return nearestWithin(group, x, y, exclude, Float.MAX_VALUE);
	}

	private static Entity nearestWithin(EntityBag<Entity> group, float x, float y, Entity exclude, float maxDist2) {
		if (group == null) {
			return null;
		}
		Entity best = null;
		float bestDist2 = maxDist2;
		for (int i = 0, n = group.size(); i < n; i++) {
			Entity e = group.get(i);
			if (e == exclude || !isAlive(e)) {
				continue;
			}
			Offset offset = TypeRegistry.offsets.getSafe(e);
			if (offset == null) {
				continue;
			}
			float d2 = Vector2.dst2(x, y, offset.offsetX, offset.offsetY);
			if (d2 < bestDist2) {
				bestDist2 = d2;
				best = e;
			}
		}
		return best;
	}

	/** Nearest live entity over several groups. */
	@SafeVarargs
	private static Entity nearestInAny(float x, float y, Entity exclude, EntityBag<Entity>... groups) {
		Entity best = null;
		float bestDist2 = Float.MAX_VALUE;
		for (EntityBag<Entity> group : groups) {
			Entity e = nearestIn(group, x, y, exclude);
			if (e != null) {
				Offset o = TypeRegistry.offsets.get(e);
				float d2 = Vector2.dst2(x, y, o.offsetX, o.offsetY);
				if (d2 < bestDist2) {
					bestDist2 = d2;
					best = e;
				}
			}
		}
		return best;
	}

	/** The group (by the class comment's numbering) that holds e, or null. */
	private static EntityBag<Entity> groupOf(Entity e) {
		for (int type = 1; type <= 8; type++) {
			EntityBag<Entity> group = getGroupByType(type);
			if (group != null && group.contains(e)) {
				return group;
			}
		}
		return null;
	}

	private static Entity nearestTo(Entity from, EntityBag<Entity> group) {
		Offset o = TypeRegistry.offsets.getSafe(from);
		return o == null ? null : nearestIn(group, o.offsetX, o.offsetY, from);
	}

	/** Random live member of group other than exclude, or null. */
	private static Entity randomIn(EntityBag<Entity> group, Entity exclude, boolean aliveOnly) {
		if (group == null || group.size() == 0) {
			return null;
		}
		Array<Entity> choices = new Array<Entity>(group.size());
		for (int i = 0, n = group.size(); i < n; i++) {
			Entity e = group.get(i);
			if (e != exclude && e.id != -1 && (!aliveOnly || isAlive(e))) {
				choices.add(e);
			}
		}
		return choices.size == 0 ? null : choices.random();
	}

	/** Nearest member of group type other than exclude to (x, y), or null. */
	public static Entity findNearestInGroupExcluding(float x, float y, int group, Entity exclude) {
		return nearestIn(getGroupByType(group), x, y, exclude);
	}

	/** Nearest member of group type to the entity. */
	public static Entity findNearestToInGroup(Entity from, int group) {
		return nearestTo(from, getGroupByType(group));
	}

	/** Nearest alien (group 1) to the entity. */
	public static Entity findNearestTypeOneTo(Entity from) {
		return nearestTo(from, TypeRegistry.alienGroup);
	}

	/** Nearest defender (group 2) to (x, y). */
	public static Entity findNearestType2(float x, float y) {
		return nearestIn(TypeRegistry.defenderGroup, x, y, null);
	}

	/** Nearest live enemy of the player's fish (an alien or an edu boss) to the entity. */
	public static Entity findNearestAlive(Entity from) {
		Offset o = TypeRegistry.offsets.getSafe(from);
		return o == null ? null : nearestInAny(o.offsetX, o.offsetY, from, TypeRegistry.alienGroup, TypeRegistry.eduBossGroup);
	}

	/** Nearest target of the entity: the nearest member of the group its Creature targets, else the nearest alien. */
	public static Entity findNearestTo(Entity from) {
		Creature creature = TypeRegistry.creatureType.getSafe(from);
		EntityBag<Entity> group = creature != null && creature.model != null ? getGroupByType(creature.model.team) : null;
		return nearestTo(from, group != null ? group : TypeRegistry.alienGroup);
	}

	/** Nearest enemy of any side (aliens, edu bosses, mission and hunt aliens) to (x, y). */
	public static Entity findNearestAny(float x, float y) {
		return findNearestAnyExcluding(x, y, null);
	}

	/** As findNearestAny, other than exclude. */
	public static Entity findNearestAnyExcluding(float x, float y, Entity exclude) {
		return nearestInAny(x, y, exclude, TypeRegistry.alienGroup, TypeRegistry.eduBossGroup,
				TypeRegistry.missionAlienGroup, TypeRegistry.huntAlienGroup);
	}

	/** As findNearestAny, from the entity. */
	public static Entity findNearestAnyTo(Entity from) {
		Offset o = TypeRegistry.offsets.getSafe(from);
		return o == null ? null : findNearestAnyExcluding(o.offsetX, o.offsetY, from);
	}

	/** Nearest alien to (x, y) that still has health left (Health required). */
	public static Entity findNearestHealthy(float x, float y) {
		return nearestInAny(x, y, null, aliveWithHealth(TypeRegistry.alienGroup), aliveWithHealth(TypeRegistry.eduBossGroup));
	}

	/** As findNearestHealthy, from the entity. */
	public static Entity findNearestHealthyTo(Entity from) {
		Offset o = TypeRegistry.offsets.getSafe(from);
		return o == null ? null : findNearestHealthy(o.offsetX, o.offsetY);
	}

	private static EntityBag<Entity> aliveWithHealth(EntityBag<Entity> group) {
		Bag<Entity> result = new Bag<Entity>();
		if (group != null) {
			for (int i = 0, n = group.size(); i < n; i++) {
				Entity e = group.get(i);
				Health h = TypeRegistry.healths.getSafe(e);
				if (h != null && h.isAlive() && e.id != -1) {
					result.add(e);
				}
			}
		}
		return result;
	}

	/** Nearest player fish to (x, y) that is idle: no roam target and nothing on its state stack. */
	public static Entity findNearestWaitingFish(float x, float y) {
		EntityBag<Entity> group = TypeRegistry.eduFishGroup;
		Bag<Entity> waiting = new Bag<Entity>();
		for (int i = 0, n = group.size(); i < n; i++) {
			Entity e = group.get(i);
			Roam roam = TypeRegistry.roams.getSafe(e);
			StateStack stack = TypeRegistry.stateStacks.getSafe(e);
			if ((roam == null || roam.target == null) && (stack == null || stack.top() == null)) {
				waiting.add(e);
			}
		}
		return nearestIn(waiting, x, y, null);
	}

	/** Receiver of a roaming drop: the nearest defender to (x, y). */
	public static Entity findDropTarget(float x, float y) {
		return nearestIn(TypeRegistry.defenderGroup, x, y, null);
	}

	/** Food for a fish low on energy: the nearest drop to (x, y). */
	public static Entity findHealTarget(float x, float y) {
		return nearestIn(TypeRegistry.dropableGroup, x, y, null);
	}

	/** Another target for e when its own search failed: the nearest alien. Null keeps the current one. */
	public static Entity findFallbackTarget(Entity e) {
		return nearestTo(e, TypeRegistry.alienGroup);
	}

	/** Target of a seeker: the nearest edu boss, else the nearest alien. */
	public static Entity findSeekTarget(Entity e) {
		Entity boss = nearestTo(e, TypeRegistry.eduBossGroup);
		return boss != null ? boss : nearestTo(e, TypeRegistry.alienGroup);
	}

	/** Next target of a missile whose target died: the nearest other member of the dead target's group. */
	public static Entity findNextMissileTarget(Entity missile, Entity deadTarget) {
		Offset o = TypeRegistry.offsets.getSafe(missile);
		return o == null ? null : findNextSeekerTarget(o.offsetX, o.offsetY, deadTarget);
	}

	/** Next hop of a chain shot: the member of the dead target's group nearest to where it died. */
	public static Entity findNextChainTarget(Entity missile, Entity deadTarget) {
		Offset o = TypeRegistry.offsets.getSafe(deadTarget);
		if (o == null) {
			return findNextMissileTarget(missile, deadTarget);
		}
		return findNextSeekerTarget(o.offsetX, o.offsetY, deadTarget);
	}

	/** Nearest other member of the dead target's group (aliens when it is in none) to (x, y). */
	public static Entity findNextSeekerTarget(float x, float y, Entity deadTarget) {
		EntityBag<Entity> group = groupOf(deadTarget);
		return nearestIn(group != null ? group : TypeRegistry.alienGroup, x, y, deadTarget);
	}

	/** Next fish of a link chain: the nearest edu fish not yet linked. */
	public static Entity findNextLinkTarget(Entity from, Array<Entity> alreadyLinked) {
		Offset o = TypeRegistry.offsets.getSafe(from);
		if (o == null) {
			return null;
		}
		EntityBag<Entity> group = TypeRegistry.eduFishGroup;
		Entity best = null;
		float bestDist2 = Float.MAX_VALUE;
		for (int i = 0, n = group.size(); i < n; i++) {
			Entity e = group.get(i);
			if (e == from || alreadyLinked.contains(e, true) || !isAlive(e)) {
				continue;
			}
			Offset eo = TypeRegistry.offsets.get(e);
			float d2 = Vector2.dst2(o.offsetX, o.offsetY, eo.offsetX, eo.offsetY);
			if (d2 < bestDist2) {
				bestDist2 = d2;
				best = e;
			}
		}
		return best;
	}

	/** Next target of a bouncing shot: the nearest other member of the hit target's group within 300 units. */
	public static Entity findNearestInList(float x, float y, Entity exclude) {
		EntityBag<Entity> group = groupOf(exclude);
		return nearestWithin(group != null ? group : TypeRegistry.alienGroup, x, y, exclude, NEAR_RANGE2);
	}

	/** Target chosen by a card's owner side: a random live member of the group the owner code names. */
	public static Entity findTargetForOwner(int owner) {
		return randomIn(getGroupByType(owner), null, true);
	}

	/**
	 * Target a fish's skill card steers to: the fish's current target while it lives, else the
	 * nearest member of the group its card's owner code names (aliens when none). Stores the result
	 * as the fish's target.
	 */
	public static Entity findRedirectTarget(Entity source, FishComponent fc) {
		if (fc == null) {
			return null;
		}
		if (fc.target != null && isAlive(fc.target)) {
			return fc.target;
		}
		EntityBag<Entity> group = fc.config != null ? getGroupByType(fc.config.owner) : null;
		Entity target = nearestTo(source, group != null ? group : TypeRegistry.alienGroup);
		fc.target = target;
		return target;
	}

	/** True when e's position lies inside area. */
	public static boolean findNearestToExcluding(Rectangle area, Entity e) {
		Offset o = TypeRegistry.offsets.getSafe(e);
		return o != null && area.contains(o.offsetX, o.offsetY);
	}

	/** Whether a live member of group type is within range of (x, y). */
	public static boolean hasFishInRange(int team, float x, float y, float range) {
		return nearestWithin(getGroupByType(team), x, y, null, range * range) != null;
	}

	/** Whether a live member of group type lies in the width x height box centred on the entity. */
	public static boolean hasTargetInArea(int group, Entity from, int width, int height) {
		EntityBag<Entity> targets = getGroupByType(group);
		Offset o = TypeRegistry.offsets.getSafe(from);
		if (targets == null || o == null) {
			return false;
		}
		Rectangle box = new Rectangle(o.offsetX - width / 2f, o.offsetY - height / 2f, width, height);
		for (int i = 0, n = targets.size(); i < n; i++) {
			Entity e = targets.get(i);
			if (e != from && isAlive(e) && findNearestToExcluding(box, e)) {
				return true;
			}
		}
		return false;
	}

	/** Member of group type with the lowest health ratio below 1, or null when all are whole. */
	public static Entity findMostDamagedInGroup(int group) {
		EntityBag<Entity> members = getGroupByType(group);
		if (members == null) {
			return null;
		}
		Entity best = null;
		float bestRatio = 1f;
		for (int i = 0, n = members.size(); i < n; i++) {
			Entity e = members.get(i);
			Health h = TypeRegistry.healths.getSafe(e);
			if (h != null && h.isAlive() && e.id != -1 && h.ratio() < bestRatio) {
				bestRatio = h.ratio();
				best = e;
			}
		}
		return best;
	}

	/** Random edu fish without a PROTECTOR shield, or null. */
	public static Entity pickRandomAvailable() {
		EntityBag<Entity> group = TypeRegistry.eduFishGroup;
		Array<Entity> choices = new Array<Entity>();
		for (int i = 0, n = group.size(); i < n; i++) {
			Entity e = group.get(i);
			EffectMapComponent effects = TypeRegistry.effectMaps.getSafe(e);
			if (isAlive(e) && (effects == null || !effects.hasEffect(EffectType.PROTECTOR))) {
				choices.add(e);
			}
		}
		return choices.size == 0 ? null : choices.random();
	}

	/** Random live alien, or null. */
	public static Entity pickRandomAlive() {
		return randomIn(TypeRegistry.alienGroup, null, true);
	}

	/** Random live member of group type, or null. */
	public static Entity pickRandomAliveInGroup(int group) {
		return randomIn(getGroupByType(group), null, true);
	}

	/** Random member of group type, dead or alive, or null. */
	public static Entity pickRandomInGroupAll(int group) {
		return randomIn(getGroupByType(group), null, false);
	}

	/** Random live member of group type, as a creature's random-target skill picks it. */
	public static Entity pickRandomInGroup(int group) {
		return pickRandomInGroupExcluding(group, null);
	}

	/** Random live member of group type other than exclude, or null. */
	public static Entity pickRandomInGroupExcluding(int group, Entity exclude) {
		return randomIn(getGroupByType(group), exclude, true);
	}

	// ------------------------------------------------------------------ targets and links

	/** Points the fish's roam (and its stored target) at target. */
	public static void assignTarget(Entity fish, Entity target) {
		Roam roam = TypeRegistry.roams.getSafe(fish);
		if (roam != null) {
			roam.follow(target, 0.05f);
		}
		FishComponent fc = TypeRegistry.fishes.getSafe(fish);
		if (fc != null) {
			fc.target = target;
		}
	}

	/** Makes every player fish that is not busy go for target (the boss in GlobalState.bossTexture). */
	public static void focusTarget(Engine engine, Entity target) {
		EntityBag<Entity> fishes = TypeRegistry.eduFishGroup;
		for (int i = 0, n = fishes.size(); i < n; i++) {
			Entity fish = fishes.get(i);
			if (isAlive(fish)) {
				assignTarget(fish, target);
			}
		}
	}

	/** Links two edu fish: each follows the other. */
	public static void linkFishes(Entity a, Entity b) {
		assignTarget(a, b);
		assignTarget(b, a);
	}

	/** Merges src into dst: dst takes src's health and src leaves the world. */
	public static void mergeInto(Entity src, Entity dst) {
		Health from = TypeRegistry.healths.getSafe(src);
		Health to = TypeRegistry.healths.getSafe(dst);
		if (from != null && to != null) {
			to.max += from.max;
			to.current += from.current;
			refreshHealthBar(dst);
		}
		src.deleteFromWorld();
	}

	// ------------------------------------------------------------------ health and damage

	/**
	 * Passes a hit through the target's PROTECTOR shield and returns the damage left. The shield's
	 * DataComponent holds the share it absorbs (ratio) and what it can still absorb (count); a
	 * spent shield is removed. angleDeg is the attacker's heading.
	 */
	public static float damageProtector(Engine engine, Entity target, float angleDeg, float damage) {
		return damageProtectorWithEffect(engine, target, angleDeg, damage, false);
	}

	/**
	 * As damageProtector; the spark on the shield's rim (opposite the heading) shows when
	 * showEffect is set or when the shield absorbed something.
	 */
	public static float damageProtectorWithEffect(Engine engine, Entity target, float angleDeg, float damage, boolean showEffect) {
		EffectMapComponent effects = TypeRegistry.effectMaps.getSafe(target);
		Entity shield = effects == null ? null : effects.getEffect(EffectType.PROTECTOR);
		if (shield == null || shield.id == -1) {
			return damage;
		}
		float absorbed = 0;
		DataComponent data = TypeRegistry.dataMapper.getSafe(shield);
		if (data != null && damage > 0) {
			absorbed = Math.min(damage * data.ratio, data.count);
			data.count -= (int) Math.ceil(absorbed);
			if (data.count <= 0) {
				effects.removeEffect(EffectType.PROTECTOR);
			}
		}
		if ((showEffect || absorbed > 0) && GlobalState.isIdleState()) {
			Offset o = TypeRegistry.offsets.getSafe(target);
			RenderSettings rs = TypeRegistry.renderSettings.getSafe(shield);
			if (o != null) {
				float radius = rs != null ? rs.frameCount / 2f : 0;
				float x = o.offsetX - MathUtils.cosDeg(angleDeg) * radius;
				float y = o.offsetY - MathUtils.sinDeg(angleDeg) * radius;
				EntityFactory.createEffect(engine, x, y, com.privodex.game.fishdefense.effects.EffectType.HIT6);
			}
		}
		return damage - absorbed;
	}

	/** Sends a DamageEvent from source to target through the DispatchEventSystem; group is the event type. */
	public static void sendDispatchEvent(Engine engine, Entity source, Entity target, float damage, int group) {
		DamageEvent event = engine.createEvent(DamageEvent.class);
		event.entity = source;
		event.target = target;
		event.amount = damage;
		event.type = group;
		engine.getSystem(DispatchEventSystem.class).sendEvent(event);
	}

	/** Heals e (capped at its max) and refreshes its health bar. */
	public static void healUnit(Entity e, float amount) {
		Health health = TypeRegistry.healths.getSafe(e);
		if (health != null) {
			health.heal(amount);
			refreshHealthBar(e);
		}
	}

	/** Copies e's health into its health bar and shows the bar again. */
	public static void refreshHealthBar(Entity e) {
		HealthBar bar = TypeRegistry.healthBars.getSafe(e);
		Health health = TypeRegistry.healths.getSafe(e);
		if (bar != null && health != null) {
			bar.setFrom(health);
		}
	}

	/** Keeps e's health bar shown for at least the given seconds. */
	public static void extendHealthBar(Entity e, float seconds) {
		HealthBar bar = TypeRegistry.healthBars.getSafe(e);
		if (bar != null) {
			bar.fadeTime = Math.max(bar.fadeTime, seconds);
		}
	}

	/**
	 * Shows a buff effect (shield) on target, drawn over its other decorators by variant. Returns
	 * the new effect entity, or null while the same effect is still showing on target.
	 */
	public static Entity placeTower(Engine engine, Entity target, EffectType type, int variant) {
		EffectMapComponent effects = TypeRegistry.effectMaps.getSafe(target);
		if (effects == null) {
			effects = engine.createComponent(EffectMapComponent.class);
			target.addComponent(effects);
			target.changedInWorld();
		}
		Entity current = effects.getEffect(type);
		if (current != null && current.id != -1) {
			return null;
		}
		Entity effect = EntityFactory.createDecorator(engine, type, target, -1, -1);
		RenderSettings rs = TypeRegistry.renderSettings.getSafe(effect);
		if (rs != null) {
			rs.zIndex += variant;
		}
		effect.addToWorld();
		effects.putEffect(type, effect);
		return effect;
	}

	/** Shows the entity's idle animation (its Labels title) again, e.g. after its skill changed. */
	public static void setFishAnimation(Entity e) {
		Labels labels = TypeRegistry.labels.getSafe(e);
		Animator animator = TypeRegistry.animators.getSafe(e);
		if (labels != null && labels.title != null && animator != null) {
			animator.setAnimation(ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.title));
		}
	}

	/** Score a defeated boss is worth. */
	public static int calculateDamage(CombatComponent c) {
		return c.primary != null ? c.primary.bossScore : 0;
	}

	// ------------------------------------------------------------------ spawning

	/** Creates a bare entity whose state stack runs state. */
	public static void spawnEffect(Engine engine, AbstractBehavior state) {
		Entity e = engine.createEntity();
		StateStack stack = engine.createComponent(StateStack.class);
		stack.push(state);
		e.addComponent(stack).addToWorld();
	}

	/** As spawnEffect, with state starting after delaySec. */
	public static void spawnDelayedActionEntity(Engine engine, float delaySec, AbstractBehavior state) {
		Entity e = engine.createEntity();
		StateStack stack = engine.createComponent(StateStack.class);
		stack.push(state);
		DelayState delay = ActionFactory.obtain(DelayState.class);
		delay.duration = delaySec;
		// on top, so it runs first and hands over to state when it finishes
		stack.push(delay);
		e.addComponent(stack).addToWorld();
	}

	/** Puts a bought fish into the aquarium at (x, y), swaying in. */
	public static void spawnSwingEffect(Engine engine, Fish fish, float x, float y) {
		Entity e = EntityFactory.createEduFish(engine, fish, x, y, ServiceLocator.getInstance().get(FishConfigs.class));
		StateStack stack = TypeRegistry.stateStacks.getSafe(e);
		if (stack != null) {
			stack.push(ActionFactory.obtain(SwayBehavior.class));
		}
	}

	/** Lets the given drops fall: each gets a downward speed. */
	public static void dropLoot(Engine engine, Array<Entity> dropables) {
		for (int i = 0; i < dropables.size; i++) {
			Entity drop = dropables.get(i);
			Accumulator velocity = TypeRegistry.accumulators.getSafe(drop);
			if (velocity == null) {
				velocity = engine.createComponent(Accumulator.class);
				drop.addComponent(velocity);
				drop.changedInWorld();
			}
			velocity.sum = MathUtils.random(-40f, 40f);
			velocity.value = -300f;
		}
	}

	// ------------------------------------------------------------------ floating texts

	/** Floating number over target, rising and fading out. */
	private static void floatOver(Engine engine, Entity target, String text, Color color, float scale) {
		Offset o = TypeRegistry.offsets.getSafe(target);
		if (o != null) {
			showFloatingText(engine, o.offsetX + MathUtils.random(-10, 10), o.offsetY + 30, 40f, text, color, scale);
		}
	}

	/**
	 * Text at (x, y) that rises at speed units per second and fades out over fadeSec, in the
	 * damage-number font.
	 */
	public static void showFloatingText(Engine engine, float x, float y, float speed, String text, Color color, float fadeSec) {
		BitmapFont font = ServiceLocator.getInstance().get(GameAssets.class).get(GameAssets.t2FontPath, BitmapFont.class);
		Entity label = EntityFactory.createColoredLabel(engine, font, x, y, text, color, fadeSec);
		Accumulator rise = engine.createComponent(Accumulator.class);
		rise.value = speed;
		label.addComponent(rise);
		label.changedInWorld();
	}

	/** Damage number of a plain hit. */
	public static void showCostText(Engine engine, Entity target, int value) {
		floatOver(engine, target, String.valueOf(value), Color.WHITE, 1f);
	}

	/** Damage number in white. */
	public static void showDamageText(Engine engine, Entity target, int value) {
		showDamageText(engine, target, value, Color.WHITE);
	}

	/** Damage number in the given colour (gray for a blocked amount). */
	public static void showDamageText(Engine engine, Entity target, int value, Color color) {
		floatOver(engine, target, String.valueOf(value), color, 1f);
	}

	/** Lightning and shock damage, in magenta. */
	public static void showMagentaDamage(Engine engine, Entity target, int value) {
		floatOver(engine, target, String.valueOf(value), Color.MAGENTA, 1f);
	}

	/** Critical damage, in red and shown longer. */
	public static void showCritDamage(Engine engine, Entity target, int value) {
		floatOver(engine, target, String.valueOf(value), Color.RED, 1.5f);
	}

	/** Damage taken by a player's creature, in orange. */
	public static void showCritText(Engine engine, Entity target, int value) {
		floatOver(engine, target, String.valueOf(value), Color.ORANGE, 1f);
	}

	/** Health gained, green with a plus sign. */
	public static void showGainText(Engine engine, Entity target, int value) {
		floatOver(engine, target, "+" + value, Color.GREEN, 1f);
	}

	/** Damage of a hit by the player's fish, in yellow. */
	public static void showHitDamage(Engine engine, Entity target, int value) {
		floatOver(engine, target, String.valueOf(value), Color.YELLOW, 1f);
	}

	/** "+bonus" at (x, y). */
	public static void showBonus(Engine engine, float x, float y, int bonus) {
		showFloatingText(engine, x, y, 40f, "+" + bonus, Color.CYAN, 1f);
	}

	/** "+gold" at (x, y). */
	public static void showGoldGain(Engine engine, float x, float y, int gold) {
		showFloatingText(engine, x, y, 40f, "+" + gold, Color.GOLD, 1.5f);
	}

	/** Small score number at (x, y). */
	public static void spawnSmallText(Engine engine, float x, float y, int value) {
		showFloatingText(engine, x, y, 20f, String.valueOf(value), Color.WHITE, 0.8f);
	}

	// ------------------------------------------------------------------ sounds and statistics

	/** Death cry of a boss: the two preloaded cries alternate by boss id. */
	public static void playDeathSound(int bossId) {
		ServiceLocator.getInstance().get(SoundManager.class).playSound(bossId % 2 == 0 ? "sfx_die_balrog.mp3" : "sfx_die_gus.mp3");
	}

	/** Counts a kill of that fish id toward the kill quests. */
	public static void countKill(int fishId) {
		ServiceLocator.getInstance().get(GameProgress.class).applyProgress(2, 1, fishId);
	}

	/** Caught and collected items are recorded in the collection except during the tutorial. */
	public static boolean shouldTrackCollection() {
		return !GlobalState.tutorialActive;
	}

	/** Missed drops are recorded except during the tutorial. */
	public static boolean shouldTrackMissedDrops() {
		return !GlobalState.tutorialActive;
	}

	// ------------------------------------------------------------------ tutorial

	/**
	 * Starts the drag tutorial on the first player fish of the given category: it becomes the
	 * tutorial focus and waits (slot 5) until it is dragged onto a partner.
	 */
	public static void triggerDragTutorial(int fishType) {
		GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
		loop.lock();
		try {
			EntityBag<Entity> fishes = TypeRegistry.eduFishGroup;
			for (int i = 0, n = fishes.size(); i < n; i++) {
				Entity e = fishes.get(i);
				CombatComponent combat = TypeRegistry.combats.getSafe(e);
				if (combat != null && combat.secondary != null && combat.secondary.category == fishType) {
					GameFlags.setSlot(5);
					GlobalState.fishTexture = e;
					// the partner the drag links it to (BattleEventSystem.relinkSameFish) waits too
					Entity partner = null;
					for (int j = 0; j < n && partner == null; j++) {
						CombatComponent other = TypeRegistry.combats.getSafe(fishes.get(j));
						if (j != i && other != null && other.primary.category == combat.primary.category)
							partner = fishes.get(j);
					}
					for (Entity waiting : new Entity[] { e, partner }) {
						StateStack stack = waiting == null ? null : TypeRegistry.stateStacks.getSafe(waiting);
						if (stack != null && !stack.contains(WaitState.stateId)) {
							stack.push(ActionFactory.obtain(10.0f));
						}
					}
					// the hand drags from the fish to its partner; touches between them reach the fish
					if (partner != null && MainGame.instance != null && MainGame.instance.getTips() != null) {
						Offset from = TypeRegistry.offsets.get(e);
						Offset to = TypeRegistry.offsets.get(partner);
						MainGame.instance.getTips().showHighlight(Math.min(from.offsetX, to.offsetX) - 50, Math.min(from.offsetY, to.offsetY) - 50,
								Math.abs(from.offsetX - to.offsetX) + 100, Math.abs(from.offsetY - to.offsetY) + 100, false)
								.playLoop(from.offsetX, from.offsetY, to.offsetX, to.offsetY);
					}
					break;
				}
			}
		} finally {
			loop.unlock();
		}
	}

	// ------------------------------------------------------------------ fish, store and upgrades

	private static int materialCount(GameProfile profile, int index) {
		return profile.getItemCount(FIRST_MATERIAL_ID + index);
	}

	/** Whether the profile holds the money and the five material quantities. */
	private static boolean canPay(GameProfile p, int money, int q1, int q2, int q3, int q4, int q5) {
		int[] q = { q1, q2, q3, q4, q5 };
		for (int i = 0; i < q.length; i++) {
			if (materialCount(p, i) < q[i]) {
				return false;
			}
		}
		return p.tank.getCoins() >= money;
	}

	/** Takes the money and materials when all are there; false (and nothing taken) otherwise. */
	private static boolean pay(GameProfile p, int money, int q1, int q2, int q3, int q4, int q5) {
		if (!canPay(p, money, q1, q2, q3, q4, q5)) {
			return false;
		}
		if (!p.tank.spendCoins(money)) {
			return false;
		}
		int[] q = { q1, q2, q3, q4, q5 };
		for (int i = 0; i < q.length; i++) {
			p.consumeItem(FIRST_MATERIAL_ID + i, q[i]);
		}
		return true;
	}

	/**
	 * Whether the fish can go up a level now: not at the top level, enough experience, and the
	 * coins and materials of its level entry in stock.
	 */
	public static boolean meetsFishUpgradeRequirements(Fish fish) {
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		EduFishLevel level = ServiceLocator.getInstance().get(FishConfigs.class).findEduFish(fish.category, fish.levelCounter.get());
		if (level == null || level.nextExp == -1 || fish.expCounter.get() < level.nextExp) {
			return false;
		}
		return canPay(profile, level.nextMoney, level.quantity1, level.quantity2, level.quantity3, level.quantity4, level.quantity5);
	}

	/**
	 * Levels the fish up when it meets the requirements, paying its coins and materials and
	 * starting its experience over. Returns whether it levelled up, i.e. whether the level-up is
	 * to be announced.
	 */
	public static boolean shouldNotifyFish(Fish fish) {
		if (!meetsFishUpgradeRequirements(fish)) {
			return false;
		}
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		EduFishLevel level = ServiceLocator.getInstance().get(FishConfigs.class).findEduFish(fish.category, fish.levelCounter.get());
		if (!pay(profile, level.nextMoney, level.quantity1, level.quantity2, level.quantity3, level.quantity4, level.quantity5)) {
			return false;
		}
		fish.expCounter.set(fish.expCounter.get() - level.nextExp);
		fish.levelCounter.set(fish.levelCounter.get() + 1);
		return true;
	}

	/** Special fish (the configs' special list) are shown locked and cannot be deployed. */
	public static boolean isSpecialFish(Fish fish) {
		java.util.ArrayList<EduFishLevel> special = ServiceLocator.getInstance().get(FishConfigs.class).getSpecialFish();
		if (special != null) {
			for (EduFishLevel level : special) {
				if (level.category == fish.category) {
					return true;
				}
			}
		}
		return false;
	}

	/** Stat line of a deployed fish at its level. */
	public static String getFishSkillText(Fish fish) {
		EduFishLevel level = ServiceLocator.getInstance().get(FishConfigs.class).findEduFish(fish.category, fish.levelCounter.get());
		if (level == null) {
			return "";
		}
		return ServiceLocator.getInstance().get(Localizer.class).formatText("text_fish_skill", level.hp, level.damage, level.ability);
	}

	/** A store item is sold for coins once the tank reaches its level (item.param); before that only for diamonds. */
	public static boolean meetsStoreUnlock(ShopItemInfo item) {
		return ServiceLocator.getInstance().get(GameProfile.class).tank.getLevel() >= item.param;
	}

	/** Unlock condition of a store item. */
	public static String getStoreUnlockTip(ShopItemInfo item) {
		return ServiceLocator.getInstance().get(Localizer.class).formatText("tip_unlock_at_level", item.param);
	}

	/** Pays a battle spell's next level (money and materials); false when short. */
	public static boolean payUpgradeCost(TankSpellInfo2 s, GameProfile p) {
		return pay(p, s.money, s.itemQ1, s.itemQ2, s.itemQ3, s.itemQ4, s.itemQ5);
	}

	/** Pays a hunt spell's next level (money and materials); false when short. */
	public static boolean tryUpgradeHuntSpell(Upgrade u, GameProfile p) {
		return pay(p, u.money, u.itemQ1, u.itemQ2, u.itemQ3, u.itemQ4, u.itemQ5);
	}

	/** Pays a tank spell's next level (money and materials); false when short. */
	public static boolean tryUpgradeWaterBox(TankSpellInfo s, GameProfile p) {
		return pay(p, s.money, s.itemQ1, s.itemQ2, s.itemQ3, s.itemQ4, s.itemQ5);
	}

	// ------------------------------------------------------------------ description texts

	private static Localizer localizer() {
		return ServiceLocator.getInstance().get(Localizer.class);
	}

	private static int at(int[] values, int i) {
		return values == null || values.length == 0 ? 0 : values[MathUtils.clamp(i, 0, values.length - 1)];
	}

	private static float at(float[] values, int i) {
		return values == null || values.length == 0 ? 0 : values[MathUtils.clamp(i, 0, values.length - 1)];
	}

	/** Effect text of a tank (adventure) spell: its desc key with its values. */
	public static String getAdventureDescription(TankSpellInfo s) {
		return localizer().formatText(s.desc, s.value1i, s.value2i, s.value1f, s.value2f);
	}

	/** Effect text of a battle spell: its desc key with its values. */
	public static String getSpellEffectText(TankSpellInfo2 s) {
		return localizer().formatText(s.desc, s.value1i, s.value2i, s.value1f, s.value2f);
	}

	/** Effect text of a hunt spell at its level. */
	public static String getHuntSpellText(Tower t) {
		int level = Math.max(0, t.level);
		return localizer().formatText(t.desc, t.getParamI1(), at(t.paramI2s, level), t.getParamF1(), t.getParamF2(), t.getCd());
	}

	/** Effect text of an upgrade (artifact). */
	public static String getUpgradeDescription(UpgradeInfo u) {
		return localizer().formatText(u.desc, u.parami1, u.parami2, u.paramf1, u.paramf2);
	}

	/** Effect text of an artifact at its level; the chance is shown in percent. */
	public static String getArtifactDescription(SkillConfig a) {
		return localizer().formatText(a.desc, a.getParami1(), a.getParami2(), a.getParamf1(), a.getParamf2(),
				Math.round(a.getSkillChance() * 100), Math.round(a.getDamage()));
	}

	/** Description of a skill card (TankInfo) at its upgrade level; the chance is shown in percent. */
	public static String getSkillCardDescription(TankInfo card) {
		int level = Math.max(0, card.upgradeLevel);
		return localizer().formatText(card.desc, card.getParamI1(), card.getParamI2(), card.getParamF1(), card.getParamF2(),
				Math.round(at(card.skillChance, level) * 100));
	}

	/** Description of a battle card at level: its tip key with that level's values and cooldown. */
	public static String getCardDescription(Skill s, int level) {
		return localizer().formatText(s.tip, at(s.value1is, level), at(s.value2is, level), at(s.value1fs, level), at(s.cds, level));
	}

	/** Goal of a quest: text_quest_&lt;type&gt; with target, parameters and quantity. */
	public static String getQuestDescription(Reward r) {
		return localizer().formatText("text_quest_" + r.type, r.target, r.param1, r.param2, r.quantity);
	}

	/** Pass condition of a dungeon stage (text_pass_&lt;passType&gt;, with _long for the long form). */
	public static String getDungeonGoalHint(StageInfo s, boolean longForm) {
		return localizer().formatText("text_pass_" + s.passType + (longForm ? "_long" : ""), s.passParami1, s.passParami2, s.passParamf1);
	}

	/** Star thresholds of a dungeon stage (text_pass_check_&lt;passType&gt;). */
	public static String getDungeonGoalText(StageInfo s) {
		return localizer().formatText("text_pass_check_" + s.passType, s.checkParami1, s.checkParami2);
	}

	/** Name of a hunt mission type. */
	public static String getHuntMissionTypeName(int type) {
		return translateKey("text_hunt_mission_type_" + type);
	}
}
