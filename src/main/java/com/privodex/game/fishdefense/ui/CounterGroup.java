/*
 * Shows a horizontal counter, an image followed by an "i/count" label, that drops into a host HUD,
 * holds, and rises back out. The host container supplies the width and height used to centre the
 * group at its top edge. animateIn restarts the animation, and setCount updates the label text at
 * any time.
 */
package com.privodex.game.fishdefense.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.hud.GameHud3;
import com.common.gdx.service.ServiceLocator;

public class CounterGroup extends HorizontalGroup {
	Label countLabel;
	GameHud3 container;

	public CounterGroup(GameHud3 container) {
		this.container = container;
		setup();
	}

	private void setup() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();

		Image img = new Image(skin.getDrawable("text_dangqian"));
		BitmapFont font = assets.get(GameAssets.countdownFontPath,BitmapFont.class);
		LabelStyle style = new LabelStyle(font, Color.WHITE);
		countLabel = new Label("1/10", style);

		addActor(img);
		addActor(countLabel);

		// Touches pass through the counter to whatever lies beneath it.
		this.setTouchable(Touchable.disabled);
	}

	public void animateIn() {
		// moveBy is relative, so clearing earlier actions stops an unfinished run from adding its
		// offset to this one.
		clearActions();

		setVisible(true);

		// Centred horizontally with its top flush to the container's top; e.g. a 1280-wide
		// container and a 200-wide group give x = 540.
		setPosition((container.getWidth() - getWidth()) * 0.5f,container.getHeight() - getHeight());
		// Drops 300 units over 0.5s while scaling to full size, waits 1s, then rises the same 300
		// back to its start while shrinking to 0.75 scale.
		Action action = sequence(
				parallel(
						Actions.moveBy(0,-300, 0.5f, Interpolation.swingOut),
						scaleTo(1f, 1f,0.5f, Interpolation.exp5Out)
						),
						delay(1f),
						parallel(
								Actions.moveBy(0, 300, 0.5f, Interpolation.exp5Out),
								scaleTo(0.75f, 0.75f,0.5f, Interpolation.exp5Out)
								)
				);
		addAction(action);
	}


	/**
	 * e.g. setCount(3, 10) shows "3/10".
	 */
	public void setCount(int i, int count) {
		countLabel.setText(String.format("%d/%d", i, count));
	}

}
