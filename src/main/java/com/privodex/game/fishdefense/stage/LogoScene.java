/*
 * Splash stage: a black full-screen table with the logo centered, which fades in over 1 second
 * while logo music plays, holds, fades out and then hands control to SplashHandler. While it
 * shows, act keeps pumping the shared asset queue and calls initOnce when update reports done.
 * exit frees the textures and music it created.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.common.engine.actions.CallbackAction;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.scene.SceneGroup;
import com.common.gdx.scene.SceneStage;
import com.privodex.game.fishdefense.GamePrefs;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.util.FontFactory;

public class LogoScene extends SceneStage {
	Image logoImage;
	Texture logoTexture;
	Texture backgroundTexture;
	Table container;
	Music logoMusic;
	MainGame game;
	GameAssets assets;

	public LogoScene(MainGame game) {
		this.game = game;
		buildLayout();
		// assets is set after buildLayout, which does not use it.
		assets = ServiceLocator.getInstance().get(GameAssets.class);
	}

	private void buildLayout() {
		SceneGroup container0 = new SceneGroup();

		container = new Table();
		container.setFillParent(true);
		// A tiny black Pixmap becomes the background texture; the pixmap is disposed once the
		// texture is built, and the texture is kept for exit to dispose.
		Pixmap pixmap = new Pixmap(4,4, Pixmap.Format.RGB565);
		pixmap.setColor(Color.BLACK);
		pixmap.fill();
		backgroundTexture = new Texture(pixmap);
		pixmap.dispose();
		container.setBackground(new TextureRegionDrawable(new TextureRegion(backgroundTexture)));

		logoTexture = new Texture(Gdx.files.internal("data/textures/sign.png"));
		logoTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		logoImage = new Image(new TextureRegionDrawable(new TextureRegion(logoTexture)));
		logoImage.pack();
		// Alpha starts at 0 so the fade-in in enter begins from invisible, and the origin is
		// centered so scaling happens around the middle.
		logoImage.setColor(1, 1, 1, 0);
		logoImage.setOrigin(logoImage.getWidth()/2f, logoImage.getHeight() / 2f);

		container.add(logoImage).expand().center();

		if( BuildFlags.debug ) {
			BitmapFont font = FontFactory.createFont(Gdx.files.internal(GameAssets.sysFontPath), 20, null, new Color(0,0,0,0.75f), 1, 1);
			Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
			Label label = new Label("Debug Version:1.5.8", labelStyle);
			label.pack();
			// The label is added with addActor, not as a table cell, so the table layout leaves it
			// where setPosition puts it: centered horizontally, 30 pixels below the top of the
			// 1280x720 area.
			label.setPosition((1280f - label.getWidth())/2f, 720f - label.getHeight() - 30);
			container.addActor(label);
		}

		container0.addActor(container);

		container0.setSize(1280f, 720f);
		addGroup(container0);
	}

	@Override
	public void act(float delta) {
		// Asset loading is advanced before the stage's actions run each frame; initOnce is called
		// on every frame where update returns true.
		if( assets.update() ) {
			assets.initOnce();
		}
		super.act(delta);
	}

	@Override
	public void enter() {
		super.enter();
		logoMusic = Gdx.audio.newMusic(Gdx.files.internal("logo.ogg"));
		// The music is created on each enter and disposed in exit.
		logoMusic.setVolume(GamePrefs.getMusicVolume());
		logoMusic.play();

		// Clearing first means a second enter restarts the sequence instead of running two at
		// once.
		logoImage.clearActions();
		// Timing: 1 s of scale and fade-in, a 3.6 s hold and a 0.4 s fade-out, so SplashHandler
		// runs about 5 seconds after enter.
		SequenceAction sequenceAction = Actions.sequence(
				Actions.parallel(
						Actions.scaleTo(1, 1, 1),
						Actions.fadeIn(1.0f, Interpolation.exp10In)
				),
				 Actions.delay(3.6f),
				 Actions.fadeOut(0.4f),
				 CallbackAction.callbackAction(new SplashHandler(this))
		);
		logoImage.addAction(sequenceAction);
	}

	@Override
	public void exit() {
		// Each resource is nulled after dispose so a second exit does not dispose it again.
		super.exit();
		if( logoTexture != null ) {
			logoTexture.dispose();
			logoTexture = null;
		}
		if( backgroundTexture != null ) {
			backgroundTexture.dispose();
			backgroundTexture = null;
		}
		if( logoMusic != null ) {
			logoMusic.dispose();
			logoMusic = null;
		}
	}
}
