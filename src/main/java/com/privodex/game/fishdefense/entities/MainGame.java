package com.privodex.game.fishdefense.entities;

import java.util.ArrayList;

import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.common.gdx.scene.SceneStage;
import com.common.gdx.scene.transition.SwapTransition;
import com.common.gdx.scene.transition.TransitionStage;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.ecs.Engine;
import com.ecs.EntitySystem;
import com.privodex.game.core.EngineEvent;
import com.privodex.game.core.EventListener2;
import com.privodex.game.fishdefense.GameBridge;
import com.privodex.game.fishdefense.effects2.GameModule;
import com.privodex.game.fishdefense.events2.HudManager;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.model.StageInfo;
import com.privodex.game.fishdefense.events.BossEvent;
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
import com.privodex.game.fishdefense.system.PlayerInputSystem;
import com.privodex.game.fishdefense.system.game.GameControllerSystem;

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
		ServiceLocator.getInstance().get(GameAssets.class);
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
	}

	@Override
	public void dispose() {
		running = false;
		instance = null;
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
			loadingScene.startLoading(new StartLoadingTask(this, ServiceLocator.getInstance().get(BattleState.class)));
			break;
		case 1029:
			buildScenes();
			runPayload(data);
			break;
		case 1026:
		case 1030:
			runPayload(data);
			break;
		case 1021:
			showWorldScene();
			runPayload(data);
			break;
		case 1007:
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
			tipDisplay.showBannerText(String.valueOf(data));
			break;
		default:
			break;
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

	/** Starts the adventure stage with the battle state's team, in the world scene. */
	public void start(StageInfo stage) {
		BattleState battle = getPlayer();
		battle.config = stage;
		platform.lock();
		try {
			BossEvent event = BossEvent.create(4001);
			event.boss = battle;
			getDispatcher().sendEvent(event);
		} finally {
			platform.unlock();
		}
		worldScene.showBattle(battle);
		showWorldScene();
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

	/** Grants what a paid (or restored) purchase bought. */
	public void verifyPurchase(Transaction transaction, boolean restored) {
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
