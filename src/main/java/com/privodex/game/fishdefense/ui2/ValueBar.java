/*
 * Shows a number in a centred label on a bar background, with an icon that overlaps the bar's left
 * edge outside the cell layout. setValue only changes the label text. When setHighlighted(true)
 * has been called, draw renders the whole bar, children included, with the highlight shader.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.graphics.Shaders;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;

/**
 * 显示一个值的进度。
 * 
 */
public class ValueBar extends Table {
	boolean highlighted;
	Label valueLabel;

	public ValueBar(Drawable icon) {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		// root bg
		Drawable bgDrawable = skin.getDrawable("valur_bar_bg");
		// Padding is cleared so the minimum sizes set next give the bar a size of at least 70x30.
		GameHelper.clearPadding(bgDrawable);
		bgDrawable.setMinHeight(30);
		bgDrawable.setMinWidth(70);
		setBackground(bgDrawable);
		// An empty 20-wide cell leaves room on the left for the icon.
		add().width(20);
		
		LabelStyle style = new LabelStyle();
		style.background = skin.getDrawable("value_bar_pb_bg");
		GameHelper.clearPadding(style.background);
		style.font = assets.get(GameAssets.globalFontPath, BitmapFont.class);
		style.fontColor = Color.WHITE;
		valueLabel = new Label("100", style);
		add(valueLabel).pad(6).height(25).width(60);
		valueLabel.setAlignment(Align.center);
		valueLabel.setFontScale(0.8f);
		
		// icon
		Image iconImage = new Image(icon, Scaling.fit);
		iconImage.setSize(50, 50);
		// Placed outside the layout at (-20, -5), so it hangs past the left and bottom edges;
		// being added after the cells, it draws on top.
		iconImage.setPosition(-20, -5);
		addActor(iconImage);
	}
	
	public void setValue(int value) {
		valueLabel.setText(String.valueOf(value));
	}
	
	public void setHighlighted(boolean value) {
		highlighted = value;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(highlighted) {
			// The shader applies to everything super.draw renders, children included, and setting
			// it back to null restores the default for later draws in the batch.
			batch.setShader(Shaders.highlight);
		}
		super.draw(batch, parentAlpha);
		if(highlighted) {
			batch.setShader(null);
		}
	}
}
