/*
 * A modal settings dialog with sound and music volume sliders, mute icons and a corner close
 * button, drawn over a dimmed black backdrop. Listener classes in the same package read the
 * soundSlider and musicSlider fields and push the values into SoundManager. show adds a capture
 * key listener so BACK closes the dialog, and hide removes it again. result turns button results
 * into EventBus events, first asking for confirmation before a restart or an exit.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.privodex.game.fishdefense.GamePrefs;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.text.ColoredText;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;

public class SettingsDialog extends Dialog {
    protected Button closeButton;
    protected Drawable background;
    /**
     * The backdrop's alpha is this value times the dialog's own alpha, so at dialog alpha 0.5
     * during the fade-in the black sprite is drawn at 0.3.
     */
    protected float backgroundAlpha = 0.6F;
    Slider soundSlider;
    Slider musicSlider;
    private SpriteBatch batch;
    private Sprite backgroundSprite;
    /**
     * A single instance is kept so that hide can remove exactly the listener that show added.
     */
    private InputListener keyListener = new SettingsKeyListener(this);

    public SettingsDialog(Skin skin) {
        super("", skin);
        this.init();
    }

    private void init() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        this.backgroundSprite = new Sprite(assets.getBlackTexture());
        this.batch = assets.batch;
        this.background = skin.getDrawable("dialog_bg2");
        // Skin hands out the same drawable instance for each name, so these minimum sizes also
        // apply wherever else dialog_bg2 is used.
        this.background.setMinWidth(600.0F);
        this.background.setMinHeight(450.0F);
        this.setBackground(this.background);
        this.buildContent();
        Button.ButtonStyle closeStyle = new Button.ButtonStyle();
        closeStyle.up = skin.getDrawable("btn_closed_s_normal");
        closeStyle.down = skin.getDrawable("btn_closed_s_press");
        this.closeButton = new Button(closeStyle);
        this.closeButton.addListener(new CloseClickListener(this));
        // The button is added as a plain child rather than a table cell, so layout can place it
        // partly outside the dialog's corner.
        this.addActor(this.closeButton);
        this.setMovable(false);
    }

    private void buildContent() {
        Table contentTable = new Table();
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = assets.get(GameAssets.globalFontPath, BitmapFont.class);
        labelStyle.fontColor = Color.WHITE;
        // The labels start from the saved preferences as whole percentages: a stored 0.75 shows
        // "75".
        Label soundValueLabel = new Label(String.valueOf((int) (GamePrefs.getSoundVolume() * 100.0F)), labelStyle);
        Label musicValueLabel = new Label(String.valueOf((int) (GamePrefs.getMusicVolume() * 100.0F)), labelStyle);
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = skin.getDrawable("mete");
        sliderStyle.knob = skin.getDrawable("mete_sw");
        sliderStyle.knobAfter = skin.getDrawable("mete_bg");
        // Zeroing the side widths lets the track and its unfilled part span the full slider width.
        // These too are the skin's shared drawables.
        sliderStyle.background.setLeftWidth(0.0F);
        sliderStyle.background.setRightWidth(0.0F);
        sliderStyle.knobAfter.setLeftWidth(0.0F);
        sliderStyle.knobAfter.setRightWidth(0.0F);
        // Both sliders run from 0 to 100 in steps of 1 and share one style; their listeners divide
        // by 100 to get the volume.
        this.soundSlider = new Slider(0.0F, 100.0F, 1.0F, false, sliderStyle);
        this.musicSlider = new Slider(0.0F, 100.0F, 1.0F, false, sliderStyle);
        this.soundSlider.setValue(GamePrefs.getSoundVolume() * 100.0F);
        this.musicSlider.setValue(GamePrefs.getMusicVolume() * 100.0F);
        SoundManager audioManager = ServiceLocator.getInstance().get(SoundManager.class);
        this.soundSlider.addListener(new SoundSliderListener(this, soundValueLabel, audioManager));
        this.musicSlider.addListener(new MusicSliderListener(this, musicValueLabel, audioManager));
        // The sound icon follows SoundManager's enabled flag, while the music icon follows whether
        // the music volume is above zero, matching how each toggle decides its state.
        Image soundMuteIcon = new Image(skin.getDrawable(audioManager.isSoundEnabled() ? "icon_sound" : "icon_sound_off"), Scaling.fit);
        soundMuteIcon.addListener(new SoundToggleListener(this, audioManager, soundMuteIcon, skin));
        Image musicMuteIcon = new Image(skin.getDrawable(audioManager.getMusicVolume() > 0.0F ? "icon_music" : "icon_music_off"));
        musicMuteIcon.addListener(new MusicToggleListener(this, audioManager, musicMuteIcon, skin));
        contentTable.add(soundMuteIcon).center().padRight(0.0F);
        contentTable.add(this.soundSlider).expandX().fillX().center();
        contentTable.add(soundValueLabel).width(50.0F).padLeft(10.0F).center();
        contentTable.row();
        contentTable.add().colspan(3).height(40.0F);
        contentTable.row();
        contentTable.add(musicMuteIcon).center().padRight(0.0F);
        contentTable.add(this.musicSlider).expandX().fillX().center();
        contentTable.add(musicValueLabel).width(50.0F).padLeft(10.0F).center();
        this.getContentTable().add(contentTable).expandX().fillX().pad(0.0F, 0.0F, 0.0F, 0.0F);
    }

    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        // The stage batch is ended before the asset batch begins, so only one batch draws at a
        // time. It is begun again afterwards for the dialog's own background.
        batch.end();
        this.batch.begin();
        this.backgroundSprite.setAlpha(this.getColor().a * this.backgroundAlpha);
        this.backgroundSprite.draw(this.batch);
        this.batch.end();
        batch.begin();
        super.drawBackground(batch, parentAlpha, x, y);
        if (this.closeButton != null && this.closeButton.isVisible()) {
            this.closeButton.draw(batch, batch.getColor().a);
        }

    }

    public void hide() {
        // getStage is null when the dialog is not on a stage, and in that case there is no
        // listener to remove.
        if (this.getStage() != null) {
            this.getStage().removeCaptureListener(this.keyListener);
        }

        super.hide();
    }

    public void layout() {
        super.layout();
        float width = this.getWidth();
        float height = this.getHeight();
        if (this.closeButton != null) {
            // Puts 30% of the button beyond the dialog's top-right corner: a 600-wide dialog and
            // an 80-wide button give x 544, so 24 px stick out.
            this.closeButton.setPosition(width - this.closeButton.getWidth() * 0.7F, height - this.closeButton.getHeight() * 0.7F);
        }

    }

    protected void result(Object object) {
        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
        // Result "no" asks to confirm a restart, and "ok" posts 1001 directly. Any other object,
        // null included, asks to confirm an exit. Confirm requests go out as event 1011 with a
        // ColoredText whose text holds the question and whose color field holds the callback.
        if (object == "no") {
            ColoredText confirmText = new ColoredText();
            confirmText.text = "Do you really want to restart the mission?";
            confirmText.color = new RestartConfirmCallback(this);
            ServiceLocator.getInstance().get(EventBus.class).post(1011, confirmText);
        } else if (object == "ok") {
            ServiceLocator.getInstance().get(EventBus.class).post(1001, null);
        } else {
            ColoredText confirmText = new ColoredText();
            confirmText.text = "Do you really want to exit the mission ?";
            confirmText.color = new ExitConfirmCallback(this);
            ServiceLocator.getInstance().get(EventBus.class).post(1011, confirmText);
        }

    }

    public Dialog show(Stage stage) {
        // A capture listener on the stage root sees key events before the focused actor's own
        // listeners, so BACK closes the dialog.
        stage.addCaptureListener(this.keyListener);
        // The dialog starts transparent at 20% scale, then fades in and springs to full size
        // together over 0.8 s.
        this.show(stage, Actions.sequence(Actions.alpha(0.0F), Actions.scaleTo(0.2F, 0.2F),
                Actions.parallel(Actions.fadeIn(0.8F, Interpolation.fade), Actions.scaleTo(1.0F, 1.0F, 0.8F, Interpolation.elasticOut))));
        // Centres the dialog on whole pixels: a 1280-wide stage and a 600-wide dialog give x 340.
        this.setPosition(Math.round((stage.getWidth() - this.getWidth()) / 2.0F), Math.round((stage.getHeight() - this.getHeight()) / 2.0F));
        // The scale actions run in later act calls, so setting the origin here still makes the
        // entrance grow from the centre.
        this.setOrigin(this.getWidth() / 2.0F, this.getHeight() / 2.0F);
        return this;
    }
}
