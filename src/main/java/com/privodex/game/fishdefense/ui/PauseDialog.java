/*
 * Shows a pop-up dialog with resume and restart buttons, a close button pinned over its top-right
 * corner, and a dimmed backdrop. show registers a capture listener on the stage and plays a fade
 * and elastic scale-in; hide removes that listener again, so each show should be paired with a
 * hide. The backdrop is a black sprite drawn through the asset batch while the stage batch is
 * paused.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

public class PauseDialog extends Dialog {
    /**
     * Backdrop opacity at full dialog alpha; it is multiplied by the dialog's alpha, so during the
     * fade-in it rises from 0 to 0.6.
     */
    protected float dimAlpha = 0.6f;
    protected Button resumeButton;
    protected Button restartButton;

    protected Button closeButton;
    protected Drawable background;

    /**
     * Added to the centred position in show, so a subclass can shift the dialog off centre.
     */
    protected float offsetX = 0;
    protected float offsetY = 0;

    private Sprite bgSprite;
    private SpriteBatch batch;

    private InputListener captureListener = new BaseDialogKeyListener(this);

    public PauseDialog(Skin skin) {
        super("", skin);
        buildLayout();
    }

    private void buildLayout() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        bgSprite = new Sprite(assets.getBlackTexture());
        batch = assets.batch;

        background = skin.getDrawable("dialog_bg2");
        setBackground(background);
        pad(50, 0, 0, 0);

        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = skin.getDrawable("btn_closed_s_normal");
        style.down = skin.getDrawable("btn_closed_s_press");
        closeButton = new Button(style);
        closeButton.addListener(new CloseListener(this));
        // Added as a plain child rather than a table cell so the tables do not place it; layout()
        // positions it instead.
        addActor(closeButton);

        Table tbl = getButtonTable();
        tbl.defaults().pad(0, 10, 0, 10);

        style = new Button.ButtonStyle();
        style.up = skin.getDrawable("btn_resume_normal");
        style.down = skin.getDrawable("btn_resume_pressed");
        resumeButton = new Button(style);
        // button() makes a click pass "ok" to Dialog.result and then hide the dialog; the restart
        // button passes "no".
        button(resumeButton, "ok");

        style = new Button.ButtonStyle();
        style.up = skin.getDrawable("btn_restart_normal");
        style.down = skin.getDrawable("btn_restart_pressed");
        restartButton = new Button(style);
        button(restartButton, "no");

        setMovable(false);
    }

    public void setBackgroundMinSize(float width, float height) {
        // Table sizing reads the background's minimum size, so this raises the dialog's preferred
        // size to at least width × height.
        background.setMinWidth(width);
        background.setMinHeight(height);
    }

    public void setContent(Actor actor, float top, float left, float bottom, float right) {
        // reset() also clears the content table's defaults and earlier children, so only this
        // actor remains.
        getContentTable().reset();
        getContentTable().add(actor).expand().fill().pad(top, left, bottom, right);
    }

    public void hideButtons(boolean resume, boolean restart) {
        if (resume) {
            getButtonTable().removeActor(resumeButton);
        }
        if (restart) {
            getButtonTable().removeActor(restartButton);
        }
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        // draws dimmed background
        batch.end();
        this.batch.begin();
        bgSprite.setAlpha(getColor().a * dimAlpha);
        bgSprite.draw(this.batch);
        this.batch.end();
        batch.begin();

        super.drawBackground(batch, parentAlpha, x, y);

        if(closeButton != null && closeButton.isVisible()) {
            closeButton.draw(batch, batch.getColor().a);
        }
    }

    @Override
    public void hide() {
        // The stage can be null when hide is called on a dialog that is not on a stage; super.hide
        // still runs.
        if(getStage() != null) {
            getStage().removeCaptureListener(captureListener);
        }
        super.hide();
    }

    @Override
    public void layout() {
        super.layout();
        float width = getWidth();
        float height = getHeight();
        if(closeButton != null) {
            // Places the button so 30% of its size hangs past the top and right edges: a 60-unit
            // button on a 500-wide dialog gets x = 458 and reaches 518.
            closeButton.setPosition(width - closeButton.getWidth()*.7f, height - closeButton.getHeight()*.7f);
        }
    }

    @Override
    public Dialog show(Stage stage) {
        // Registered before showing so key input is captured while the dialog is up; hide removes
        // it.
        stage.addCaptureListener(captureListener);
        // Starts transparent at 20% scale, then over 0.8 s fades in while scaling to full size
        // with an elastic overshoot.
        show(stage, Actions.sequence(
                Actions.alpha(0f),
                Actions.scaleTo(.2f, .2f),
                Actions.parallel(
                        Actions.fadeIn(.8f, Interpolation.fade),
                        Actions.scaleTo(1, 1, .8f, Interpolation.elasticOut)
                )
        ));
        // Re-centres on the stage after show and adds the offsets; for example, a 600×400 dialog
        // on a 1280×720 stage with no offsets sits at (340, 160).
        setPosition(Math.round((stage.getWidth() - getWidth()) / 2) + offsetX,
                    Math.round((stage.getHeight() - getHeight()) / 2) + offsetY);
        // A centre origin makes the scale animation grow from the middle.
        setOrigin(getWidth() / 2, getHeight() / 2);
        return this;
    }
}
