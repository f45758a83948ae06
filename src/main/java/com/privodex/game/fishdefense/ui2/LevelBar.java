/*
 * Shows the player level, an experience bar and an avatar sprite in a vertical group. refresh
 * reads the level, experience and level percentage from the GameProfile tank, and act calls it
 * about once a second, so the display follows the profile without outside calls. bounce starts a
 * short scale bump on the avatar, which act runs over about a third of a second. The avatar is a
 * Sprite, not an actor, so drawChildren draws it by hand after the other children.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;

/**
 * Show level and player photo
 * 
 */
public class LevelBar extends VerticalGroup {
	Sprite photo;
	Label levelLabel;
	ProgressBar expBar;
	Label expLabel;
	/**
	 * The leading spaces push the level text to the right of the group's left edge.
	 */
	String levelFormat = "        Lv.%d";

	/**
	 * Seconds since the last refresh. It is reset to 0 once it passes one second.
	 */
	float elapsed;
	/**
	 * The time left in the bump, starting at 1 and going down by 3 per second.
	 */
	float bounceTime;

	public LevelBar() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();

		this.fill();

		// User avatar
		photo = skin.getSprite("pic_photo");
		photo.setOrigin(photo.getWidth() / 2, photo.getHeight() / 2);

		// Level information
		LabelStyle letterWhiteLabelStyle = new LabelStyle();
		letterWhiteLabelStyle.font = assets.getDefaultFont();
		// The placeholder text is replaced by the first refresh, about a second after the bar
		// starts running.
		levelLabel = new Label("        Lv.19", letterWhiteLabelStyle);
		levelLabel.setAlignment(Align.left);
		this.addActor(levelLabel);

		// Level exp progress bar
		ProgressBarStyle progressBarStyle = new ProgressBarStyle();
		progressBarStyle.background = skin.getDrawable("progress_bar_bg");
		progressBarStyle.knobBefore = skin.getDrawable("progress_bar_fg");
		// Zeroing the side insets lets the filled part reach both ends of the track.
		progressBarStyle.background.setLeftWidth(0);
		progressBarStyle.background.setRightWidth(0);
		// The bar runs from 0 to 100 in steps of 1, so it takes the profile's level percentage
		// directly.
		expBar = new ProgressBar(0f, 100f, 1f, false, progressBarStyle);
		expBar.setValue(60);

		// A Stack lays the experience text over the bar at the same size.
		Stack expBarWrapper = new Stack();
		expBarWrapper.add(expBar);
		expLabel = new Label("100/900", letterWhiteLabelStyle);
		expLabel.setFontScale(0.8f);
		expLabel.setAlignment(Align.center);
		expBarWrapper.add(expLabel);
		this.addActor(expBarWrapper);

		this.padLeft(20);
	}

	public void bounce() {
		bounceTime = 1;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		elapsed += delta;
		if (bounceTime > 0) {
			// The last step can go below zero. There pow2Out gives a negative t, the sine is
			// clamped to 0, and the scale ends at exactly 1.
			bounceTime -= delta * 3f;
			float t = Interpolation.pow2Out.apply(bounceTime);
			// With bounceTime at 0.5, t = 0.75 and sin(0.75π) ≈ 0.707, which gives a scale of
			// about 1.21. The scale never goes above 1.3.
			float scale = Math.max(0, MathUtils.sin(t * MathUtils.PI)) * 0.3f + 1;

			photo.setScale(scale);
		}

		// The refresh runs on a one-second timer rather than every frame, so the profile is read
		// about once a second.
		if (elapsed > 1f) {
			elapsed = 0;
			refresh();
		}
	}

	public void refresh() {
		GameProfile gameProfile = ServiceLocator.getInstance().get(
				GameProfile.class);

		// Change level
		levelLabel.setText(String.format(levelFormat,
				gameProfile.tank.level.get()));

		// Change exp bar
		expLabel.setText(String.valueOf(gameProfile.tank.getExp()));
		// Exp bar shows at least 4
		expBar.setValue(Math.max(4, gameProfile.tank.getLevelPercent()));
	}

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		super.drawChildren(batch, parentAlpha);

		// The sprite is drawn after the children, so it appears above the labels and bar. It uses
		// its own position and scale, not the group's layout.
		photo.draw(batch);
	}
}
