/*
 * Modal quit confirmation: a message with accept and cancel buttons over a dimmed screen. show
 * registers a capture listener for the back key and plays a fade and elastic scale-in. hide
 * removes that listener and posts event 1001, and result exits the app when accept was pressed.
 * The dimming draws a black sprite through a second batch from GameAssets, between ending and
 * restarting the stage's batch.
 */
package com.privodex.game.fishdefense.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;

public class QuitDialog extends Dialog {
	private Label messageLabel;
	protected Button acceptButton;
	protected Button cancelButton;
	protected Drawable background;

	/**
	 * Batch from GameAssets, used here only for the dim layer.
	 */
	private SpriteBatch batch;
	private Sprite dimSprite;
	/**
	 * Dim opacity at full fade; 0.6 means 60% black once the dialog is fully visible.
	 */
	protected float dimAlpha = 0.6f;

	/**
	 * Kept in a field so hide removes exactly the instance show added.
	 */
	private InputListener keyListener = new BackKeyListener(this);;

	public QuitDialog(Skin skin) {
		super("", skin);
		init();
	}

	private void init() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		dimSprite = new Sprite(assets.getBlackTexture());
		batch = assets.batch;


		background = skin.getDrawable("dialog_bg2");

		// Minimum size stops the background shrinking below 480 by 250 when the content is small.
		background.setMinHeight(250);
		background.setMinWidth(480);

		this.setBackground(background);
		pad(50, 0, 0, 0); // border
		buildMessage();

		Table buttonTable = this.getButtonTable();
		buttonTable.defaults().pad(0, 50, 0, 50);

		ButtonStyle style = new ButtonStyle();
		style.up = skin.getDrawable("btn_accept_normal");
		style.down = skin.getDrawable("btn_accept_press");
		acceptButton = new Button(style);
		// Accept passes "ok" to result; cancel passes "no", which result ignores.
		button(acceptButton, "ok");
		acceptButton.setSize(100, 50);


		ButtonStyle style2 = new ButtonStyle();
		style2.up = skin.getDrawable("btn_closed_normal");
		style2.down = skin.getDrawable("btn_closed_press");
		cancelButton = new Button(style2);
		button(cancelButton, "no");

		setMovable(false);
	}


	private void buildMessage() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);

		LabelStyle style = new LabelStyle();
		style.font = assets.get(GameAssets.globalFontPath,BitmapFont.class);
		style.fontColor = Color.WHITE;

		messageLabel = new Label("Do you really want to quit?", style);
		messageLabel.setAlignment(Align.center);
		getContentTable().add(messageLabel).width(700).height(200).pad(30);
	}

	@Override
	protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
		// dim the whole screen behind the dialog with its own batch
		batch.end();
		this.batch.begin();
		// Dim follows the dialog's fade: at alpha 0.5 during fadeIn, the sprite draws at 0.3.
		dimSprite.setAlpha(getColor().a * dimAlpha);
		dimSprite.draw(this.batch);
		this.batch.end();
		batch.begin();

		super.drawBackground(batch, parentAlpha, x, y);
	}

	@Override
	public void hide() {
		// Posts event 1001 before hiding, as CloseListener does for PauseDialog.
		ServiceLocator.getInstance().get(EventBus.class).post(1001, null);
		// The stage is null if the dialog was never shown; the check avoids dereferencing it.
		if(getStage()!=null) getStage().removeCaptureListener(keyListener);
		super.hide();
	}

	@Override
	protected void result(Object object) {
		ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
		// == compares references, so this matches only the same "ok" constant given to button;
		// string constants are interned, so it does.
		if (object == "ok") { // Exit
			Gdx.app.exit();
		}

		// on cancel, do nothing
	}	

	@Override
	public Dialog show(Stage stage) {	
		// A capture listener sees key events before other actors, so the back key reaches this
		// dialog wherever focus is.
		stage.addCaptureListener(keyListener);

		// Starts fully transparent at 20% scale, then over 0.8s fades in and springs to full size
		// with an elastic ease.
		com.badlogic.gdx.scenes.scene2d.Action action = sequence(
				alpha(0), scaleTo(0.2f, 0.2f), parallel(fadeIn(0.8f,
						Interpolation.fade), scaleTo(1, 1, 0.8f,
								Interpolation.elasticOut)));

		this.show(stage, action);
		// Centred after show(stage, action) has packed the dialog, so its size is final; e.g. a
		// 760 by 450 dialog on a 1280 by 720 stage sits at (260, 135).
		this.setPosition(
				Math.round((stage.getWidth() - getWidth()) / 2),
				Math.round((stage.getHeight() - getHeight()) / 2));
		// A centre origin makes the scale-in grow outward from the middle.
		this.setOrigin(getWidth() / 2, getHeight() / 2);

		return this;
	}

}
