/*
 * Runs a short timed shooter inside an overlay: a Spine hero stands at x 100 and jumps between
 * three lanes while snowman invaders walk in from the right. The constructor lays out every actor
 * at absolute positions and leaves the panel idle behind a dimming overlay with a play button.
 * start begins a round, and each act then spawns, moves and hit-tests invaders and shots until the
 * timer runs out. endPromotion then clears the field, pays diamonds for kills and shows the
 * download offer. shoot, jumpUp and jumpDown drive the hero and share the running and paused flags
 * with act.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.utils.SkeletonActor;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;
import com.privodex.game.fishdefense.ui2.IconButton;
import com.privodex.game.fishdefense.util.FontFactory;

class PromotePanel extends WidgetGroup {
    /**
     * Used only to size new shots; the hit test in updateShots uses its own fixed 100x30 box.
     */
    float shotWidth = 100;
    float shotHeight = 40;
    // y positions of the three lanes invaders walk along
    IntArray lanes = new IntArray();
    /**
     * These rectangles are reused for every shot and invader pair in updateShots, so the hit test
     * allocates nothing per frame.
     */
    Rectangle shotBounds = new Rectangle();
    Rectangle enemyBounds = new Rectangle();
    Array<FittedIconWidget> shots = new Array<FittedIconWidget>();
    Array<Invader> enemies = new Array<Invader>();
    /**
     * One Spine renderer is shared by the hero and every invader.
     */
    SkeletonRenderer<Batch> batch = new SkeletonRenderer<Batch>();
    ClickListener clickListener;

    Texture background;
    Image backgroundImage;
    SkeletonActor hero;
    Animation shotAnimation;
    SkeletonData snowmanData;
    AnimationStateData snowmanState;
    final GameContext game;
    Label titleLabel;
    Label appNameLabel;
    Label appSubnameLabel;
    Label rewardLabel;
    Label timerLabel;
    Image overlay;
    Label hintLabel;
    Button playButton;
    Button downloadButton;
    Table downloadTable;
    Label trialLabel;
    Button closeButton;

    /**
     * Builds the idle layout: the overlay, the start hint and the play button are visible, while
     * the download button and the reward table stay hidden until endPromotion. Positions are
     * absolute and only centring uses width and height.
     */
    public PromotePanel(GameContext game, float width, float height) {
        this.clickListener = new PromoteClickListener(this);
        this.game = game;
        GameAssets assets = com.common.gdx.service.ServiceLocator.getInstance().get(GameAssets.class);
        this.setSize(width, height);

        this.background = assets.loadTexture("promote/promote_app_bg.png");
        this.backgroundImage = new Image(this.background);
        this.backgroundImage.setFillParent(true);
        this.addActor(this.backgroundImage);

        // These values match the hero's jump stops in jumpUp and jumpDown, so a hero standing on a
        // lane lines up with invaders in that lane.
        lanes.add(230);
        lanes.add(160);
        lanes.add(90);

        SkeletonJson heroLoader = new SkeletonJson(assets.loadAtlas("promote/hero_Alvis_white.atlas"));
        heroLoader.setScale(0.8f);
        SkeletonData heroData = heroLoader.readSkeletonData(Gdx.files.internal("promote/hero_Alvis_white.json"));
        AnimationStateData heroSkeleton = new AnimationStateData(heroData);

        this.hero = new SkeletonActor(batch, new Skeleton(heroData), new AnimationState(heroSkeleton));
        // Track 0 loops idle at double speed; attack and jump animations play on track 1 over it.
        hero.getAnimationState().setAnimation(0, "idle", true).setTimeScale(2f);
        // The hero starts on the bottom lane; jumps only change y and keep x at 100.
        hero.setPosition(100, 90);
        this.addActor(hero);
        // Shot frames advance every 0.1 s and loop for as long as a shot lives.
        this.shotAnimation = new Animation(0.1f, game.atlas.findRegions("bullet_angie_purple"));
        this.shotAnimation.setPlayMode(Animation.PlayMode.LOOP);

        SkeletonJson snowmanLoader = new SkeletonJson(assets.loadAtlas("promote/small_snowman.atlas"));
        this.snowmanData = snowmanLoader.readSkeletonData(Gdx.files.internal("promote/small_snowman.json"));
        // Skeleton data and mixing data are shared by all invaders; spawnInvader gives each one
        // its own Skeleton and AnimationState.
        this.snowmanState = new AnimationStateData(this.snowmanData);
        FontFactory.apply(this);

        this.titleLabel = new Label(game.bundle.get("text_promote_app_title"), new Label.LabelStyle(game.font, Color.WHITE));
        this.titleLabel.pack();
        this.titleLabel.setPosition((width - this.titleLabel.getWidth())/2f, height - this.titleLabel.getHeight() - 20);
        this.addActor(this.titleLabel);

        this.appNameLabel = new Label(game.bundle.get("text_promote_app_name"),
                new Label.LabelStyle(game.font, Color.WHITE));
        this.appNameLabel.setColor(Color.valueOf("f9c510"));
        this.appNameLabel.setFontScale(0.7f);
        this.appNameLabel.pack();
        this.appNameLabel.setPosition(115, 530);
        this.addActor(this.appNameLabel);

        this.appSubnameLabel = new Label(game.bundle.get("text_promote_app_subname"),
                assets.getLabelStyle());
        this.appSubnameLabel.setFontScale(0.7f);
        this.appSubnameLabel.pack();
        this.appSubnameLabel.setAlignment(Align.left);
        // The sub-name sits 10 px right of the app name, which is why the app name is packed
        // before its width is read.
        this.appSubnameLabel.setPosition(this.appNameLabel.getX() + this.appNameLabel.getWidth() + 10, 532);
        this.addActor(this.appSubnameLabel);

        Image icon = new Image(game.atlas.findRegion("ic_diamond"));
        icon.setScaling(Scaling.fit);
        icon.setSize(40, 40);
        icon.setPosition(620, 508);
        this.addActor(icon);

        // The text is replaced by refreshLabels on the first act, showing "x" plus the kill count.
        this.rewardLabel = new Label("6", assets.getLabelStyle());
        this.rewardLabel.pack();
        this.rewardLabel.setPosition(icon.getX() + icon.getWidth() + 10, 508);
        this.addActor(this.rewardLabel);

        Label countdownLabel = new Label(game.bundle.get("text_promote_countdown"), assets.getLabelStyle());
        countdownLabel.setFontScale(0.9f);
        countdownLabel.setPosition(730, 510);
        countdownLabel.pack();
        this.addActor(countdownLabel);

        this.timerLabel = new Label("", assets.getLabelStyle());
        this.timerLabel.pack();
        this.timerLabel.setPosition(countdownLabel.getX() + countdownLabel.getWidth() + 10, 508);
        this.addActor(this.timerLabel);
        // Dims the 841x478 play area, centred horizontally at y 20, whenever no round is running.
        this.overlay = new Image(assets.getBlackTexture());
        this.overlay.getColor().a = 0.5f;
        this.overlay.setSize(841, 478);
        this.overlay.setPosition((width - this.overlay.getWidth())/2, 20);
        this.addActor(this.overlay);

        this.hintLabel = new Label(game.bundle.get("text_promote_hint_start"), assets.getLabelStyle());
        this.hintLabel.setFontScale(0.7f);
        this.hintLabel.setSize(700, 80);
        this.hintLabel.setWrap(true);
        this.hintLabel.setAlignment(Align.center);
        this.hintLabel.setPosition((width - this.hintLabel.getWidth())/2, 330);
        this.addActor(this.hintLabel);

        this.playButton = new IconButton(new TextureRegionDrawable(game.atlas.findRegion(game.bundle.get("drawable_play"))));
        this.playButton.pack();
        this.playButton.setPosition((width - this.playButton.getWidth())/2, 230);
        this.playButton.addListener(clickListener);
        this.addActor(this.playButton);

        this.downloadButton = new IconButton(new TextureRegionDrawable(game.atlas.findRegion(game.bundle.get("drawable_download"))));
        this.downloadButton.pack();
        // The download button shares the play button's spot; start hides the play button and
        // endPromotion later shows this one.
        this.downloadButton.setPosition((width - this.downloadButton.getWidth())/2, 230);
        this.downloadButton.setVisible(false);
        this.downloadButton.addListener(clickListener);
        this.addActor(this.downloadButton);

        this.downloadTable = new Table();
        this.downloadTable.defaults().space(5);
        Label downloadRewardLabel = new Label(game.bundle.get("text_promote_download_reward"),assets.getLabelStyle());
        this.downloadTable.add(downloadRewardLabel);
        downloadRewardLabel.setFontScale(0.8f);
        this.downloadTable.add(new Image(game.atlas.findRegion("ic_diamond"))).size(35);
        this.downloadTable.row();
        // Starts at 3 remaining; endPromotion rewrites it as promoteCount, never below 0.
        this.downloadTable.add(trialLabel = new Label(game.bundle.format("text_trial_remain", 3),assets.getLabelStyle())).colspan(2).center();
        trialLabel.setFontScale(0.8f);
        this.downloadTable.pack();
        // The table sits 15 px below the y 230 row that the play and download buttons share.
        this.downloadTable.setPosition((width - this.downloadTable.getWidth())/2, 230 - this.downloadTable.getHeight() -15);
        this.downloadTable.setVisible(false);
        this.addActor(this.downloadTable);

        this.closeButton = new IconButton(new TextureRegionDrawable(game.atlas.findRegion("promote_btn_close")));
        this.closeButton.pack();
        // The close button overhangs the panel's top-right corner by 20 px and 25 px.
        this.closeButton.setPosition(width - this.closeButton.getWidth() + 20, height - this.closeButton.getHeight() + 25);
        this.closeButton.addListener(this.clickListener);
        this.addActor(this.closeButton);
    }

    /**
     * True from start until endPromotion; it gates game logic in act, input in shoot and leaving
     * through exit.
     */
    boolean running;
    /**
     * Seconds left in the round, counted down in act.
     */
    float timeLeft;
    /**
     * Seconds since the last spawn, reset to 0 once it passes 1.5.
     */
    float spawnTimer;
    /**
     * Counts kills, not hits: addReward runs only when an invader's hp reaches 0.
     */
    int hits;
    boolean paused;

    private void moveInvaders(float delta) {
        for (int i = 0; i < this.enemies.size; i++) {
            Invader enemy = this.enemies.get(i);
            // Speeds are negative, so invaders walk left; the clamp stops them at x 180 in front
            // of the hero. For example, x 190 with speed -50 and delta 0.5 gives 165, which is
            // clamped to 180.
            enemy.setX(Math.max(180f, enemy.getX() + enemy.speed * delta));
        }
    }

    // a negative lane picks a random one
    private void spawnInvader(int lane) {
        // Lane index 0 is the top lane at y 230 and index 2 the bottom lane at y 90.
        float y = lane < 0 ? lanes.random() : lanes.get(lane);
        Invader enemy = new Invader(game, batch, new Skeleton(snowmanData), new AnimationState(this.snowmanState));
        // The skeleton is flipped horizontally so the snowman faces the hero.
        enemy.getSkeleton().setFlip(true, false);
        enemy.getAnimationState().setAnimation(0, "move", true).setTimeScale(2f);
        enemy.setPosition(780, y);
        // MathUtils.random(10, 40) is inclusive, so speed falls between -40 and -70 px per second.
        enemy.speed = -30f - MathUtils.random(10, 40);
        this.enemies.add(enemy);
        this.addActor(enemy);
    }

    private void updateShots(float delta) {
        // Shots move right at 400 px per second.
        float shotSpeed = 400f * delta;
        for (int i = 0; i < this.shots.size; i++) {
            FittedIconWidget shot = this.shots.get(i);
            shot.setX(shot.getX() + shotSpeed);
            // Shots past x 780, the invader spawn line, are dropped; i-- keeps the element that
            // shifted into this index from being skipped.
            if (shot.getX() > 780) {
                this.shots.removeValue(shot, true);
                shot.remove();
                i--;
            }
        }
        // each shot hits at most one invader, then disappears
        for (int i = 0; i < this.shots.size; i++) {
            FittedIconWidget shot = this.shots.get(i);
            // The hit box is 100x30 from the shot's origin; a hero on lane 90 fires at y 55,
            // covering 55 to 85.
            shotBounds.set(shot.getX(), shot.getY(), 100, 30);

            for (int j = 0; j < this.enemies.size; j++) {
                Invader enemy = this.enemies.get(j);
                // The invader box spans x-40 to x+50 and y-40 to y+20. On lane 90 that is y 50 to
                // 110, which overlaps a shot from the same lane but not one from lane 160 (120 to
                // 150).
                this.enemyBounds.set(enemy.getX() - 40, enemy.getY() - 40, 90, 60);
                if(!shotBounds.overlaps(this.enemyBounds)) {
                    continue;
                }
                enemy.hp--;
                // The pain animation plays on track 1, so it overlays the walking loop on track 0
                // instead of replacing it.
                enemy.getAnimationState().setAnimation(1, "pain", false).setTimeScale(2f);
                shot.remove();
                this.shots.removeValue(shot, true);
                // The shot was removed from this index, so i is stepped back before the break
                // moves on to the next shot.
                --i;
                // With hp starting at 4, the fourth hit kills; only kills add to hits.
                if (enemy.hp <= 0) {
                    this.enemies.removeValue(enemy, true);
                    enemy.remove();
                    --j;
                    addReward();
                }
                break;
            }
        }
    }

    /**
     * Does nothing while a round runs, so close and download clicks take effect only before start
     * or after endPromotion.
     */
    final void exit() {
        if (!this.running) {
            this.game.controller.hideOverlay();
        }
    }

    private void refreshLabels() {
        // The timer shows whole seconds truncated, so 4.7 s left reads "4".
        this.timerLabel.setText(String.valueOf((int) timeLeft));
        this.rewardLabel.setText("x " + this.hits);
    }

    private void addReward() {
        this.hits++;
    }

    /**
     * Ends a round: it stops logic, removes every shot and invader and shows the end hint and the
     * download offer. If at least one invader was killed, it pays diamonds, plays a sound and
     * posts game event 3004.
     */
    public void endPromotion() {
        GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
        this.running = false;
        this.overlay.setVisible(true);
        this.downloadButton.setVisible(true);
        this.downloadTable.setVisible(true);
        this.hintLabel.setVisible(true);
        this.hintLabel.setText(this.game.bundle.get("text_promote_hint_end"));
        // start decrements promoteCount without a floor, so it can be negative; the label clamps
        // the value to 0.
        trialLabel.setText(game.bundle.format("text_trial_remain", Math.max(0,profile.promoteCount)));
        for (int i = 0; i < this.shots.size; i++) {
            this.shots.get(i).remove();
        }
        this.shots.clear();
        for (int i = 0; i < this.enemies.size; i++) {
            this.enemies.get(i).remove();
        }
        this.enemies.clear();
        if (this.hits > 0) {
            // The payout is capped at 20 diamonds; for example, 27 kills pay 20 and 5 kills pay 5.
            int count = Math.min(20, this.hits);
            profile.userInfo.addDiamonds(count);
            GameAssets assets = com.common.gdx.service.ServiceLocator.getInstance().get(GameAssets.class);
            Animation dAnim = new Animation(1f, assets.getSkin().getRegion("ic_diamond_s"));
            // The banner appears only when MainGame and its tips view exist; the diamonds are
            // already added either way.
            if (MainGame.instance != null && MainGame.instance.getTips() != null) {
                MainGame.instance.getTips().showBanner(dAnim, count);
            }
            com.common.gdx.service.ServiceLocator.getInstance().get(SoundManager.class).playSound("cached_diamond.wav");
            GameHelper.postGameEvent(3004, null);
        }
    }

    @Override
    public void act(float delta) {
        // super.act runs first so actor actions and Spine animations advance even while the game
        // is idle or paused.
        super.act(delta);
        if (!this.paused && this.running) {
            spawnTimer += delta;
            this.timeLeft -= delta;
            // Resetting to 0 drops the time past 1.5 s, so spawns come roughly every 1.5 s plus up
            // to one frame.
            if (spawnTimer > 1.5f) {
                spawnTimer = 0;
                this.spawnInvader(-1);
            }
            this.moveInvaders(delta);
            this.updateShots(delta);
            // endPromotion clears running, so it fires once per round.
            if (this.timeLeft < 0f) {
                this.endPromotion();
            }
        }
        // Labels refresh every frame, including while idle, so the final kill count and timer stay
        // visible after a round.
        this.refreshLabels();
    }

    /**
     * Starts a round: it hides the overlay, play button and hint, resets the timer, kills and
     * spawn clock, and puts one invader in each lane.
     */
    public void start() {
        this.running = true;
        this.overlay.setVisible(false);
        this.playButton.setVisible(false);
        this.hintLabel.setVisible(false);
        this.timeLeft = GameContext.playTime;
        this.hits = 0;
        this.spawnTimer = 0;
        this.refreshLabels();
        this.spawnInvader(0);
        this.spawnInvader(1);
        this.spawnInvader(2);
        GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
        // Each round uses up one trial from the profile, even if the player then scores nothing.
        profile.promoteCount--;
    }

    /**
     * Fires one shot from the hero; it is ignored while paused or outside a round.
     */
    public void shoot() {
        if (this.paused || !this.running) {
            return;
        }
        // The attack animation is on track 1, so it plays once over the idle loop.
        hero.getAnimationState().setAnimation(1, "attack1", false).setTimeScale(2f);
        float x = hero.getX() + 0;
        // The shot starts 35 px below the hero's origin, which lines its hit box up with the
        // invader box in the hero's lane.
        float y = hero.getY() - 35;
        FittedIconWidget shot = new FittedIconWidget(this.game, new AnimationDrawable(this.shotAnimation));
        shot.setSize(shotWidth, shotHeight);
        shot.setPosition(x, y);
        shots.add(shot);
        this.addActor(shot);
        // The shot itself is created regardless of the sound setting; only the sound is skipped.
        if (com.common.gdx.service.ServiceLocator.getInstance().get(SoundManager.class).isSoundEnabled()) {
            this.game.shootSound.play();
        }
    }

    /**
     * Steps the hero up one lane over 0.4 s: from 90 it goes to 160, and from 160 or higher it
     * goes to 230. Already at 230, the call does nothing.
     */
    public void jumpUp() {
        float y = hero.getY();
        if (y < 230) {
            this.hero.getAnimationState().setAnimation(1, "jump", false).setTimeScale(2f);
            // Clearing actions cancels a tween in flight so the new one starts from the current y.
            // For example, a press at y 120 mid-jump targets 160.
            this.hero.clearActions();
            float newy = 160;
            if (y >= 160) {
                newy = 230;
            }
            this.hero.addAction(Actions.moveTo(100, newy, 0.4f, Interpolation.pow2Out));
        }
    }

    /**
     * Steps the hero down one lane over 0.4 s: from 230 it goes to 160, and from 160 or lower it
     * goes to 90. Already at 90, the call does nothing.
     */
    public void jumpDown() {
        float y = hero.getY();
        if (y > 90) {
            this.hero.getAnimationState().setAnimation(1, "jump", false).setTimeScale(2f);
            this.hero.clearActions();
            float newy = 160;
            if (y <= 160) {
                newy = 90;
            }
            this.hero.addAction(Actions.moveTo(100, newy, 0.4f, Interpolation.pow2Out));
        }
    }
}
