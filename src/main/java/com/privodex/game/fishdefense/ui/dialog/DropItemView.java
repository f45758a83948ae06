package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.Item;
import com.common.gdx.service.ServiceLocator;

class DropItemView extends VerticalGroup {
	final OfflineRecoveryPanel owner;

	public DropItemView(OfflineRecoveryPanel ownerm, int itemId) {
		this.owner = ownerm;

		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
		Item item = gameData.items.getItem(itemId);
		addActor(new Image(skin.getDrawable(item.drawable)));
		countLabel = new Label(String.valueOf((int) item.point1), new LabelStyle(assets.getDefaultFont(), Color.WHITE));
		addActor(countLabel);
		countLabel.setFontScale(0.8f);
	}

	private Label countLabel;

	public void setCountText(String text) {
		countLabel.setText(text);
	}
}
