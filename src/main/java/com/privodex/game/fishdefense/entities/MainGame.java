package com.privodex.game.fishdefense.entities;

import java.util.ArrayList;

import aurelienribon.tweenengine.equations.Quad;

import com.privodex.game.audio.AssetSoundPlayer;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.common.gdx.scene.SceneStage;
import com.common.gdx.scene.transition.SwapTransition;
import com.common.gdx.scene.transition.TransitionStage;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.EntitySystem;
import com.ecs.utils.EntityBag;
import com.privodex.game.core.EngineEvent;
import com.privodex.game.core.EventListener2;
import com.privodex.game.fishdefense.GameBridge;
import com.privodex.game.fishdefense.GamePrefs;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.effects2.CardAssets;
import com.privodex.game.fishdefense.effects2.GameModule;
import com.privodex.game.fishdefense.events2.HudManager;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.hud.GameHud;
import com.privodex.game.fishdefense.hud.GameHud2;
import com.privodex.game.fishdefense.hud.GameHud3;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.model.BattleState2;
import com.privodex.game.fishdefense.model.CatchStats;
import com.privodex.game.fishdefense.model.ComboTracker;
import com.privodex.game.fishdefense.model.CubInfo;
import com.privodex.game.fishdefense.model.DefenderInfo;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.model.FloatingText;
import com.privodex.game.fishdefense.model.LevelConfig;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.model.StageData;
import com.privodex.game.fishdefense.model.StageInfo;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.system.game.DungeonSystem;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.platform.PlatformService;
import com.privodex.game.fishdefense.stage.FeverStage;
import com.privodex.game.fishdefense.stage.FishGame;
import com.privodex.game.fishdefense.stage.HuntScreen;
import com.privodex.game.fishdefense.stage.LoadingScene;
import com.privodex.game.fishdefense.stage.LogoScene;
import com.privodex.game.fishdefense.stage.MainStage;
import com.privodex.game.fishdefense.stage.MissionScreen;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.MissionSystem;
import com.privodex.game.fishdefense.system.PlayerInputSystem;
import com.privodex.game.fishdefense.system.game.GameControllerSystem;
import com.privodex.game.fishdefense.system.game.HuntMissionSystem;
import com.privodex.game.fishdefense.system.game.HuntSpriteRenderSystem;
import com.privodex.game.fishdefense.text.ColoredText;
import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;

/**
 * The libGDX application: shows the scenes and the HUD, switches between them on the bus events
 * the buttons post, and draws the current one. The game model itself is ticked by its own thread
 * through the {@link GameLoop}.
 */
public class MainGame implements ApplicationListener {
	public static MainGame instance;
	private static boolean running;

	final GameLoop platform;
	EventBus eventBus;
	HudManager tipDisplay;
	ScreenManager hudManager;
	LogoScene logoScene;
	LoadingScene loadingScene;
	FishGame worldScene;
	FeverStage dungeonScene;
	MainStage missionScene;
	MissionScreen adventureScene;
	HuntScreen chooseScene;
	boolean mode;
	private TransitionStage transition;
	private SceneStage shown;
	private final ArrayList<GameModule> initializables = new ArrayList<GameModule>();
	private boolean systemsInitialized;
	private final Array<Runnable> queued = new Array<Runnable>();
	/** Set while the pause panel (1000) holds the game loop. */
	private boolean battlePaused;
	/**
	 * Set by the first hunt with Angie (hunter 108, whom SkillEvent 14 places at the tip's spot):
	 * its tip (TutorialTask, flag 16384) shows once the world scene is in front.
	 */
	private boolean angieTip;
	private static final int ANGIE = 108;
	/** The team of the last adventure, which a restart plays again. */
	private ArrayList<Fish> team;
	private ArrayList<Skill> cards;

	/**
	 * The diamonds a rewarded video (4001, id 1005) gives. The ad network sets the real amount, so
	 * the tree does not hold it.
	 */
	static final int AD_DIAMONDS = 5;
	/** The aquarium's video bonus (4001, id 6): the 3 of its offer, tip_watch_video_bonus. */
	static final int VIDEO_BONUS_DIAMONDS = 3;

	public MainGame(GameLoop gameModel) {
		this.platform = gameModel;
	}

	public static MainGame getInstance() {
		return instance;
	}

	/** True while the render side is up and in the foreground. */
	public static boolean isGameRunning() {
		return running;
	}

	public static boolean isAvailable() {
		return instance != null;
	}

	@Override
	public void create() {
		instance = this;
		running = true;
		eventBus = ServiceLocator.getInstance().get(EventBus.class);
		new MessageHandler(this, eventBus);
		new RenderingTask(this, eventBus);
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		// The stored sound settings, which must be read before any sound plays, and the sound
		// effects, which load with the start-up assets.
		SoundManager sounds = ServiceLocator.getInstance().get(SoundManager.class);
		sounds.loadPreferences();
		sounds.setPlayer(new AssetSoundPlayer(assets));
		// The stored frame rate (the settings dialog's choice).
		setFrameInterval(GamePrefs.getInterval());
		logoScene = new LogoScene(this);
		showStage(logoScene);
		PurchaseSystem.install(new PurchaseListener(this));
	}

	/**
	 * Builds the HUD, the dialogs and the world scenes once the assets are loaded, then hands the
	 * render systems the game.
	 */
	void buildScenes() {
		if (worldScene != null) {
			return;
		}
		// The HUD and the dialogs take their skin's regions, which the loaded atlases add.
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		assets.finishLoading();
		assets.initOnce();
		tipDisplay = new HudManager(this);
		hudManager = new ScreenManager(this);
		worldScene = new FishGame(this);
		dungeonScene = new FeverStage(new FitViewport(1280, 720), Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), eventBus.getBatch(), this);
		chooseScene = new HuntScreen(this);
		missionScene = new MainStage(new FitViewport(1280, 720), Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), eventBus.getBatch(), this);
		adventureScene = new MissionScreen(new FitViewport(1280, 720), Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), eventBus.getBatch(), this);
		initGameSystems();
		// The background music, loaded with the assets, plays from the aquarium on; the volume
		// settings act on it.
		ServiceLocator.getInstance().get(SoundManager.class).playBgm();
	}

	/** Hands every system that takes the game its MainGame, once; the render modules are kept. */
	public MainGame initGameSystems() {
		if (!systemsInitialized && worldScene != null) {
			systemsInitialized = true;
			platform.lock();
			try {
				Engine world = platform.getClockHandle();
				for (EntitySystem system : world.getSystems()) {
					if (system instanceof GameModule) {
						((GameModule) system).initGame(this);
						initializables.add((GameModule) system);
					}
				}
				world.getSystem(PlayerInputSystem.class).initGame(this);
				world.getSystem(GameControllerSystem.class).initGame(this);
			} finally {
				platform.unlock();
			}
		}
		return this;
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		eventBus.update();
		Runnable[] tasks;
		synchronized (queued) {
			tasks = queued.toArray(Runnable.class);
			queued.clear();
		}
		for (Runnable task : tasks) {
			task.run();
		}
		SceneStage stage = eventBus.getStage();
		if (stage != null) {
			stage.act(Gdx.graphics.getDeltaTime());
			stage.draw();
		}
		if (transition != null && eventBus.getStage() != transition) {
			transition.exit();
			transition = null;
			inFront();
		}
	}

	/**
	 * A switch has ended and its scene takes the HUD's tips: in front of a new profile's aquarium
	 * the first conversation (1001) shows, once (TutorialStepTask sets flag 1); in the first hunt
	 * with Angie, her tip.
	 */
	private void inFront() {
		if (shown == worldScene && !mode) {
			new TutorialStepTask(this).run();
		} else if (shown == worldScene && angieTip) {
			angieTip = false;
			new TutorialTask(this).run();
		}
	}

	@Override
	public void resize(int width, int height) {
		SceneStage stage = eventBus.getStage();
		if (stage != null) {
			stage.getViewport().update(width, height, true);
		}
	}

	@Override
	public void pause() {
		running = false;
	}

	@Override
	public void resume() {
		running = true;
		showOfflineCollection();
	}

	/**
	 * Back in front: what the aquarium's fish collected and the drops it lost meanwhile (the
	 * profile's offline stats, which the world counts) show in the offline collection panel, which
	 * offers the lost drops back for diamonds and then clears the stats.
	 */
	private void showOfflineCollection() {
		if (hudManager == null) {
			return;
		}
		CatchStats stats = ServiceLocator.getInstance().get(GameProfile.class).userInfo.offlineStat;
		platform.lock();
		try {
			if (!stats.isEmpty()) {
				hudManager.showReviewDialog(stats);
			}
		} finally {
			platform.unlock();
		}
	}

	@Override
	public void dispose() {
		running = false;
		instance = null;
		ServiceLocator.getInstance().get(SoundManager.class).disconnect();
	}

	/** Makes the stage the one in front: the old one exits, the new one enters and takes input. */
	void showStage(SceneStage next) {
		if (next == null || next == shown) {
			return;
		}
		SceneStage current = shown;
		shown = next;
		if (transition != null) {
			transition.exit();
			transition = null;
		}
		if (current != null) {
			current.exit();
		}
		next.enter();
		Gdx.input.setInputProcessor(next.getInputMultiplexer());
		if (current == null) {
			eventBus.setStage(next);
		} else {
			// The transition hands the bus's stage to next when its tween completes.
			transition = SwapTransition.createTransition(next, current, 1, Quad.INOUT);
			transition.enter();
			eventBus.setStage(transition);
		}
	}

	/** Acts on the bus events that nothing else receives. */
	void handleMessage(int id, Object data) {
		switch (id) {
		case 1006:
			loadingScene = new LoadingScene(this);
			showStage(loadingScene);
			loadingScene.startLoading(this::showWorldScene);
			break;
		case 1029:
			buildScenes();
			runPayload(data);
			break;
		case 1026:
		case 1030:
			runPayload(data);
			break;
		case 1002:
			// The profile changed (a purchase, a result, an exit): it is saved now, where the next
			// start reads it, and the next tick uploads it.
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			platform.lock();
			try {
				profile.save();
			} finally {
				platform.unlock();
			}
			profile.resetTimer();
			break;
		default:
			// The others act on the scenes and the HUD, which exist once the assets are loaded.
			if (worldScene != null) {
				handleSceneMessage(id, data);
			}
			break;
		}
	}

	/** The screen switches, the battles and the HUD refreshes the buttons and systems post. */
	private void handleSceneMessage(int id, Object data) {
		GameHud2 hud2 = worldScene.getHud2();
		GameHud3 hud3 = dungeonScene.getPanel();
		GameHud hud = worldScene.getHud();
		switch (id) {
		case 1021:
			showWorldScene();
			runPayload(data);
			break;
		case 1007:
			missionScene.resetMenu();
			missionScene.backToMenu();
			showStage(missionScene);
			break;
		case 1028:
			showStage(adventureScene);
			adventureScene.showMissionPanel();
			break;
		case 1009:
			missionScene.showOverlay(((Integer) data).intValue());
			break;
		case 1025:
			showBanner(data);
			break;
		case 1011:
			ColoredText confirm = (ColoredText) data;
			hudManager.showToastDialog(String.valueOf(confirm.text), (ConfirmCallback) confirm.color);
			break;
		case 1000:
			pauseBattle(data instanceof Integer ? ((Integer) data).intValue() : 0);
			break;
		case 1001:
			resumeBattle();
			break;
		case 1031:
			exitBattle();
			break;
		case 1016:
			setMapCooldown(((Integer) data).intValue());
			break;
		case 1003:
			startMission((ColoredText) data);
			break;
		case 2001:
			deployDefender((ColoredText) data);
			break;
		case 2002:
			addBattleCoins(((Integer) data).intValue());
			break;
		case 1004:
			hud3.updateWave(ServiceLocator.getInstance().get(BattleState2.class).fishCounter.get());
			break;
		case 2004:
			// A new wave of the mission: the HUD shows "current wave/waves".
			int[] wave = (int[]) data;
			hud3.showCriticalHit(wave[0], wave[1]);
			break;
		case 2005:
			upgradeDefender((ColoredText) data);
			break;
		case 2006:
			addMissionUnit();
			break;
		case 2007:
			if (shown == dungeonScene) {
				// A fish died: with no defender left the countdown to defeat starts.
				hud3.updateCounter();
				hud3.showCountdownText();
			}
			break;
		case 2009:
			hud3.addInfoEntry((DefenderInfo) data);
			break;
		case 2011:
			collectBattleDrops((ColoredText) data);
			break;
		case 1022:
			FloatingText missionText = (FloatingText) data;
			hud3.showFloatingText(missionText.text, missionText.offsetX, missionText.offsetY, missionText.color);
			break;
		case 2013:
			endMission();
			break;
		case 3028:
			playAdventure((BattleState) data);
			break;
		case 1032:
			if (hud != null) {
				hud.showTip((String) data);
			}
			break;
		case 3029:
			if (hud != null) {
				hud.updateStatus();
			}
			break;
		case 3030:
			if (hud != null) {
				hud.flashCoins();
			}
			break;
		case 3031:
			FloatingText adventureText = (FloatingText) data;
			if (hud != null) {
				hud.showFloatingText(adventureText.text, adventureText.offsetX, adventureText.offsetY,
						adventureText.color);
			}
			break;
		case 3032:
			if (hud != null) {
				hud.updateProgress();
			}
			break;
		case 3033:
			tipDisplay.showPopup(getPlayer());
			break;
		case 3034:
			// The first adventure's guide points the hand at a target to tap.
			Vector2 target = (Vector2) data;
			tipDisplay.showHighlight(target.x - 50, target.y - 50, 100, 100, true);
			break;
		case 5001:
			startHunt((StageData) data);
			break;
		case 5002:
			tipDisplay.showPanel();
			break;
		case 5003:
			if (worldScene.getHud4() != null) {
				worldScene.getHud4().refreshCoins();
			}
			break;
		case 5004:
			leaveHunt();
			break;
		case 3009:
			startDropGame();
			break;
		case 3010:
			Vector3 hit = (Vector3) data;
			if (worldScene.getHud5() != null) {
				worldScene.getHud5().showFloatingScore((int) hit.z, hit.x, hit.y);
				worldScene.getHud5().setScore(ServiceLocator.getInstance().get(ComboTracker.class).totalScore);
			}
			break;
		case 3011:
			endDropGame((ComboTracker) data);
			break;
		case 4001:
			grantAdReward(((Integer) data).intValue());
			break;
		case 3001:
			hud2.refreshTopBar();
			adventureScene.refreshMissionCounters();
			break;
		case 3002:
			refresh();
			break;
		case 3003:
			// A main quest was claimed and the next one set: the tip shows only for a completed one.
			GameProfile quests = ServiceLocator.getInstance().get(GameProfile.class);
			hud2.setQuestTipVisible(quests.userInfo.mainQuest.isCompleted());
			break;
		case 3004:
			hud2.refreshTopBarDetails();
			missionScene.getMenu().refreshDiamonds();
			break;
		case 3005:
			// A fish levelled up, paying coins and materials.
			hud2.refreshTopBar();
			hudManager.refreshPurchase();
			break;
		case 3006:
			hud2.setMenuTipVisible(((Boolean) data).booleanValue());
			break;
		case 3007:
			hud2.refreshTopBar();
			break;
		case 3008:
			Vector2 recycled = (Vector2) data;
			hud2.showSpark(recycled.x, recycled.y);
			break;
		case 3012:
			hud2.refreshTopLeftPanel();
			hud2.refreshRightPanel();
			break;
		case 3013:
			FloatingText gain = (FloatingText) data;
			hud2.showFloatingText(gain.text, gain.offsetX, gain.offsetY);
			break;
		case 3014:
			hud2.setAchievementTipVisible(true);
			break;
		case 3015:
			hud2.setQuestTipVisible(true);
			break;
		case 3016:
			// The tank levelled up; the effect posts 3007 with the bonus when it ends.
			hud2.refreshLevelBar();
			hud2.playUpgradeEffect(((Integer) data).intValue());
			break;
		case 3019:
			ColoredText coins = (ColoredText) data;
			hud2.showGoldText(coins.offsetX, ((Vector2) coins.text).x, ((Vector2) coins.text).y);
			hud2.refreshTopBar();
			break;
		case 3020:
			hud2.refreshLeftPanel();
			break;
		case 3021:
			hud2.setDotCount(((Integer) data).intValue());
			break;
		case 3022:
			hud2.refreshFeed();
			break;
		case 3023:
			hud2.updateQuestProgress();
			break;
		case 3025:
			Vector3 boss = (Vector3) data;
			hud2.showHitAt(boss.x, boss.y, (int) boss.z);
			break;
		case 3026:
			Vector3 crit = (Vector3) data;
			hud2.showCriticalHit(crit.x, crit.y);
			break;
		case 3027:
			adventureScene.refreshMissionCounters();
			break;
		case 3035:
			Vector3 cub = (Vector3) data;
			hud2.showFlyingItem((int) cub.z, cub.x, cub.y);
			break;
		case 3037:
			hud2.showUnlockPopup(((Integer) data).intValue());
			break;
		case 3036:
			// The first big swipe's fixed bonus (BatchCollectBonusSystem, until flag 1024):
			// conversation 1023, then the capacity bar's top button (slot 7).
			new DelayedRetryTask(this).run();
			break;
		default:
			break;
		}
	}

	/** Banner text: a ColoredText (text, Color) or a plain string. */
	private void showBanner(Object data) {
		if (data instanceof ColoredText && ((ColoredText) data).color instanceof Color) {
			ColoredText text = (ColoredText) data;
			tipDisplay.showColoredBanner(String.valueOf(text.text), (Color) text.color);
		} else if (data instanceof ColoredText) {
			tipDisplay.showBannerText(String.valueOf(((ColoredText) data).text));
		} else {
			tipDisplay.showBannerText(String.valueOf(data));
		}
	}

	/** Holds the game loop and shows the battle's pause panel (play 1001, exit ExitConfirmCallback). */
	private void pauseBattle(int level) {
		if (!battlePaused) {
			battlePaused = true;
			platform.suspend();
		}
		tipDisplay.showToast(level);
	}

	/** Lets the loop held by the pause panel run again. */
	private void resumeBattle() {
		if (battlePaused) {
			battlePaused = false;
			platform.resume();
		}
	}

	/**
	 * The battle was left (its systems are already stopped by the poster): the mission result
	 * goes, the world scene drops the adventure HUD and backdrop, a held loop runs again.
	 */
	private void exitBattle() {
		dungeonScene.hideMenu();
		worldScene.showMissionBackdrop();
		resumeBattle();
	}

	/** Hands the player's input to the battle's controller in the scene. Call under the lock. */
	private void enterBattle(SceneStage scene, int controller) {
		setGameRenderMode(true);
		getGameController().startControl(scene, controller);
		getPlayerInput().setTouchDisabled(true);
	}

	/** Gives the input back to the aquarium. Call under the lock. */
	private void leaveBattle() {
		setGameRenderMode(false);
		getGameController().stopControl();
		getPlayerInput().setTouchDisabled(false);
	}

	/** The mission map's cooldown after a mission, in seconds (1016). */
	private void setMapCooldown(int seconds) {
		platform.lock();
		try {
			ServiceLocator.getInstance().get(GameProfile.class).userInfo.cooldown = seconds;
		} finally {
			platform.unlock();
		}
	}

	/** Starts mission {level in offsetX, helper 401 in offsetY, units in text} in the mission scene. */
	private void startMission(ColoredText request) {
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		BattleState2 battle = ServiceLocator.getInstance().get(BattleState2.class);
		LevelConfig config = profile.getMissionInfo(request.offsetX);
		ArrayList<DefenderInfo> units = (ArrayList<DefenderInfo>) request.text;
		platform.lock();
		try {
			battle.start(units, config);
			// The pause button posts combo as the mission level.
			battle.combo = config.level;
			battle.fishCounter.set(config.initMoney);
			Engine world = platform.getClockHandle();
			getDispatcher().sendEmptyMessage(1011);
			if (request.offsetY != 0) {
				spawnHelper(world, profile, request.offsetY);
			}
			world.getSystem(MissionSystem.class).startMission(config.level);
			enterBattle(dungeonScene, GameControllerSystem.GAME_CONTROLLER_BATTLEGAME);
			GlobalState.setPausedState();
		} finally {
			platform.unlock();
		}
		GameHud3 hud3 = dungeonScene.getPanel();
		hud3.setBottomItems(units);
		hud3.setPanelValue(config.level);
		hud3.getBottomBar().setInfoValue(unitPrice(battle, config));
		hud3.updateWave(battle.fishCounter.get());
		hud3.refresh();
		dungeonScene.hideMenu();
		showDungeonScene();
	}

	/** The helper fish (category 401) joins the mission at its level in the tank. */
	private static void spawnHelper(Engine world, GameProfile profile, int category) {
		for (Fish fish : profile.tank.fishes) {
			if (fish.isActive() && fish.category == category) {
				EntityFactory2.createPetMermaid(world, fish.levelCounter.get());
				return;
			}
		}
	}

	/** The next unit slot's price in battle coins (the mission's extend_capacity), 0 when none is left. */
	private static int unitPrice(BattleState2 battle, LevelConfig config) {
		int bought = battle.unitCounter.get() - config.maxUnit;
		int[] prices = config.extendCapacity;
		return prices != null && bought < prices.length ? prices[bought] : 0;
	}

	/** The add button (2006) buys one more unit slot for battle coins. */
	private void addMissionUnit() {
		BattleState2 battle = ServiceLocator.getInstance().get(BattleState2.class);
		LevelConfig config = ServiceLocator.getInstance().get(GameProfile.class).getMissionInfo(battle.level);
		GameHud3 hud3 = dungeonScene.getPanel();
		int cost = unitPrice(battle, config);
		if (cost <= 0 || battle.fishCounter.get() < cost) {
			hud3.resetCounter();
			return;
		}
		platform.lock();
		try {
			battle.fishCounter.subtract(cost);
			battle.unitCounter.add(1);
		} finally {
			platform.unlock();
		}
		hud3.updateWave(battle.fishCounter.get());
		hud3.updateCounter();
		hud3.getBottomBar().setInfoValue(unitPrice(battle, config));
	}

	/** Deploys a defender {x, y, battle fish config in text, cost in color} within the unit limit. */
	private void deployDefender(ColoredText request) {
		TankInfo2 fish = (TankInfo2) request.text;
		int cost = ((Integer) request.color).intValue();
		BattleState2 battle = ServiceLocator.getInstance().get(BattleState2.class);
		GameHud3 hud3 = dungeonScene.getPanel();
		platform.lock();
		try {
			if (TypeRegistry.defenderGroup.size() >= battle.unitCounter.get()) {
				hud3.resetCounter();
				return;
			}
			battle.fishCounter.subtract(cost);
			battle.countUse(fish.category);
			EntityFactory.createTemplateEntity(platform.getClockHandle(), fish.category, fish.level,
					request.offsetX, request.offsetY, getLevelManager());
		} finally {
			platform.unlock();
		}
		hud3.setBottomLevel(fish.category);
		hud3.updateWave(battle.fishCounter.get());
		hud3.updateCounter();
	}

	/** An alien killed in a mission pays its score in battle coins. */
	private void addBattleCoins(int score) {
		BattleState2 battle = ServiceLocator.getInstance().get(BattleState2.class);
		platform.lock();
		try {
			battle.fishCounter.add(score);
		} finally {
			platform.unlock();
		}
		dungeonScene.getPanel().updateWave(battle.fishCounter.get());
	}

	/** Upgrades a defender group {category in offsetX, its level in offsetY} for battle coins. */
	private void upgradeDefender(ColoredText request) {
		BattleState2 battle = ServiceLocator.getInstance().get(BattleState2.class);
		for (DefenderInfo info : battle.items) {
			if (info.category == request.offsetX && info.level == request.offsetY && info.level < info.maxLevel) {
				TankInfo2 fish = getLevelManager().getBattleFish(info.category, info.level);
				if (fish == null || fish.nextCost == -1 || battle.fishCounter.get() < fish.nextCost) {
					return;
				}
				platform.lock();
				try {
					battle.fishCounter.subtract(fish.nextCost);
					info.level++;
				} finally {
					platform.unlock();
				}
				dungeonScene.getPanel().addFloatingItem(info);
				dungeonScene.getPanel().updateWave(battle.fishCounter.get());
				return;
			}
		}
	}

	/** A tap on the mission's field collects the drops under it, as a swipe does. */
	private void collectBattleDrops(ColoredText tap) {
		platform.lock();
		try {
			BossEvent event = BossEvent.create(2008);
			event.phase = tap.offsetX;
			event.wave = tap.offsetY;
			getDispatcher().sendEvent(event);
		} finally {
			platform.unlock();
		}
	}

	/** The mission is over (won, or lost when its countdown ran out): its result panel shows. */
	private void endMission() {
		if (shown != dungeonScene) {
			return;
		}
		platform.lock();
		try {
			MissionSystem mission = platform.getClockHandle().getSystem(MissionSystem.class);
			if (mission.isRunning()) {
				mission.stopMission();
			}
		} finally {
			platform.unlock();
		}
		dungeonScene.showMenu();
	}

	/** Starts the adventure chosen on the deploy panel (3028): {fishes, slots, config}. */
	private void playAdventure(BattleState request) {
		BattleState battle = getPlayer();
		platform.lock();
		try {
			battle.reset();
			battle.fishes = request.fishes;
			battle.slots = request.slots;
		} finally {
			platform.unlock();
		}
		start(request.config);
	}

	/** Starts the hunt of the stage with the hunters picked on the hunt screen. */
	private void startHunt(StageData stage) {
		BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
		platform.lock();
		try {
			Array<CubInfo> hunters = selectedHunters();
			for (CubInfo hunter : hunters) {
				angieTip |= hunter.category == ANGIE && !GameFlags.hasFlag(16384);
			}
			session.reset();
			session.start(hunters, stage);
			SkillEvent event = SkillEvent.create(1);
			event.level = stage.scene;
			event.stage = stage.level;
			event.caster = hunters;
			getDispatcher().sendEvent(event);
			platform.getClockHandle().getSystem(HuntSpriteRenderSystem.class).setDisable(false);
			enterBattle(worldScene, GameControllerSystem.GAME_CONTROLLER_HUNT);
			GlobalState.setRunningState();
		} finally {
			platform.unlock();
		}
		worldScene.showResultHud();
		worldScene.getHud4().showWave(stage);
		showWorldScene();
	}

	/** The cubs selected on the hunt screen. Call under the lock. */
	private Array<CubInfo> selectedHunters() {
		IntSet ids = chooseScene.getSelectedIds();
		Array<CubInfo> hunters = new Array<CubInfo>();
		EntityBag<Entity> cubs = TypeRegistry.cubGroup;
		for (int i = 0, n = cubs.size(); i < n; i++) {
			CubFishComponent cub = TypeRegistry.cubFishMapper.get(cubs.get(i));
			if (ids.contains(cub.cubId)) {
				hunters.add(new CubInfo(cub.fish.category, cub.fish.level, cub.cubId));
			}
		}
		return hunters;
	}

	/**
	 * Leaves the hunt (5004) for the hunt screen. A hunt still running ends as a loss; once the
	 * loop is idle, HuntFishSystem clears the hunters (SkillEvent 10).
	 */
	private void leaveHunt() {
		platform.lock();
		try {
			Engine world = platform.getClockHandle();
			HuntMissionSystem hunt = world.getSystem(HuntMissionSystem.class);
			if (!hunt.isDisabled()) {
				hunt.stopMission();
			}
			world.getSystem(HuntSpriteRenderSystem.class).setDisable(true);
			leaveBattle();
		} finally {
			platform.unlock();
		}
		tipDisplay.hidePanel();
		worldScene.resetHud();
		worldScene.showMissionBackdrop();
		chooseScene.refresh();
		showStage(chooseScene);
	}

	/** The hunt maps (HuntScreen), entered from the battlefield panel; its return posts 1021. */
	public void showHuntScreen() {
		chooseScene.refresh();
		showStage(chooseScene);
	}

	/** The drop game (3009): its HUD counts down, then starts DropGameSystem. */
	private void startDropGame() {
		ServiceLocator.getInstance().get(ComboTracker.class).reset();
		platform.lock();
		try {
			enterBattle(worldScene, GameControllerSystem.GAME_CONTROLLER_DROPGAME);
		} finally {
			platform.unlock();
		}
		worldScene.showHud5();
		showWorldScene();
	}

	/** The drop game ended (3011): back to the aquarium, with its result. */
	private void endDropGame(ComboTracker tracker) {
		platform.lock();
		try {
			leaveBattle();
		} finally {
			platform.unlock();
		}
		worldScene.exitHud5();
		hudManager.showUnitDialog(tracker);
	}

	/**
	 * A rewarded video was watched: 1001-1004 clear that hunt map's cooldown, 9-12 give the
	 * aquarium's magic buff, 1005 gives diamonds.
	 */
	private void grantAdReward(int rewardId) {
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		if (rewardId >= 1001 && rewardId <= 1004) {
			platform.lock();
			try {
				// The video clears the map's cooldown (WatchAdClickListener: "清CD").
				profile.huntModel.reduceSceneCooldown(rewardId, Integer.MAX_VALUE);
				profile.huntModel.refreshAdBonus();
			} finally {
				platform.unlock();
			}
		} else if (rewardId >= 9 && rewardId <= 12) {
			// The aquarium's video buff (EventSpawner 9-12): "2" of the magic its offer names,
			// minutes as the magic timers count them (in seconds, up to an hour).
			int magic = rewardId == 9 ? 7001 : rewardId == 10 ? 7002 : rewardId == 11 ? 7003 : 7005;
			platform.lock();
			try {
				if (magic == 7005) {
					profile.tank.clearMagic(7004);
				}
				profile.tank.addTankMagic(magic, 2 * 60);
			} finally {
				platform.unlock();
			}
		} else if (rewardId == 1005 || rewardId == 6) {
			// The aquarium's video bonus (EventSpawner 6) gives the "3" its offer names, as diamonds.
			int diamonds = rewardId == 6 ? VIDEO_BONUS_DIAMONDS : AD_DIAMONDS;
			platform.lock();
			try {
				profile.userInfo.addDiamonds(diamonds);
			} finally {
				platform.unlock();
			}
			GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
			tipDisplay.showBanner(new Animation(1.0F, assets.getSkin().getRegion("ic_diamond_s")), diamonds);
			eventBus.post(3004, null);
		}
	}

	private static void runPayload(Object data) {
		if (data instanceof Runnable) {
			((Runnable) data).run();
		}
	}

	public HudManager getTips() {
		return tipDisplay;
	}

	/** The dialogs of the game. */
	public static ScreenManager getHudManager() {
		return instance.hudManager;
	}

	/** The dialogs of the game; the screens also ask for them under the names below. */
	public ScreenManager getDialogs() {
		return hudManager;
	}

	/** The HUD's tips, banners and highlights, under the names the screens ask for them by. */
	public HudManager getHud() {
		return tipDisplay;
	}

	public HudManager getToast() {
		return tipDisplay;
	}

	public HudManager getTipBar() {
		return tipDisplay;
	}

	public HudManager getEffects() {
		return tipDisplay;
	}

	public HudManager getGuide() {
		return tipDisplay;
	}

	public HudManager getScheduler() {
		return tipDisplay;
	}

	public HudManager getRewardOverlay() {
		return tipDisplay;
	}

	public HudManager getToasts() {
		return tipDisplay;
	}

	public HudManager getTipPanel() {
		return tipDisplay;
	}

	public ScreenManager getScreens() {
		return hudManager;
	}

	public ScreenManager getRouter() {
		return hudManager;
	}

	public ScreenManager getBattleController() {
		return hudManager;
	}

	public EventBus getEventBus() {
		return eventBus;
	}

	public EventBus getEvents() {
		return eventBus;
	}

	public DispatchEventSystem getHandler() {
		return getDispatcher();
	}

	public GameLoop getGameLoop() {
		return platform;
	}

	public FishGame getBattle() {
		return worldScene;
	}

	public EventBus getMessageDispatcher() {
		return eventBus;
	}

	public DispatchEventSystem getDispatcher() {
		return platform.clock.eventDispatcher;
	}

	public GameLoop getPlatform() {
		return platform;
	}

	/** The camera of the world scene, or null before the scenes are built. */
	public Camera getCamera() {
		return worldScene == null ? null : worldScene.getCamera();
	}

	public FishGame getWorldScene() {
		return worldScene;
	}

	public FeverStage getDungeonScene() {
		return dungeonScene;
	}

	public HuntScreen getAdventureScene() {
		return chooseScene;
	}

	/** The mission map (1007). */
	public MainStage getMissionScene() {
		return missionScene;
	}

	/** The adventure list (1028). */
	public MissionScreen getMissionScreen() {
		return adventureScene;
	}

	public GameControllerSystem getGameController() {
		return platform.getClockHandle().getSystem(GameControllerSystem.class);
	}

	public PlayerInputSystem getPlayerInput() {
		return platform.getClockHandle().getSystem(PlayerInputSystem.class);
	}

	public GameControllerSystem getController() {
		return getGameController();
	}

	public PlayerInputSystem getInputLayer() {
		return getPlayerInput();
	}

	public PlayerInputSystem getStage() {
		return getPlayerInput();
	}

	public void setPaused(boolean paused) {
		setGameRenderMode(paused);
	}

	/** Frames are drawn at most every so many milliseconds. */
	public void setFrameInterval(int millis) {
		Gdx.graphics.setForegroundFPS(1000 / millis);
	}

	/** The host's services: ads, the app store. */
	public PlatformService getPlatformServices() {
		return ServiceLocator.getInstance().get(PlatformService.class);
	}

	/** The host's social and analytics side. */
	public GameBridge getSocialHelper() {
		return platform.getScreen();
	}

	public GameBridge getGameAnalytics() {
		return platform.getScreen();
	}

	/** Shows the aquarium's fish count and tank capacity as they are now. */
	public void refresh() {
		if (worldScene != null) {
			worldScene.getHud2().updateFishCount();
			refreshTank();
		}
	}

	public void refreshTank() {
		if (worldScene != null) {
			worldScene.getHud2().refreshCapacityBar();
		}
	}

	/** The adventure's spawner, which ReduceDifficultyCallback clears and restarts. */
	public DungeonSystem getSpawner() {
		return platform.getClockHandle().getSystem(DungeonSystem.class);
	}

	/** The player's side of the battle. */
	public BattleState getPlayer() {
		return ServiceLocator.getInstance().get(BattleState.class);
	}

	public MainGame getStageRunner() {
		return this;
	}

	/**
	 * Starts the adventure stage with the battle state's team, in the world scene. It runs on the
	 * next frame, so a restart's exit event (1031, posted just before) is handled first.
	 */
	public void start(final StageInfo stage) {
		queueRunnable(new Runnable() {
			@Override
			public void run() {
				startAdventure(stage);
			}
		});
	}

	private void startAdventure(StageInfo stage) {
		BattleState battle = getPlayer();
		battle.config = stage;
		// A restart (ReduceDifficultyCallback) finds the team cleared by reset(): it plays the same.
		if (battle.fishes == null) {
			battle.fishes = team;
			battle.slots = cards;
		}
		team = battle.fishes;
		cards = battle.slots;
		// The backdrop and the card effects; leaving the adventure unloads them.
		CardAssets.updateCardAssets(battle, true);
		ServiceLocator.getInstance().get(GameAssets.class).finishLoading();
		platform.lock();
		try {
			BossEvent event = BossEvent.create(4001);
			event.boss = battle;
			getDispatcher().sendEvent(event);
			enterBattle(worldScene, GameControllerSystem.GAME_CONTROLLER_DUNGEON);
			GlobalState.setRunningState();
		} finally {
			platform.unlock();
		}
		tipDisplay.hidePopup();
		new StartLoadingTask(this, battle).run();
	}

	/** Presents the rewards the player is given. */
	public HudManager getRewardManager() {
		return tipDisplay;
	}

	public FishConfigs getLevelManager() {
		return ServiceLocator.getInstance().get(FishConfigs.class);
	}

	public FeverStage getScreenState() {
		return dungeonScene;
	}

	public void setGameRenderMode(boolean mode) {
		this.mode = mode;
	}

	public boolean isWorldVisible() {
		return worldScene != null && shown == worldScene;
	}

	public void showWorldScene() {
		showStage(worldScene);
	}

	public void showDungeonScene() {
		showStage(dungeonScene);
	}

	public ArrayList<GameModule> getInitializables() {
		return initializables;
	}

	/** Runs the task on the render thread, before the next frame is drawn. */
	public void queueRunnable(Runnable task) {
		synchronized (queued) {
			queued.add(task);
		}
	}

	public void removeQueuedRunnable(Runnable task) {
		synchronized (queued) {
			queued.removeValue(task, true);
		}
	}

	/**
	 * Grants what a paid (or restored) purchase bought: the diamond pack that the identifier names
	 * (a store row of category 3 by its description, the identifier PurchaseClickListener buys it
	 * under) or the timed gift box (GiftBoxDialog). A bought purchase arrives on the render thread
	 * and shows its goods (DiamondRewardTask, RewardTask); a restored one arrives while the store is
	 * installed in create(), before the HUD exists, and is granted without them. 1002 saves the
	 * profile. An unknown identifier grants nothing.
	 */
	public void verifyPurchase(Transaction transaction, boolean restored) {
		String id = transaction.getIdentifier();
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		if (GIFT_BOX.equals(id)) {
			// A bought box's countdown is -1, which the quests never restart (QuestPanel): a
			// restore that finds the box again on a later start grants nothing.
			if (restored && profile.userInfo.giftBoxTime == -1) {
				return;
			}
			boolean inTank;
			platform.lock();
			try {
				inTank = grantGiftBox(profile);
			} finally {
				platform.unlock();
			}
			if (!restored) {
				new RewardTask(this, inTank, ServiceLocator.getInstance().get(Localizer.class)).run();
				eventBus.post(3001, null);
				eventBus.post(3002, null);
				eventBus.post(3004, null);
			}
			eventBus.post(1002, null);
			return;
		}
		for (ShopItemInfo pack : profile.store.items.values()) {
			if (pack.category == 3 && id.equals(pack.description)) {
				platform.lock();
				try {
					profile.userInfo.addDiamonds(pack.diamond);
				} finally {
					platform.unlock();
				}
				if (!restored) {
					// shows the diamonds and posts 3004
					new DiamondRewardTask(this, pack).run();
				}
				eventBus.post(1002, null);
				return;
			}
		}
	}

	/** The gift box's purchase identifier (GiftBoxDialog). */
	static final String GIFT_BOX = "giftbox1";

	/**
	 * The gift box's goods, as GiftBoxDialog offers them and RewardTask shows them: 500 diamonds,
	 * 2000 orbs (the grail, shown as "ic_orb" as SignInDialog shows it), 500 000 coins, and the
	 * items that the items table shows with the box's animations (100 "missile_pearl", 400
	 * "item_shell_blue", 400 "item_shell_big", 100 "food_carrot"), and a whale of level 3: the fish
	 * that the store shows as "whale_move". The tree names none of these items and the whale by
	 * id, so one that the tables lack is not granted. The whale swims in the tank when it has
	 * room, else it waits in the storehouse (the box's "whale in storehouse" line). Answers whether
	 * the whale went into the tank. The box is then bought: its countdown is -1 and its button goes.
	 */
	private boolean grantGiftBox(GameProfile profile) {
		profile.userInfo.addDiamonds(500);
		profile.userInfo.addGrail(2000);
		profile.tank.addCoins(500000);
		grantShown(profile, "missile_pearl", 100);
		grantShown(profile, "item_shell_blue", 400);
		grantShown(profile, "item_shell_big", 400);
		grantShown(profile, "food_carrot", 100);
		profile.userInfo.giftBoxTime = -1;
		boolean inTank = !profile.tank.isFull();
		for (ShopItemInfo fish : profile.store.items.values()) {
			if (fish.category == 1 && "whale_move".equals(fish.spriteName)) {
				Fish whale = profile.tank.addFish(fish.type);
				whale.levelCounter.set(3);
				if (!inTank) {
					whale.deactivate();
				}
				return inTank;
			}
		}
		return inTank;
	}

	private static void grantShown(GameProfile profile, String sprite, int count) {
		Item item = profile.items.findBySprite(sprite);
		if (item != null) {
			profile.grantItem(item.id, count);
		}
	}

	/** Hands the bus's events to the game. */
	static class MessageHandler extends EventListener2 {
		final MainGame owner;

		MessageHandler(MainGame owner, EventBus bus) {
			super(bus);
			this.owner = owner;
		}

		@Override
		public void handleEvent(EngineEvent event) {
			owner.handleMessage(event.type, event.data);
		}
	}
}
