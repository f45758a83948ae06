/*
 * Shows a right-aligned value label on a background, with an icon sprite drawn across the widget's
 * left edge just after the background. The icon is copied and sized once in the constructor;
 * setValue changes only the label text.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.common.gdx.service.ServiceLocator;

public class ValueWidget extends Table {

	Label valueLabel;
	Sprite icon;
	public ValueWidget(Sprite icon) {
		// Sprite's copy constructor lets this widget size and move its icon without touching the
		// caller's sprite.
		this.icon = new Sprite(icon);
		this.icon.setSize(50, 50);
		build();
	}
	
	private void build() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		setBackground(skin.getDrawable("value_widget_bg"));
		
		valueLabel = new Label("88888", new LabelStyle(assets.getDefaultFont(), Color.WHITE));
		valueLabel.setFontScale(0.8f);
		valueLabel.setAlignment(Align.right);
		// Only the label is laid out, so the icon takes no layout space and can overlap whatever
		// sits to the left.
		add(valueLabel).width(90).right().padRight(20).padBottom(7);
	}
	
	public void setValue(String value)
	{
		valueLabel.setText(value);
	}
	
	@Override
	protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
		// The icon is positioned on every draw so it follows the widget; e.g. with the widget at x
		// 100, the 50-wide icon spans 75 to 125.
		super.drawBackground(batch, parentAlpha, x, y);
		// icon is centered on the widget's left edge
		icon.setPosition(getX() - icon.getWidth()/2,getY());
		// super.drawBackground has just set the batch alpha to the widget alpha times parentAlpha,
		// so the icon fades with the widget.
		icon.draw(batch, batch.getColor().a);
	}
}
