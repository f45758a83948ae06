/*
 * Builds a modal scene2d dialog with yes and cancel buttons, an optional close button, and a
 * decorator sprite with a message label across its top edge. show() registers the back-key capture
 * listener on the stage, plays a fade and elastic scale-in, and centres the dialog 40 units below
 * the middle of the stage; hide() removes that listener before the normal hide. drawBackground
 * dims the screen with a black sprite on a separate batch, then draws the nine-patch, the
 * decorator, the message label and the close button. layout() places these hand-drawn parts
 * against the current size, and the minimum size is enforced both on the background drawable and
 * through the preferred size.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;

/**
 * Design similar usage as scene2d´s Dialog.java
 */
public class GameDialog extends Dialog {

    /**
     * Created the first time decoration is made visible and never added as a child, so
     * drawBackground draws it and layout places it by hand.
     */
    protected Label messageLabel;

    // NOTE: field named okButton = "yes" text button!
    protected TextButton okButton;
    protected TextButton cancelButton;

    // close button
    protected Button closeButton;

    protected Sprite decorator;

    private boolean closeVisible;

    // content
    protected Actor content;

    /**
     * Lives on the stage as a capture listener from show until hide, so it sees key events before
     * the stage's actors do.
     */
    protected InputListener keyListener = new DialogKeyListener(this);

    private boolean contentEnabled = true;

    protected Skin skin;

    protected NinePatchDrawable background;

    /**
     * Multiplied by the dialog's own alpha to give the black overlay's opacity, so once the
     * fade-in ends the overlay is drawn at 0.6.
     */
    protected float backgroundAlpha = 0.6f;

    /**
     * Lower bounds used by getPrefWidth and getPrefHeight; setMinSize also pushes them into the
     * background nine-patch.
     */
    protected float minWidth = 200;
    protected float minHeight = 200;

    /**
     * Shared batch taken from GameAssets; drawBackground switches to it for the overlay, which
     * requires ending the stage batch first.
     */
    private SpriteBatch dialogBatch;
    private Sprite backgroundSprite;
    private boolean decorationVisible = true;

    public GameDialog(Skin skin) {
        super("", skin);
        this.skin = skin;
        buildUi();
    }

    private void buildUi() {
        final GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        final Skin uiSkin = assets.getSkin();
        final Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        backgroundSprite = new Sprite(assets.getBlackTexture());
        dialogBatch = assets.batch;

        // Copied from the skin drawable, so setMinSize changes only this dialog's background and
        // leaves the skin's shared drawable as it was.
        background = new NinePatchDrawable((NinePatchDrawable) uiSkin.getDrawable("dialog_bg"));
        setBackground(background);
        pad(50, 0, 0, 0);


        final Drawable disabledButtonDrawable = uiSkin.getDrawable("btn_green_disabled");

        // build buttons
        TextButton.TextButtonStyle buttonStyle =
        new TextButton.TextButtonStyle(
              uiSkin.newDrawable("btn_yellow_normal"),
              uiSkin.newDrawable("btn_yellow_press"),
              null,
              assets.getDefaultFont());
        // Both button styles share the same green disabled drawable.
        buttonStyle.disabled = disabledButtonDrawable;
        cancelButton = new TextButton("", buttonStyle);


        buttonStyle =
        new TextButton.TextButtonStyle(
              uiSkin.newDrawable("btn_green_normal"),
              uiSkin.newDrawable("btn_green_press"),
              null,
              assets.getDefaultFont());
        buttonStyle.disabled = disabledButtonDrawable;
        okButton = new TextButton(localizer.getText("text_confirm"), buttonStyle);

        // Cancel is added before ok, so it sits to the left in the button row; the strings become
        // the object that Dialog passes to result() when that button is clicked.
        button(cancelButton, "no");
        button(okButton, "ok");

        // padding
        okButton.getLabelCell().padBottom(10).height(82);
        cancelButton.getLabelCell().padBottom(10).height(82);

        GameHelper.setButtonPadding(okButton, 30, 0, 30, 0);
        GameHelper.setButtonPadding(cancelButton, 30, 0, 30, 0);

        // decorator
        decorator = new Sprite(uiSkin.getSprite("top_decorator"));
        // Turns decoration off at start; with false no message label is created, so messageLabel
        // stays null until decoration is first shown.
        setDecorationVisible(false);

        // closeVisible starts false, so this call passes the change check and creates the close
        // button.
        setCloseVisible(true);
    }

    /**
     * Stores the bounds for the preferred-size overrides and sets them on the background so the
     * table's own sizing honours them too.
     */
    public void setMinSize(float minWidth, float minHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;

        background.setMinWidth(minWidth);
        background.setMinHeight(minHeight);
    }

    /**
     * Resets the content table first, so any earlier content is dropped and only this actor
     * remains, expanded to fill the table with the given padding.
     */
    public void setContent(Actor content, float padTop, float padLeft, float padBottom, float padRight) {
        this.content = content;
        getContentTable().reset();
        getContentTable().add(content).expand().fill().pad(padTop, padLeft, padBottom, padRight);
    }

    /**
     * Removes the buttons from the row; putting them back needs the button table to be rebuilt,
     * for example after resetButtons.
     */
    public void hideButtons(boolean hideOk, boolean hideCancel) {
        if (hideOk) {
            getButtonTable().removeActor(okButton);
        }
        if (hideCancel) {
            getButtonTable().removeActor(cancelButton);
        }
    }

    /**
     * Has no effect until decoration has been shown once, because the label does not exist before
     * then; invalidateHierarchy makes layout re-centre the new text.
     */
    public void setMessage(String message) {
        if (messageLabel != null) {
            messageLabel.setText(message);
            invalidateHierarchy();
        }
    }

    public void setContentEnabled(boolean flag) {
        this.contentEnabled = flag;
    }

    /**
     * Showing decoration builds the white, non-touchable message label if needed; hiding it only
     * hides the label, and drawBackground also skips the decorator sprite while this is off.
     */
    public void setDecorationVisible(boolean visible) {
        this.decorationVisible = visible;

        if (visible && messageLabel == null) {
            final GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
            messageLabel = new Label("", new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE));
            messageLabel.setTouchable(Touchable.disabled);
        }

        if (messageLabel != null) {
            messageLabel.setVisible(visible);
        }
    }

    /**
     * Creates the close button on its first show and later only toggles its visibility; a call
     * with the current state does nothing.
     */
    public void setCloseVisible(boolean show) {
        if (closeVisible != show) {
            this.closeVisible = show;

            if (show) {
                if (closeButton == null) {
                    final Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
                    Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
                    buttonStyle.up = skin.getDrawable("btn_closed_s_normal");
                    buttonStyle.down = skin.getDrawable("btn_closed_s_press");
                    closeButton = new Button(buttonStyle);
                    closeButton.addListener(new DialogCloseListener(this));
                    // Added as a child so it receives clicks; layout places it at the top-right
                    // corner.
                    addActor(closeButton);
                } else {
                    closeButton.setVisible(true);
                }
            } else {
                if (closeButton != null) {
                    closeButton.setVisible(false);
                }
            }
        }
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        // (hacky): render our own background so it doesn't use stage batch
        batch.end();
        dialogBatch.begin();
        // Overlay opacity follows the fade-in: with the dialog at alpha 0.5 the overlay is drawn
        // at 0.5 × 0.6 = 0.3.
        backgroundSprite.setAlpha(getColor().a * backgroundAlpha);
        backgroundSprite.draw(dialogBatch);
        dialogBatch.end();
        batch.begin();

        super.drawBackground(batch, parentAlpha, x, y);

        // draw decoration
        if (decorationVisible) {
            // A true decorationVisible means setDecorationVisible(true) ran, so messageLabel is
            // non-null here.
            decorator.draw(batch, batch.getColor().a);
            messageLabel.draw(batch, batch.getColor().a);
        }

        // draw close
        if (closeButton != null && closeButton.isVisible()) {
            closeButton.draw(batch, batch.getColor().a);
        }
    }

    public void resetButtons() {
        getButtonTable().reset();
    }

    public Rectangle getOkButtonBounds() {
        return GameHelper.getScreenBounds(okButton);
    }

    @Override
    public float getPrefHeight() {
        // Never smaller than the stored minimum: with minHeight 200 and a packed height of 150,
        // the dialog prefers 200.
        return Math.max(minHeight, super.getPrefHeight());
    }

    @Override
    public float getPrefWidth() {
        return Math.max(minWidth, super.getPrefWidth());
    }


    @Override
    public void hide() {
        // getStage is null when the dialog was never shown or has already left the stage, and the
        // listener removal is skipped then.
        if (getStage() != null) {
            getStage().removeCaptureListener(keyListener);
        }
        super.hide();
    }

    @Override
    public void layout() {
        super.layout();

        final float w = getWidth();
        final float h = getHeight();

        if (closeButton != null) {
            // The close button hangs over the top-right corner, sticking out 20% of its width past
            // the right edge and 30% of its height above the top.
            closeButton.setPosition(
                  w - closeButton.getWidth() * 0.8f,
                  h - closeButton.getHeight() * 0.7f);
        }

        float ratio = (float) decorator.getRegionHeight() / (float) decorator.getRegionWidth();

        float decoratorWidth = decorator.getRegionWidth();
        // The decorator takes 60% of the dialog width, clamped to 50–70% of its region width, and
        // keeps the region's aspect ratio. For a 400×100 region and a 500-wide dialog, 300 clamps
        // to 280, the height is 0.25 × 280 = 70, x is (500 − 280) / 2 = 110, and y is h − 42, so
        // 60% of its height sits below the top edge.
        float decoratorWidthScaled = MathUtils.clamp(w * 0.6f, decoratorWidth * 0.5f, decoratorWidth * 0.7f);
        float decoratorHeightScaled = ratio * decoratorWidthScaled;
        decorator.setBounds(
              (w - decoratorWidthScaled) * 0.5f,
              h - decoratorHeightScaled * 0.6f,
              decoratorWidthScaled, decoratorHeightScaled);

        if (messageLabel != null) {
            messageLabel.pack();
            // Centred horizontally, with the label's top edge 20 units below the decorator's top
            // edge.
            messageLabel.setPosition(
                  (w - messageLabel.getWidth()) * 0.5f,
                  decorator.getY() + (decorator.getHeight() - messageLabel.getHeight() - 20));
        }
    }

    @Override
    public Dialog show(Stage stage) {
        // listen for key events on the stage while the dialog is shown
        stage.addCaptureListener(keyListener);

        // Starts transparent at 20% scale, then fades in and scales to full size over 0.8 s with
        // an elastic overshoot.
        show(stage, Actions.sequence(
              Actions.alpha(0),
              Actions.scaleTo(0.2f, 0.2f),
              Actions.parallel(
                    Actions.fadeIn(0.8f, Interpolation.fade),
                    Actions.scaleTo(1, 1, 0.8f, Interpolation.elasticOut))));

        // Dialog.show(stage, action) has already packed the dialog, so width and height are final
        // here; the position is rounded to whole units and lowered by 40.
        setPosition(
              Math.round((stage.getWidth() - getWidth()) / 2),
              Math.round((stage.getHeight() - getHeight()) / 2) - 40);

        // Origin at the centre, so the scale-in grows from the middle rather than from the
        // bottom-left corner.
        setOrigin(getWidth() / 2, getHeight() / 2);

        return this;
    }
}
