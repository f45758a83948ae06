/*
 * In-game HUD group that shows the score at the top left and a time counter at the top right. It
 * also holds a dimmed bonus-round panel with reward items and short-lived floating score and
 * countdown images. The constructor builds the fixed layout once, and act polls the drop game
 * system's gameTime about every 0.3 seconds to update the counter. Floating labels come from a
 * pool and are handed to FreeLabelTask when their animation ends, while countdown images go to
 * ImageRemover. startDropGame holds the game loop lock while it starts the drop game system.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Pool;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.stage.FishGame;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.system.game.DropGameSystem;

public class GameHud5 extends Group {

    /**
     * Full-screen panel holding the bonus title, description and reward row; showBonusTable sets
     * it fully opaque.
     */
    Table bonusTable;

    Label scoreLabel;
    Label timeLabel;

    /**
     * Chooses the countdown image: 1 and 2 pick their own images and any other positive value
     * picks the "text3" image. showBonusTable resets it to 3.
     */
    int countdown = 3;
    /**
     * Seconds accumulated since the time label was last updated; act resets it to 0 after each
     * update.
     */
    float elapsed;

    /**
     * Labels are created only when the pool is empty, and FreeLabelTask receives each one after
     * its float animation.
     */
    Pool<Label> labelPool = new ScoreLabelPool(this);

    // Reference
    FishGame game;

    public GameHud5(FishGame game) {
        this.game = game;

        // Fixed layout size; the positions below are computed from getWidth and getHeight, so they
        // follow this size.
        setSize(1280f, 720f);

        buildLayout();
    }

    private void buildLayout() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();

        // score
        Image scoreIcon = new Image(skin.getDrawable("text_score"));
        scoreIcon.pack();
        // Y counts up from the bottom, so the icon's top edge sits 10 pixels below the top when y
        // is the height minus the icon height minus 10.
        scoreIcon.setPosition(10, getHeight() - scoreIcon.getHeight() - 10);
        addActor(scoreIcon);

        scoreLabel = new Label(
                "0",
                new LabelStyle(assets.loadBitmapFont(GameAssets.scoreFontPath), Color.WHITE));
        // The score text starts right after the icon's right edge, on the icon's y.
        scoreLabel.setPosition(
                scoreIcon.getX() + scoreIcon.getWidth(),
                scoreIcon.getY());
        addActor(scoreLabel);

        // time
        timeLabel = new Label(
                "90",
                new LabelStyle(assets.loadBitmapFont(GameAssets.scoreFontPath), Color.WHITE));
        // The x comes from the width of the initial text "90" and is not computed again, so longer
        // later text extends past that right margin.
        timeLabel.setPosition(
                getWidth() - timeLabel.getWidth() - 10,
                scoreIcon.getY());
        addActor(timeLabel);

        // build table
        bonusTable = new Table();
        // The table fills the whole HUD, which lets the black background dim everything behind it.
        bonusTable.setFillParent(true);

        // setup background
        Sprite drumSprite = new Sprite(assets.getBlackTexture());
        // Black texture at 0.6 alpha, so the game shows through at 40 percent.
        drumSprite.setAlpha(0.6f);
        SpriteDrawable drumDrawable = new SpriteDrawable(drumSprite);
        bonusTable.setBackground(drumDrawable);

        // setup text
        float padHorizontal = 40f;
        // Empty 350-pixel cell that pushes the title down from the top of the panel.
        bonusTable.add().height(350f);
        bonusTable.row();

        // setup title
        LabelStyle style = new LabelStyle(assets.getStageFont(), Color.YELLOW);
        bonusTable.add(new Label("Bonus Round", style)).expandX().center();

        // setup description
        bonusTable.row();
        style = new LabelStyle(assets.getDefaultFont(), Color.GREEN);
        bonusTable.add(new Label("Collect as many shells as you can", style))
                .expandX().center().padTop(20f);

        // setup items
        HorizontalGroup group = new HorizontalGroup();
        group.space(padHorizontal);
        // Four reward views in one horizontal row, spaced 40 pixels apart by padHorizontal.
        group.addActor(new RewardItemView(this, 6001));
        group.addActor(new RewardItemView(this, 6002));
        group.addActor(new RewardItemView(this, 6003));
        group.addActor(new RewardItemView(this, 6004));

        // setup rewards
        VerticalGroup rewardGroup = new VerticalGroup();
        Image rewardIcon = new Image(skin.getDrawable("ic_star"));
        rewardGroup.addActor(rewardIcon);

        // A star icon with a fixed value of 30 is stacked vertically and appended as the last
        // entry of the same row.
        Label rewardLabel = new Label(String.valueOf(30),
                new LabelStyle(assets.getDefaultFont(), Color.WHITE));
        rewardGroup.addActor(rewardLabel);

        group.addActor(rewardGroup);

        bonusTable.row();
        bonusTable.add(group).expand().center().top().padTop(20f);

        // finalize
        addActor(bonusTable);
    }

    final void startDropGame() {
        GameLoop session = ServiceLocator.getInstance().get(GameLoop.class);
        GameProfile data = ServiceLocator.getInstance().get(GameProfile.class);

        // calculate allowable play times
        int plays = Math.min(
                data.dropGame.getLastIndex(),
                data.tank.countActiveFish() / 5);

        // The drop game system is started while the game loop is locked, so the loop does not run
        // while its state changes.
        session.lock();

        DropGameSystem dropGameSystem = session.clock.world.getSystem(DropGameSystem.class);
        dropGameSystem.start(plays);

        session.unlock();
    }

    public void showBonusTable() {
        countdown = 3;

        // actions
        bonusTable.addAction(Actions.alpha(1f));
    }

    public void setScore(int score) {
        scoreLabel.setText(String.valueOf(score));
    }

    public void showFloatingScore(int score, float x, float y) {
        Label l = labelPool.obtain();
        l.setText("+" + score);

        // Timeline: fade in for 0.3 s, hold for 0.3 s, then fade out while rising 100 pixels over
        // 0.3 s, for 0.9 s in total before FreeLabelTask runs.
        SequenceAction actions = Actions.sequence(
                Actions.fadeIn(.3f),
                Actions.delay(.3f),
                Actions.parallel(
                        Actions.fadeOut(.3f),
                        Actions.moveBy(0, 100f, .3f, Interpolation.pow2Out)),
                Actions.run(new FreeLabelTask(this, l)));

        // Pack after setting the text, because the centring below depends on the new width.
        l.pack();
        l.setOrigin(l.getWidth() / 2f, l.getHeight() / 2f);
        // Centres the label on (x, y); for example, a 40 by 20 label at (300, 200) gets its corner
        // at (280, 190).
        l.setBounds(
                x - l.getWidth() / 2,
                y - l.getHeight() / 2,
                l.getWidth(),
                l.getHeight());

        addActor(l);
        l.addAction(actions);
    }

    @Override
    public void act(float delta) {
        // Child actions such as the float and countdown animations advance before the timer check.
        super.act(delta);

        elapsed += delta;

        // Updates about every 0.3 s rather than every frame. The cast truncates and the clamp
        // stops negatives, so 12.7 shows 12 and -1.5 becomes -1 and then 0.
        if (elapsed > .3f) {
            elapsed = 0;

            // update
            timeLabel.setText(String.valueOf(
                    Math.max(0,
                            (int) game.getController().getPlatform().getClockHandle()
                                    .getSystem(DropGameSystem.class).gameTime)));
        }
    }

    public void showCountdown() {
        // show countdown
        Image countdownImage = new Image();

        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();

        // With countdown at 0 or below, no drawable is set and the image packs to an empty size.
        if (countdown > 0) {
            countdownImage.setDrawable(skin.getDrawable(countdown == 1 ? "text1"
                    : countdown == 2 ? "text2" : "text3"));
        }

        countdownImage.pack();

        // The size is read after pack, and setScale below does not change these values.
        float w = countdownImage.getWidth(),
                h = countdownImage.getHeight();
        // The image starts at three times its size and transparent. It shrinks to normal size
        // while fading in over 0.3 s, holds for 0.3 s, then fades out while stretching to 3 by 0.3
        // over 0.2 s before ImageRemover runs.
        countdownImage.setScale(3);
        countdownImage.getColor().a = 0f;

        // Centred horizontally in the game area and 100 pixels above its vertical centre.
        countdownImage.setBounds(
                (game.getWidth() - w) * 0.5f,
                (game.getHeight() - h) * .5f + 100,
                w,
                h);

        // A centred origin makes the scaling grow and shrink about the middle of the image.
        countdownImage.setOrigin(w * .5f, h * .5f);
        countdownImage.addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.scaleTo(1, 1, .3f),
                                Actions.fadeIn(0.3f)),
                        Actions.delay(0.3f),
                        Actions.parallel(
                                Actions.fadeOut(0.2f),
                                Actions.scaleTo(3, 0.3f, 0.2f)),
                        Actions.run(new ImageRemover(this, countdownImage))));

        addActor(countdownImage);
    }
}
