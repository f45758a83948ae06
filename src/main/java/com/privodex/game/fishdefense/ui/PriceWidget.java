/*
 * Shows a coin icon on the left and a price label pushed to the right, over a price background.
 * setPrice replaces the label text; AddCardPanel updates prices through it.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.common.gdx.service.ServiceLocator;

class PriceWidget extends Table {
	Label priceLabel;

	public PriceWidget() {
		build();
	}

	private void build() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		setBackground(skin.getDrawable("card_price_bg"));

		// Scaling.fit keeps the coin's aspect ratio inside its 25 by 25 cell.
		Image img = new Image(skin.getDrawable("ic_coins"), Scaling.fit);
		BitmapFont font = assets.getDefaultFont();
		priceLabel = new Label("888", new LabelStyle(font,Color.WHITE));
		// Text is drawn at 80% of the font's size.
		priceLabel.setFontScale(0.8f);
		priceLabel.setAlignment(Align.topRight);
		add(img).width(25).height(25).left();
		// expand gives the label cell the remaining width, so right() can pin the text to the far
		// edge.
		add(priceLabel).expand().pad(5, 5, 5, 5).right();
	}

	public void setPrice(String text) 
	{
		priceLabel.setText(text);
	}
}
