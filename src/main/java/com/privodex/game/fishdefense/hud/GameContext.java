package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.I18NBundle;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.events2.HudManager;

/**
 * The "promote another app" overlay that HudManager.showOverlay() puts on the stage. It loads the
 * promotion's atlas, texts, font and shot sound, and holds the mini-game page (PromotePanel):
 * vertical swipes move the hero between lanes, a tap shoots. Closing goes through the controller.
 */
public class GameContext extends Group {
	/**
	 * Length of one promotion round, in seconds.
	 */
	public static float playTime = 30f;

	/**
	 * The HUD manager that opened the overlay and closes it.
	 */
	public final HudManager controller;
	public final TextureAtlas atlas;
	public final I18NBundle bundle;
	public final BitmapFont font;
	public final Sound shootSound;
	/**
	 * The mini-game page; swipes page it up and down one lane.
	 */
	final PromotePanel pager;

	public GameContext(HudManager owner) {
		this.controller = owner;
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		this.atlas = assets.loadAtlas("promote/promote.atlas");
		this.bundle = I18NBundle.createBundle(Gdx.files.internal("promote/i18n/promote"));
		this.font = assets.getDefaultFont();
		this.shootSound = Gdx.audio.newSound(Gdx.files.internal("promote/shoot.mp3"));
		setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.pager = new PromotePanel(this, getWidth(), getHeight());
		addActor(this.pager);
		addListener(new SwipeListener(this));
	}

	/**
	 * A tap anywhere on the overlay fires a shot.
	 */
	void handleTap() {
		pager.shoot();
	}
}
