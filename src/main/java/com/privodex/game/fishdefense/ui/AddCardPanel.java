/*
 * Builds a card-shaped table with an add icon button stacked above a price strip, taking every
 * image from the shared skin. setPrice forwards text to the inner PriceWidget, and setAddDisabled
 * toggles the button.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.common.gdx.service.ServiceLocator;

public class AddCardPanel extends Table {

	IconButton addButton;
	PriceWidget priceWidget;

	public AddCardPanel() {
		build();
	}

	private void build() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();

		setBackground(skin.getDrawable("card_bg_normal"));

		addButton = new IconButton(skin.getDrawable("icon_add"));
		// Click handling lives in AddClickListener, which keeps this panel as its owner.
		addButton.addListener(new AddClickListener(this));

		priceWidget = new PriceWidget();

		// Two rows: an 80-unit square button, then a price row that fills the width at 25 high.
		add(addButton).size(80).center().pad(10);
		row();
		add(priceWidget).fillX().height(25).pad(0, 5, 8, 5);
	}

	public void setPrice(String text)
	{
		priceWidget.setPrice(text);
	}

	public void setAddDisabled(boolean value)
	{
		addButton.setDisabled(value);
	}

}
