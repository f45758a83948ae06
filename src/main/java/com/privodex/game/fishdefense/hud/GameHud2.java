/*
 * Builds and runs the in-game overlay: it lays out the currency bar, capacity and level bars, the
 * menu buttons, the side panels and the status labels, then keeps them in step with the player
 * profile fetched from ServiceLocator. The constructor sizes the group to the game before buildUi,
 * so every position can be computed from getWidth and getHeight. act polls the profile twice a
 * second to show or hide the gift, notification, timer and promote elements, and refreshes the
 * capacity label. The public show methods play short scene2d action sequences on pooled or new
 * images and labels. enter refreshes every panel and publishes the stage centers of some widgets
 * through GameConfig static fields.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;

import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.scene.SceneGroup;
import com.common.gdx.ui.ParticleButton;
import com.framework.core.widget.ParticleActor;
import com.privodex.game.common.actions.BezierMoveAction;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.MainQuestProgress;
import com.privodex.game.fishdefense.stage.FishGame;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;
import com.privodex.game.fishdefense.ui2.BonusPopup;
import com.privodex.game.fishdefense.ui2.BuffPanel;
import com.privodex.game.fishdefense.ui2.CountBar;
import com.privodex.game.fishdefense.ui2.CurrencyPanel;
import com.privodex.game.fishdefense.ui2.FoodBar;
import com.privodex.game.fishdefense.ui2.FoodButton;
import com.privodex.game.fishdefense.ui2.LevelBar;
import com.privodex.game.fishdefense.ui2.PopIcon;
import com.privodex.game.fishdefense.ui2.PotionList;
import com.privodex.game.fishdefense.ui2.SkillBar;
import com.privodex.game.fishdefense.ui2.TimerButton;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Scene group holding every overlay widget; one shared click listener serves most buttons, and
 * pools recycle the transient effect actors.
 */
public class GameHud2 extends SceneGroup {
    final FishGame game;
    Skin skin;
    /**
     * Scratch vector reused by showActorPopup for coordinate conversion; it starts at (0,0), so
     * the first conversion yields the button's bottom-left corner in stage coordinates.
     */
    private Vector2 tempPoint = new Vector2();


    public CurrencyPanel topBar;
    public CountBar capacityBar;
    public LevelBar levelBar;
    public BonusPopup unlockPopup;
    public HorizontalGroup dotRow;
    public Button settingsButton;
    public Button shopButton;
    public Button menuButton;
    public Button questButton;
    public TimerButton giftButton;
    public Button challengeButton;
    public Button tankButton;
    public Button signinButton;
    public Button notificationButton;
    public FoodButton feedButton;
    ParticleButton promoteButton;
    public Button leaderboardButton;
    public Button achievementButton;
    public ParticleButton mapButton;
    public ParticleButton battleButton;
    private Label questProgressLabel;
    private Label challengeLabel;
    private Label valueLabel;
    private Label timerLabel;
    private WobbleImage shopTip;
    private WobbleImage menuTip;
    private WobbleImage questTip;
    private WobbleImage achievementTip;
    private WobbleImage notificationTip;
    private BuffPanel rightPanel;
    private FoodBar actorPopup;
    private PotionList leftPanel;
    /**
     * Last count passed to setDotCount, so repeated calls with the same value skip rebuilding the
     * dot row; it starts at 0, which matches the empty row.
     */
    private int lastFishCount;
    private Label capacityLabel;
    private SkillBar topLeftPanel;
    private Image signinBadge;
    /**
     * Single listener instance added to nearly every button, so one handler receives clicks from
     * all of them.
     */
    private ClickListener clickListener = new HudButtonClickListener(this);
    /**
     * Pools for the short-lived effect actors; the show methods obtain from these and hand the
     * actor to a runnable that runs when its animation ends.
     */
    private Pool<PopIcon> effectPool = new CardImagePool(this);
    Pool<Label> labelPool = new TextLabelPool(this);
    Label.LabelStyle labelStyle;
    Pool<Image> imagePool = new CriticalHitPool(this);
    Pool<Container<Label>> containerPool = new LabelContainerPool(this);
    /**
     * Number of floating texts started by showFloatingText; it drives that method's drop chance
     * once it passes 10.
     */
    int floatingTextCount;
    /**
     * Counts promote checks between diamond-icon spins while platform services are ready.
     */
    private int tickCounter;
    /**
     * Seconds accumulated since the last periodic update in act.
     */
    private float elapsed;

    public GameHud2(FishGame game) {
        this.game = game;
        // Size must be set before buildUi, because every widget position there is derived from
        // getWidth and getHeight.
        setSize(game.getWidth(), game.getHeight());
        skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        buildUi();
    }


    /**
     * Creates all permanent widgets in a fixed order: several positions read earlier widgets'
     * bounds (menu above shop, achievement beside leaderboard, quest beside achievement, battle
     * and challenge left of map), so reordering these blocks moves or breaks the layout.
     */
    private void buildUi() {

        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);

        Skin skin = assets.getSkin();
        // Style shared by every pooled gold-text label; showGoldText reapplies it each time a
        // container comes out of the pool.
        labelStyle = new Label.LabelStyle(assets.loadBitmapFont("data/t2.fnt"), Color.WHITE);

        // Top bar - currency
        topBar = new CurrencyPanel();
        topBar.setSize(topBar.getPrefWidth(), 66);
        // Centered horizontally and held 15 px below the top edge; e.g. width 400 on a 720-wide
        // group gives x = 160.
        topBar.setPosition((getWidth() - topBar.getWidth()) / 2, getHeight() - topBar.getHeight() - 15);
        topBar.setListener(new ActionHandler(this));
        addActor(topBar);


        TextureRegion normal = skin.getRegion("btn_things_num_bg_normal");
        // NinePatch insets are left 20, right 46, top 21, bottom 20, so the bar can stretch to 230
        // wide without distorting its right-hand end cap.
        NinePatchDrawable normalDrawable = new NinePatchDrawable(new NinePatch(normal, 20, 46, 21, 20));

        TextureRegion press = skin.getRegion("btn_things_num_bg_press");
        NinePatchDrawable pressDrawable = new NinePatchDrawable(new NinePatch(press, 20, 46, 21, 20));

        capacityBar = new CountBar(normalDrawable, pressDrawable);

        capacityBar.addTopListener(new RefreshClickListener(this));

        capacityBar.addCountListener(new OpenClickListener(this));
        // Placeholder text until refreshCapacityBar at the end of buildUi updates the count.
        capacityBar.setCountText("20/30");
        capacityBar.setSize(230, 66);
        capacityBar.setPosition(getWidth() - capacityBar.getWidth() - 20, getHeight() - capacityBar.getHeight() - 15);
        capacityBar.addListener(clickListener);
        addActor(capacityBar);

        levelBar = new LevelBar();
        levelBar.setSize(250, levelBar.getPrefHeight());
        levelBar.setPosition(10, getHeight() - levelBar.getHeight() - 10);
        levelBar.addListener(new ReloadClickListener(this));
        addActor(levelBar);

        settingsButton = new Button(skin.getDrawable("btn_set_normal"),
                skin.getDrawable("btn_set_press"), null);
        settingsButton.setSize(100, 100);
        settingsButton.setPosition(20, 5);
        settingsButton.addListener(clickListener);
        addActor(settingsButton);

        shopButton = new Button(skin.getDrawable("btn_shop_normal"),
                skin.getDrawable("btn_shop_press"), null);
        shopButton.setSize(100, 100);
        shopButton.setPosition(getWidth() - shopButton.getWidth() - 20, 5);
        shopButton.addListener(clickListener);
        addActor(shopButton);

        menuButton = new Button(skin.getDrawable("btn_menu_normal"),
                skin.getDrawable("btn_menu_press"), null);
        menuButton.setSize(100, 100);
        // Sits directly above the shop button in the same column, using the shop button's width
        // and height rather than its own.
        menuButton.setPosition(getWidth() - shopButton.getWidth() - 20, 5 + shopButton.getHeight());
        menuButton.addListener(clickListener);
        addActor(menuButton);

        // Single-frame animation, so the feed button shows one static region through
        // AnimationDrawable.
        feedButton = new FoodButton(new AnimationDrawable(new Animation(1, skin.getRegion("btn_feed"))));
        feedButton.setSize(100, 100);
        feedButton.setPosition(getWidth() - shopButton.getWidth() - 20, 205);
        feedButton.addListener(clickListener);
        feedButton.setFood(null);
        addActor(feedButton);

        leaderboardButton = new Button(skin.getDrawable("icon_leaderboard"));
        leaderboardButton.pack();
        // Placed just under the level bar at the left edge; achievement, quest and gift buttons
        // chain to the right of it.
        leaderboardButton.setPosition(20, getHeight() - levelBar.getHeight() - leaderboardButton.getHeight() - 10);
        leaderboardButton.addListener(clickListener);
        addActor(leaderboardButton);

        achievementButton = new Button(skin.getDrawable("ic_achievement"));
        achievementButton.pack();
        achievementButton.setPosition(20 + leaderboardButton.getWidth(),
                getHeight() - levelBar.getHeight() - leaderboardButton.getHeight() - 10);
        achievementButton.addListener(clickListener);
        addActor(achievementButton);

        // Quest
        questButton = new Button(skin.getDrawable("icon_quest"));
        questButton.setSize(70, 70);
        // Origin at the center plus setTransform(true) lets the scale pulse in updateQuestProgress
        // grow the button around its middle instead of its corner.
        questButton.setOrigin(70 / 2, 70 / 2);
        questButton.setPosition(achievementButton.getWidth() + achievementButton.getX(), achievementButton.getY() + 5);
        questButton.addListener(clickListener);
        questButton.setTransform(true);
        addActor(questButton);

        questProgressLabel = new Label("100%", new Label.LabelStyle(assets.getBubbleFont(), Color.WHITE));
        questProgressLabel.setScale(.6f);
        // Alpha 0 keeps the label invisible until updateQuestProgress fades it in and out.
        questProgressLabel.getColor().a = 0;
        questProgressLabel.setTouchable(Touchable.disabled);
        questProgressLabel.setPosition(questButton.getX() + 16, questButton.getY() + 46);
        addActor(questProgressLabel);

        mapButton = new ParticleButton(skin.getDrawable("ico_map"), skin.getDrawable("ico_map_press"));
        ParticleEffect mapEffect = new ParticleEffect();
        // Each particle button loads its own ParticleEffect instance from the same file, so their
        // emitters run independently.
        mapEffect.load(Gdx.files.internal("particles/ui/pic_star2.p"), Gdx.files.internal("particles/ui"));
        mapButton.setParticles(mapEffect, false);
        mapButton.startParticles();
        mapButton.pack();
        // Right-aligned 28 px from the edge and directly under the capacity bar.
        mapButton.setPosition(getWidth() - mapButton.getWidth() - 28, capacityBar.getY() - mapButton.getHeight());
        mapButton.addListener(clickListener);
        addActor(mapButton);


        battleButton = new ParticleButton(skin.getDrawable("icon_battle_normal"), skin.getDrawable("icon_battle_press"));
        battleButton.pack();
        battleButton.setPosition(mapButton.getX() - battleButton.getWidth() - 10, capacityBar.getY() - battleButton.getHeight() - 5);
        ParticleEffect battleEffect = new ParticleEffect();
        battleEffect.load(Gdx.files.internal("particles/ui/pic_star2.p"), Gdx.files.internal("particles/ui"));
        battleButton.setParticles(battleEffect, false);
        battleButton.startParticles();
        battleButton.addListener(clickListener);

        addActor(battleButton);

        challengeButton = new Button(skin.getDrawable("board_challenge"));
        challengeButton.setSize(70, 70);
        challengeButton.setOrigin(70 / 2, 70 / 2);
        challengeButton.setPosition(battleButton.getX() - challengeButton.getWidth() - 10, capacityBar.getY() - challengeButton.getHeight() - 10);
        challengeButton.addListener(clickListener);
        challengeButton.setTransform(true);
        // Publishes the challenge button's center as integer stage coordinates; e.g. x 400 and
        // width 70 give 435.
        GameConfig.bannerWidth = (int) (challengeButton.getX() + challengeButton.getWidth() / 2);
        GameConfig.bannerHeight = (int) (challengeButton.getY() + challengeButton.getHeight() / 2);
        addActor(challengeButton);

        challengeLabel = new Label("100%", new Label.LabelStyle(assets.getBubbleFont(), Color.WHITE));
        challengeLabel.setScale(.6f);
        challengeLabel.getColor().a = 0;
        challengeLabel.setTouchable(Touchable.disabled);
        challengeLabel.setPosition(challengeButton.getX() + 16, challengeButton.getY() + 46);
        addActor(challengeLabel);

        // Starts empty and transparent; updateGoldLabel fills it and centers it over the challenge
        // button before each fade.
        valueLabel = new Label("", new Label.LabelStyle(assets.getBubbleFont(), Color.WHITE));
        valueLabel.setScale(.8f);
        valueLabel.getColor().a = 0;
        valueLabel.setTouchable(Touchable.disabled);
        valueLabel.setPosition(challengeButton.getX() + 16, challengeButton.getY() + 46);
        addActor(valueLabel);


        timerLabel = new Label("09:59", new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE));
        timerLabel.setSize(mapButton.getWidth(), 30);
        timerLabel.setAlignment(Align.center);
        // Vertically centered over the map button; with a map height of 90 and label height 30 the
        // label sits 30 px above the button's bottom.
        timerLabel.setPosition(mapButton.getX(), mapButton.getY() + (mapButton.getHeight() - timerLabel.getHeight()) / 2);

        timerLabel.setTouchable(Touchable.disabled);
        timerLabel.setColor(Color.YELLOW);
        addActor(timerLabel);


        tankButton = new Button(skin.getDrawable("ic_tank_capacity"));
        tankButton.pack();
        tankButton.setPosition(26, leaderboardButton.getY() - tankButton.getHeight());
        // Centered origin keeps scaling around the middle, and showFlyingItem uses x + originX, y
        // + originY as the tank's center target.
        tankButton.setOrigin(tankButton.getWidth() / 2, tankButton.getHeight() / 2);
        tankButton.addListener(clickListener);
        tankButton.setTransform(true);
        addActor(tankButton);

        signinButton = new Button(skin.getDrawable("ico_signin"));
        signinButton.setSize(56, 56);
        signinButton.setPosition(104, tankButton.getY() + 5);
        signinButton.addListener(clickListener);
        // The check badge is stacked inside the sign-in button and stays hidden until updateSignin
        // sees that today's sign-in is recorded.
        signinButton.stack(signinBadge = new Image(skin.getDrawable("icon_right"))).size(40).padLeft(24).padBottom(6);
        signinBadge.setTouchable(Touchable.disabled);
        signinBadge.setVisible(false);
        addActor(signinButton);

        notificationButton = new Button(skin.getDrawable("icon_notification"));
        notificationButton.setSize(56, 56);
        notificationButton.setPosition(170, signinButton.getY());
        notificationButton.addListener(clickListener);
        // Hidden here; updateNotificationTip shows it once the tank level reaches the configured
        // threshold.
        notificationButton.setVisible(false);
        addActor(notificationButton);

        capacityLabel = new Label("10/14", new Label.LabelStyle(assets.getBubbleFont(), Color.WHITE));
        capacityLabel.setScale(.6f);
        capacityLabel.setTouchable(Touchable.disabled);
        // Negative bottom padding pushes the count below the tank icon inside the button's own
        // layout.
        tankButton.stack(capacityLabel).padBottom(-30);

        topLeftPanel = new SkillBar(this);
        topLeftPanel.setSize(130, 60);
        topLeftPanel.setPosition(20, 420);
        addActor(topLeftPanel);

        rightPanel = new BuffPanel(this);
        rightPanel.setSize(70, 330);
        rightPanel.setPosition(getWidth() - rightPanel.getWidth() - 20, 230);
        addActor(rightPanel);

        leftPanel = new PotionList();
        leftPanel.setSize(67, 280);
        leftPanel.setPosition(20, 120);
        addActor(leftPanel);

        dotRow = new HorizontalGroup();
        dotRow.space(2);
        addActor(dotRow);

        // Initial refresh so the bars show profile values before the first enter call.
        refreshCapacityBar();
        refreshLevelBar();

        // Runs once now so the notification button state is correct before the first periodic act
        // tick.
        updateNotificationTip();
    }


    /**
     * Every poll, while platform services are ready, the diamond icon spins once per 22 calls
     * (tickCounter runs 0..21 before resetting), about every 11 s at the 0.5 s polling rate. The
     * promote button is built lazily and, once built, the creation branch never runs again.
     */
    private void updatePromoteButton() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        if (game.getController().getPlatformServices().isReady()) {
            if (tickCounter++ > 20) {
                tickCounter = 0;
                topBar.getDiamondsView().spin();
            }

        }
        // Existing button: if it is visible and the checked app is installed, the one-time reward
        // is granted and promoteCount zeroed, which then hides the button.
        if (promoteButton != null) {
            if (promoteButton.isVisible()) {
                System.out.println("ready to check promote:com.lexinyou.game.dragon is exists?");
                if (game.getController().getPlatformServices().isAppInstalled("com.lexinyou.game.dragon")) {
                    System.out.println("check PromoteClaimed=" + profile.promoteClaimed);
                    // promoteClaimed guards the 100-diamond grant so it happens only once per
                    // profile even if this check repeats every half second.
                    if (!profile.promoteClaimed) {
                        profile.promoteClaimed = true;
                        profile.userInfo.addDiamonds(100);

                        System.out.println("addDiamond.....");
                        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
                        Animation animation = new Animation(1f, assets.getSkin().getRegion("ic_diamond_s"));
                        if (game.getController().getRewardOverlay() != null) {
                            game.getController().getRewardOverlay().showBanner(animation, 100);
                        }
                        ServiceLocator.getInstance().get(SoundManager.class).playSound("cached_diamond.wav");
                        // After the banner and sound, posts game event 3004 and bus event 1002 so
                        // other listeners can react to the diamond change.
                        GameHelper.postGameEvent(3004, null);
                        ServiceLocator.getInstance().get(EventBus.class).post(1002, null);
                    }

                    profile.promoteCount = 0;
                }
            }
            // Hiding is driven only by promoteCount; a button with promoteCount above 0 stays
            // visible even without the reward.
            if (profile.promoteCount <= 0) {
                promoteButton.setVisible(false);
            }
        } else {
            // The button is created only when promoteCount is positive, the challenge score
            // exceeds 50, and the checked package is not installed; e.g. a score of 50 is not
            // enough.
            if (profile.promoteCount > 0) {
                if (profile.userInfo.getChallengeScore() > 50) {
                    if (!game.getController().getPlatformServices().isAppInstalled("com.lexinyou.game.dragon")) {
                        promoteButton = new ParticleButton(skin.getDrawable("ic_promote"));
                        ParticleEffect promoteEffect = new ParticleEffect();
                        promoteEffect.load(Gdx.files.internal("particles/ui/pic_star2.p"), Gdx.files.internal("particles/ui"));
                        promoteButton.setParticles(promoteEffect, false);
                        promoteButton.startParticles();
                        promoteButton.setSize(70, 70);
                        // Placed 80 px left of the challenge button on the same row.
                        promoteButton.setPosition(challengeButton.getX() - 80, challengeButton.getY());
                        promoteButton.addListener(clickListener);
                        addActor(promoteButton);

                    }
                }
            }
        }
    }

    /**
     * Reveals the notification button once the tank level reaches GameConfig.debugMultiplier;
     * nothing here hides it again. While game flag 1 is unset the exclamation tip is added once
     * and checkFlag(1, profile) is called on every poll; once the flag is set the tip is removed
     * and nulled.
     */
    private void updateNotificationTip() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

        if (profile.tank.getLevel() >= GameConfig.debugMultiplier) {
            notificationButton.setVisible(true);
            if (!profile.userInfo.hasGameFlag(1)) {
                if (notificationTip == null) {
                    notificationTip = new WobbleImage(this, skin.getDrawable("tip_gantanhao_s"), Scaling.fit);
                    notificationTip.pack();
                    notificationTip.setOrigin(notificationTip.getWidth() / 2, notificationTip.getHeight() / 2);
                    notificationTip.setPosition(40, 30);
                    notificationButton.addActor(notificationTip);
                }
                profile.huntModel.checkFlag(1, profile);
            } else {
                if (notificationTip != null) {
                    notificationButton.removeActor(notificationTip);
                    notificationTip = null;
                }
            }
        }
    }

    /**
     * Maps giftBoxTime to three states: above 0 creates the gift button lazily and pushes the
     * remaining time into it; below -100 and from -100 to 0 both remove it. Removal nulls the
     * field so a later positive time builds a fresh button.
     */
    private void updateGiftButton() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        if (profile.userInfo.giftBoxTime < -100) {
            if (giftButton != null) {
                giftButton.remove();
                giftButton = null;
            }
        } else if (profile.userInfo.giftBoxTime > 0) {
            if (giftButton == null) {
                giftButton = new TimerButton(skin.getDrawable("ico_gift"), skin.getDrawable("ico_gift_press"));
                giftButton.addListener(clickListener);
                giftButton.pack();
                // Placed 5 px right of the quest button and 5 px higher.
                giftButton.setPosition(questButton.getWidth() + questButton.getX() + 5, questButton.getY() + 5);
                addActor(giftButton);
            }
            giftButton.setTime((int) profile.userInfo.giftBoxTime);
        } else {
            if (giftButton != null) {
                giftButton.remove();
                giftButton = null;
            }
        }
    }


    /**
     * Shows a mm:ss countdown over the map button while cooldown is positive and dims the button
     * to 40% alpha without particles; at 0 or below the label hides and the button returns to full
     * opacity.
     */
    private void updateTimer() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        int timer = profile.userInfo.cooldown;
        if (timer > 0) {
            timerLabel.setVisible(true);
            // Seconds split into minutes and seconds with zero padding; e.g. 125 gives "02:05",
            // 3600 gives "60:00".
            timerLabel.setText(String.format("%02d:%02d", timer / 60, timer % 60));

            mapButton.setParticlesVisible(false);
            mapButton.getColor().a = 0.4f;
        } else {
            timerLabel.setVisible(false);
            mapButton.setParticlesVisible(true);
            mapButton.getColor().a = 1.0f;
        }
    }

    /**
     * Reads the tank capacity and the cub group size while holding the game loop's lock, then
     * shows "cubs/capacity" in green when there is room and red when full or over, e.g. 10/14
     * green and 14/14 red.
     */
    public void updateFishCount() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
        gameLoop.lock();
        int size = profile.tank.getFishCapacity();
        int cubs = TypeRegistry.cubGroup.size();
        capacityLabel.setText(String.format("%d/%d", cubs, size));
        capacityLabel.setColor(cubs < size ? Color.GREEN : Color.RED);

        gameLoop.unlock();
    }


    /**
     * Pops the critical-hit image centered on (x, y): scale from 0 to 1 with swing over 0.5 s,
     * hold 1 s, fade over 0.4 s, then run FreeImageRunnable, about 1.9 s in total.
     */
    public void showCriticalHit(float x, float y) {
        Image img = imagePool.obtain();
        img.setDrawable(skin.getDrawable("critical_hit"));
        img.pack();
        img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
        img.addAction(Actions.sequence(
                Actions.scaleTo(0, 0),
                Actions.alpha(1),
                Actions.scaleTo(1.0f, 1.0f, .5f, Interpolation.swing),
                Actions.delay(1f),
                Actions.fadeOut(0.4f, Interpolation.exp5),
                Actions.run(new FreeImageRunnable(this, img))
        ));
        img.setPosition(x - img.getWidth() / 2, y - img.getHeight() / 2);
        addActor(img);
    }

    /**
     * The damage argument is not used; a hit only launches the ghost flight 50 px below the given
     * point.
     */
    public void showHitAt(float x, float y, int damage) {
        showGhostFlight(x, y - 50);
    }


    /**
     * Keeps the row holding exactly count red dots: surplus dots are removed from the front,
     * missing ones appended. Only newly added dots get the opacity for the current count; dots
     * that already exist keep theirs.
     */
    public void setDotCount(int count) {
        if (lastFishCount != count) {
            lastFishCount = count;
            SnapshotArray arr = dotRow.getChildren();

            if (arr.size > count) {
                while (true) {
                    // The size > 0 test also ends the loop for a negative count, which would
                    // otherwise never be met.
                    if (arr.size > count && arr.size > 0) {
                        arr.removeIndex(0);
                    } else {
                        break;
                    }
                }
            } else {
                Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
                // Opacity grows with the count, e.g. 3 dots give 0.5 and 8 or more give 1.0 or
                // above.
                float opacity = .1f * count + 0.2f;
                for (int i = arr.size; i < count; i++) {
                    Image dot = new Image(skin.getDrawable("red_dot"));
                    dot.getColor().a = opacity;
                    dotRow.addActor(dot);
                }
            }

            dotRow.pack();

            // After packing, the row is pinned 6 px below the top edge at x = 20, so its new
            // height takes effect at once.
            float y = getHeight() - dotRow.getHeight() - 6;
            dotRow.setPosition(20, y);
        }
    }

    /**
     * Flies the item's first animation frame from (x, y) into the tank button's center. It scales
     * from 0.3 to 0.8 over 0.5 s, waits 0.2 s, then follows a quadratic Bezier after its own 0.2 s
     * delay for 1.1 s, so the end runnable fires about 2.0 s in. The 3 s, five-turn spin runs
     * alongside and is still going at that point.
     */
    public void showFlyingItem(int cardId, float x, float y) {
        Image cardImage = imagePool.obtain();
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        AnimationCache cache = ServiceLocator.getInstance().get(AnimationCache.class);
        // Assumes the store has an item for cardId and that the cache holds its sprite animation.
        Animation<TextureRegion> animation = cache.getAnimation(profile.store.getItem(cardId).spriteName);
        cardImage.setDrawable(new TextureRegionDrawable(animation.getKeyFrame(0f)));
        cardImage.pack();
        cardImage.getColor().a = 0.7f;

        cardImage.setOrigin(cardImage.getWidth() / 2, cardImage.getHeight() / 2);
        float endX = tankButton.getX() + tankButton.getOriginX(), endY = tankButton.getY() + tankButton.getOriginY();

        BezierMoveAction action = Actions.action(BezierMoveAction.class);
        action.setDuration(1.1f);
        action.setInterpolation(Interpolation.pow3In);
        // The control point sits halfway across and 300 px below the start, so the path dips
        // before rising; e.g. from (400,300) to (60,500) the control is (230,0).
        action.setPoints(new Vector2(x, y), new Vector2((x + endX) / 2, y - 300), new Vector2(endX, endY));
        action.setDelay(0.2f);
        // Clears actions left over from a previous pooled use before the new rotation and sequence
        // are added.
        cardImage.clearActions();
        cardImage.addAction( Actions.rotateBy(360 * 5, 3));

        cardImage.addAction(
                Actions.sequence(Actions.scaleTo(0.3f, 0.3f),Actions.alpha(1f), Actions.scaleTo(0.8f, 0.8f, 0.5f, Interpolation.pow3Out),
                        Actions.delay(0.2f),
                        action,
                        Actions.run(new RemoveImageFadeRunnable(this, cardImage)) ));

        // Inserted just behind the tank button in draw order, so the card disappears under the
        // icon.
        addActorBefore(tankButton, cardImage);

        cardImage.setPosition(x - cardImage.getWidth() / 2, y - cardImage.getHeight() / 2);

    }


    /**
     * Creates the food bar on first use and positions it left of the given button's stage
     * position; later calls only show it again at that first position, whatever button is passed.
     */
    public void showActorPopup(Actor button) {
        if (actorPopup == null) {
            actorPopup = new FoodBar(this);
            actorPopup.pack();
            addActor(actorPopup);
            button.localToStageCoordinates(tempPoint);
            actorPopup.setPosition(tempPoint.x - actorPopup.getWidth(), tempPoint.y);
        }

        actorPopup.show();
    }

    public void setFeedItem(Item result) {
        feedButton.setFood(result);
    }

    public void showFloatingText(String text, float x, float y) {

        // Beyond 10 active texts a new one is kept with chance (50 - count) / 40: at 30 it is
        // half, and at 50 or more nothing is shown.
        if (floatingTextCount > 10 && !MathUtils.randomBoolean(Math.max(0, (50 - floatingTextCount) / 40f))) {
            return;
        }
        Label label = labelPool.obtain();
        label.setText(text);
        floatingTextCount++;
        // The label starts at 6x scale, shrinks to 1x while fading in over 0.3 s, holds 0.3 s,
        // then drifts 100 px up while fading out, and finally runs RemoveLabelRunnable.
        SequenceAction seq = Actions.sequence(Actions.scaleTo(6, 6),
                Actions.parallel(Actions.scaleTo(1.f, 1.f, 0.3f), Actions.fadeIn(0.3f)),
                Actions.delay(0.3f),
                Actions.parallel(Actions.fadeOut(0.3f), Actions.moveBy(0, 100, 0.3f, Interpolation.pow2Out)),
                Actions.run(new RemoveLabelRunnable(this, label)));
        // Packing before setting the origin and bounds centers the label on (x, y) at its real
        // text size.
        label.pack();
        label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
        label.setBounds(x - label.getWidth() / 2,
                y - label.getHeight() / 2,
                label.getWidth(), label.getHeight());
        addActor(label);
        label.addAction(seq);
    }

    /**
     * The "new" badge is created only the first time it is requested visible; hiding before that
     * creates nothing.
     */
    public void setShopTipVisible(boolean visible) {
        if (visible && shopTip == null) {
            shopTip = new WobbleImage(this, skin.getDrawable("ic_new"), Scaling.fit);
            // Base tilt of -20 degrees for the wobbling badge placed in the shop button's
            // top-right area.
            shopTip.setBaseRotation(-20);
            shopTip.setSize(60, 27);
            shopTip.setOrigin(shopTip.getWidth() / 2, shopTip.getHeight() / 2);
            shopTip.setPosition(44, 60);
            shopButton.addActor(shopTip);
        }

        if (shopTip != null) {
            shopTip.setVisible(visible);
        }
    }

    /**
     * Runs the five polling updates together once elapsed passes 0.5 s; the remainder is discarded
     * rather than carried over, so the true interval is slightly longer than half a second.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        elapsed += delta;
        if (elapsed > 0.5f) {
            elapsed = 0f;
            updateGiftButton();
            updateFishCount();
            updateNotificationTip();
            updateTimer();
            updatePromoteButton();
        }
    }

    public void clearFeed() {
        feedButton.setFood(null);
    }

    /**
     * Flies a 70% alpha ghost image along a 2 s exp5In Bezier to the challenge button's
     * bottom-left corner after a 0.5 s swing-in from scale 0, then runs RemoveImagePulseRunnable.
     */
    public void showGhostFlight(float x, float y) {
        Image cardImage = imagePool.obtain();
        cardImage.setDrawable(skin.getDrawable("ghost"));
        cardImage.pack();
        cardImage.getColor().a = 0.7f;

        cardImage.setOrigin(cardImage.getWidth() / 2, cardImage.getHeight() / 2);
        float endX = challengeButton.getX(), endY = challengeButton.getY();

        BezierMoveAction action = Actions.action(BezierMoveAction.class);
        action.setDuration(2f);
        action.setInterpolation(Interpolation.exp5In);
        // Same dip as the item flight: the control point is midway in x and 300 px below the
        // start.
        action.setPoints(new Vector2(x, y), new Vector2((x + endX) / 2, y - 300), new Vector2(endX, endY));
        cardImage.addAction(Actions.sequence(Actions.scaleTo(0, 0),
                Actions.scaleTo(1.f, 1.f, 0.5f, Interpolation.swingIn),
                action,
                Actions.run(new RemoveImagePulseRunnable(this, cardImage))));

        addActor(cardImage);

        cardImage.setPosition(x - cardImage.getWidth() / 2, y - cardImage.getHeight() / 2);
    }


    /**
     * Loads a fresh upgrade particle effect on every call and centers it on the overlay; the
     * runnable built with cat is given to the ParticleActor alongside the effect.
     */
    public void playUpgradeEffect(int cat) {
        ParticleEffect upgradeEffect = new ParticleEffect();
        upgradeEffect.load(Gdx.files.internal("particles/ui/tanklevelup/upgrade.p"),
                Gdx.files.internal("particles/ui/tanklevelup/"));
        ParticleActor upgradeActor = new ParticleActor(upgradeEffect, true,new PostIntMessageRunnable(this, cat));
        upgradeActor.setPosition(getWidth() / 2, getHeight() / 2);
        addActor(upgradeActor);

        upgradeActor.start();
    }

    /**
     * Shows "+N" for the given amount centered on (x, y) using a pooled container: scale in with
     * swing over 0.5 s, hold 1 s, fade 0.4 s, then RemoveContainerRunnable.
     */
    public void showGoldText(int ADD_SUGAR_WHEN_CLICKED_SUCCESS, float x, float y) {
        Container<Label> label = containerPool.obtain();

        // Style reapplied on every use so a recycled container always uses the shared bitmap font.
        label.getActor().setStyle(labelStyle);
        label.getActor().setText("+" + ADD_SUGAR_WHEN_CLICKED_SUCCESS);
        SequenceAction seq = Actions.sequence(Actions.scaleTo(0, 0),
                Actions.alpha(1f),
                Actions.scaleTo(1.f, 1.f, 0.5f, Interpolation.swing), Actions.delay(1f),
                Actions.fadeOut(0.4f, Interpolation.exp5), Actions.run(new RemoveContainerRunnable(this, label))
        );
        label.pack();
        label.setPosition(x - label.getWidth() / 2, y - label.getHeight() / 2);
        label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);

        addActor(label);

        label.addAction(seq);
    }

    /**
     * Unlike the shop tip, this tip is created on the first call whether or not it is meant to be
     * shown.
     */
    public void setMenuTipVisible(boolean visible) {
        if (menuTip == null) {
            menuTip = new WobbleImage(this, skin.getDrawable("tip_gantanhao"), Scaling.fit);
            // Stacked into the menu button with 40 px left and 50 px bottom padding, which places
            // it toward the top-right corner.
            menuButton.stack(menuTip).pad(0, 40, 50, 0);

            menuTip.pack();
            menuTip.setOrigin(menuTip.getWidth() / 2, menuTip.getHeight() / 2);
        }
        menuTip.setVisible(visible);
    }

    /**
     * Refreshes every panel each time the overlay is entered. The quest tip is only turned on
     * here, never off.
     */
    @Override
    public void enter() {
        super.enter();
        if (ServiceLocator.getInstance().get(GameProfile.class).userInfo.mainQuest.isCompleted()) {
            setQuestTipVisible(true);
        }
        refreshTopBar();
        refreshTopBarDetails();
        refreshFeed();
        refreshTopLeftPanel();
        refreshRightPanel();
        refreshCapacityBar();
        refreshLevelBar();
        refreshLeftPanel();
        updateSignin();
        updateFishCount();
        // Remember the stage centers of both top bar icons
        Rectangle primaryBounds = GameHelper.getScreenBounds(topBar.coinsView.icon);
        GameConfig.cardWidth = (int) (primaryBounds.x + primaryBounds.width / 2);
        float primaryY = primaryBounds.y;
        GameConfig.cardHeight = (int) (primaryBounds.height / 2 + primaryY);
        Rectangle secondaryBounds = GameHelper.getScreenBounds(topBar.diamondsView.icon);
        GameConfig.itemWidth = (int) (secondaryBounds.x + secondaryBounds.width / 2);
        float secondaryY = secondaryBounds.y;
        GameConfig.itemHeight = (int) (secondaryBounds.height / 2 + secondaryY);
    }

    public FishGame getGame() {
        return game;
    }

    public void refreshFeed() {
        feedButton.refreshCount();
    }

    public void refreshCapacityBar() {

        capacityBar.refreshCount();

    }

    public void refreshLeftPanel() {
        leftPanel.refresh();
    }

    /**
     * Uses a new, unpooled image that jumps to (x, y), then moves to (20, 640) while fading over 1
     * s, runs RefreshRunnable and removes itself.
     */
    public void showTankExplosion(float x, float y) {
        Image exp = new Image(skin.getDrawable("ic_tank_exp"));
        exp.pack();
        exp.setOrigin(exp.getWidth() / 2, exp.getHeight() / 2);

        exp.addAction(Actions.sequence(Actions.moveTo(x, y),
                Actions.parallel(
                        Actions.moveTo(20, 640, 1f, Interpolation.pow2In),
                        Actions.fadeOut(1f, Interpolation.pow2In)),
                Actions.run(new RefreshRunnable(this)),
                Actions.removeActor()));
        addActor(exp);
    }

    /**
     * Lazily adds an untouchable exclamation tip in the quest button's top-right area; later calls
     * only toggle its visibility.
     */
    public void setQuestTipVisible(boolean visible) {
        if (questTip == null) {
            questTip = new WobbleImage(this, skin.getDrawable("tip_gantanhao_s"), Scaling.fit);
            questTip.pack();
            questTip.setPosition(50, 40);
            questTip.setTouchable(Touchable.disabled);
            questButton.addActor(questTip);

            questTip.setOrigin(questTip.getWidth() / 2, questTip.getHeight() / 2);
        }

        questTip.setVisible(visible);
    }

    /**
     * Builds the popup once, centered and raised 50 px; the unlock sound plays and the popup is
     * shown on every call.
     */
    public void showUnlockPopup(int unlockId) {
        if (unlockPopup == null) {
            GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
            BitmapFont font = assets.loadBitmapFont(GameAssets.scoreFontPath);
            this.unlockPopup = new BonusPopup(font);
            addActor(unlockPopup);
            unlockPopup.pack();
            unlockPopup.setPosition((getWidth() - unlockPopup.getWidth()) / 2,
                    (getHeight() - unlockPopup.getHeight()) / 2 + 50);
        }
        ServiceLocator.getInstance().get(SoundManager.class).playSound("equip-unlock.mp3");
        unlockPopup.show(unlockId);
    }

    /**
     * Formats the tank's coins with US grouping, e.g. 1234567 becomes "1,234,567", centers the
     * text on the challenge button and flashes it over 1.1 s while the button pulses to 1.2x and
     * back.
     */
    public void updateGoldLabel() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        valueLabel.setText(NumberFormat.getInstance(Locale.US).format(profile.tank.getCoins()));
        valueLabel.pack();
        valueLabel.setPosition(
                challengeButton.getX() + (challengeButton.getWidth() - valueLabel.getWidth()) / 2,
                challengeButton.getY() + (challengeButton.getHeight() - valueLabel.getHeight()) / 2);

        // Clearing before adding restarts the flash if calls arrive in quick succession, instead
        // of letting two fades fight over alpha.
        valueLabel.clearActions();
        valueLabel.addAction(Actions.sequence(Actions.alpha(0f),
                Actions.fadeIn(0.15f, Interpolation.pow2Out),
                Actions.delay(0.8f),
                Actions.fadeOut(0.15f, Interpolation.pow2Out)));
        challengeButton.clearActions();
        challengeButton.addAction(Actions.sequence(Actions.scaleTo(1, 1),
                Actions.scaleTo(1.2f, 1.2f, 0.15f, Interpolation.pow3Out),
                Actions.scaleTo(1, 1, 0.15f, Interpolation.pow3Out)));
    }

    public void refreshTopBar() {
        topBar.refreshCoins();
    }

    public void refreshTopBarDetails() {
        topBar.refreshDiamonds();

    }

    /**
     * Shows the challenge score in the same centered spot and with the same 1.1 s flash as the
     * coin label, without the pulse.
     */
    public void updateChallengeLabel() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        challengeLabel.setText(NumberFormat.getInstance(Locale.US).format(profile.userInfo.getChallengeScore()));
        challengeLabel.pack();
        challengeLabel.setPosition(
                challengeButton.getX() + (challengeButton.getWidth() - challengeLabel.getWidth()) / 2,
                challengeButton.getY() + (challengeButton.getHeight() - challengeLabel.getHeight()) / 2);

        challengeLabel.clearActions();
        challengeLabel.addAction(Actions.sequence(Actions.alpha(0f),
                Actions.fadeIn(0.15f, Interpolation.pow2Out),
                Actions.delay(0.8f),
                Actions.fadeOut(0.15f, Interpolation.pow2Out)));
    }

    /**
     * Pulses the quest button and flashes the main quest's percentage, computed in integer math
     * and capped at 100; the target must be nonzero or the division throws.
     */
    public void updateQuestProgress() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        MainQuestProgress progress = profile.userInfo.mainQuest;
        questButton.clearActions();
        questButton.addAction(Actions.sequence(Actions.scaleTo(1, 1),
                Actions.scaleTo(1.2f, 1.2f, 0.15f, Interpolation.pow3Out),
                Actions.scaleTo(1, 1, 0.15f, Interpolation.pow3Out)));

        // Multiplying before dividing keeps precision, e.g. 37 of 50 gives 3700 / 50 = 74, and 60
        // of 50 caps at 100.
        int p = Math.min(100, progress.progress.get() * 100 / progress.target);
        questProgressLabel.setText(String.format("%d%%", p));
        questProgressLabel.clearActions();
        questProgressLabel.addAction(Actions.sequence(Actions.alpha(0f),
                Actions.fadeIn(0.15f, Interpolation.pow2Out),
                Actions.delay(0.8f),
                Actions.fadeOut(0.15f, Interpolation.pow2Out)));
    }

    /**
     * Same lazy tip as the quest one, attached to the achievement button.
     */
    public void setAchievementTipVisible(boolean visible) {
        if (achievementTip == null) {
            achievementTip = new WobbleImage(this, skin.getDrawable("tip_gantanhao_s"), Scaling.fit);
            achievementTip.pack();
            achievementTip.setPosition(50, 40);
            achievementTip.setTouchable(Touchable.disabled);
            achievementButton.addActor(achievementTip);
            achievementTip.setOrigin(achievementTip.getWidth() / 2, achievementTip.getHeight() / 2);
        }
        achievementTip.setVisible(visible);
    }

    public void refreshLevelBar() {
        levelBar.refresh();
    }

    public void refreshRightPanel() {
        rightPanel.refresh();
    }

    public void refreshTopLeftPanel() {
        topLeftPanel.refresh();
    }

    /**
     * Formats today's date in GMT as yyyy-MM-dd and shows the check badge only when it equals the
     * stored last sign-in string; a null or differently formatted value hides it.
     */
    public void updateSignin() {
        GameProfile p = ServiceLocator.getInstance().get(GameProfile.class);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = dateFormat.format(new Date());

        signinBadge.setVisible(date.equals(p.userInfo.lastSignIn));
    }

    /**
     * Plays a pooled icon's disappear animation with its left edge 64 px left of x, at height y.
     */
    public void showSpark(float x, float y) {
        PopIcon icon = effectPool.obtain();
        icon.playDisappear();
        icon.setPosition(x - 64, y);

        addActor(icon);
    }
}
