/*
 * Conversation overlay that shows the lines of one dialog id from the profile's conversations, one
 * line per advance call, with a fish animation beside the text. show loads the lines, adds the
 * dialog to the stage and shows the first line at once. act counts elapsed time, and further lines
 * appear only after that time exceeds the display time given to show. When the lines run out or
 * are null, hide removes the dialog and posts the finish callback on the EventBus.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.scene.SceneStage;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.DialogLine;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

import java.util.ArrayList;

public class TalkDialog extends Group {
    private Table infoTable;
    private AnimatedImage guppyFigure;
    private Label messageLabel;
    private ArrayList<DialogLine> lines;
    private int lineIndex;
    private int dialogId;
    private Runnable onFinished;
    private float displayTime;
    private float elapsedTime;
    private SpriteBatch spriteBatch;
    private Sprite background;
    private Rectangle hitArea = new Rectangle(400, 300, 100, 100);
    private float dimAlpha = 0.9f;
    float[] tint = { 0.5f, 0.5f, 0.2f };

    public TalkDialog() {
        buildUi();
        // buildUi positions its children with literal 1280x720 values, so setting the size
        // afterwards does not move them.
        setSize(1280, 720);
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        background = new Sprite(assets.getBlankRegion());
        spriteBatch = assets.batch;
        Image bgImage = new Image(assets.getBlankRegion());
        bgImage.setFillParent(true);
        bgImage.getColor().a = 0.7f;
        // tapListener is assigned by its field initializer, which Java runs before the constructor
        // body, so it is already set here even though it is declared at the end of the class.
        bgImage.addListener(tapListener);
        addActor(bgImage);

        infoTable = new Table();
        infoTable.setSize(1000, 160);
        guppyFigure = new AnimatedImage(new AnimationDrawable(animationCache.getAnimation("guppy_big_move")));
        guppyFigure.pack();
        guppyFigure.setPosition(30, 120);
        infoTable.addActor(guppyFigure);

        messageLabel = new Label("", new LabelStyle(assets.getDefaultFont(), Color.WHITE));
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.topLeft);
        messageLabel.setFontScale(0.8f);
        messageLabel.setText("");
        messageLabel.addListener(tapListener);
        infoTable.add(messageLabel).width(700).height(120).left();

        Label hitMeLabel = new Label(localizer.getText("tip_tap_to_next"), new LabelStyle(assets.getDefaultFont(),
                Color.WHITE));
        hitMeLabel.addListener(tapListener);
        hitMeLabel.setFontScale(0.6f);
        hitMeLabel.setPosition(880, 10);
        infoTable.addActor(hitMeLabel);

        infoTable.setBackground(skin.getDrawable("dlg_black_bg"));
        // Centres the 1000-wide box horizontally at (1280 - 1000) / 2 = 140, 60 pixels above the
        // bottom.
        infoTable.setPosition((1280 - infoTable.getWidth()) / 2, 60);
        addActor(infoTable);
    }

    public void advance() {
        if (lines == null || (lineIndex >= lines.size() && elapsedTime > this.displayTime)) {
            hide();
            return;
        }
        // the first line is shown at once, the next ones only after the display time
        if (!(elapsedTime > this.displayTime) && lineIndex != 0) return;
        DialogLine line = lines.get(lineIndex);
        String text = line.say;
        // The raw say value stays as the text if the Localizer lookup throws.
        try {
            Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
            text = localizer.getText(line.say);
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageLabel.setText(text);
        // A fishId of "-1" hides the figure; any other id builds a new flipped animation drawable
        // from the cache.
        if ("-1".equals(line.fishId)) {
            this.guppyFigure.setVisible(false);
        }
        else {
            AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
            AnimationDrawable drawable = new AnimationDrawable(animationCache.getAnimation(line.fishId));
            drawable.setFlipped(true);
            guppyFigure.setDrawable(drawable);
            this.guppyFigure.setVisible(true);
        }
        lineIndex++;
    }

    public void show(SceneStage stage, int dialogId, Runnable onFinished, float displayTime) {
        this.lines = ServiceLocator.getInstance().get(GameProfile.class).conversations.getEntries(dialogId);
        lineIndex = 0;
        this.dialogId = dialogId;
        this.onFinished = onFinished;
        this.displayTime = displayTime;
        stage.addActor(this);
        this.elapsedTime = 0;
        advance();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.elapsedTime += delta;
    }

    public void hide() {
        System.out.println("hide...............");
        // Removes the dialog before posting, and hands onFinished to the EventBus as the payload
        // of event 1026 instead of running it here.
        remove();
        ServiceLocator.getInstance().get(EventBus.class).post(1026, onFinished);
    }

    @Override
    public boolean remove() {
        return super.remove();
    }

    private ClickListener tapListener = new CallbackClickListener(this);

}
