/*
 * Shows an inventory slot as a card background with an item icon, an optional count label and a
 * disabled look. With no item the icon is hidden and the whole slot is drawn through the disabled
 * shader. setDisabled swaps the background and alpha. Enabling the slot again shows the icon only
 * if an item is set, so setItem and setDisabled can be called in either order.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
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
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.model.TankInfo;

public class ItemSlot extends Table {
	boolean disabled;
	TankInfo item;
	Image icon;
	Label countLabel;
	
	public ItemSlot() {
		build();
	}
	
	private void build() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		setBackground(skin.getDrawable("card_bg1"));
		// "b10" is a placeholder drawable until setItem supplies the item's own icon.
		icon = new Image(skin.getDrawable("b10"), Scaling.fit);
		add(icon).size(60).padBottom(10);
	}
	
	public void setIcon(Drawable d) {
		icon.setDrawable(d);
	}
	
	public void setItem(TankInfo item) {
		this.item = item;	
		// The item is also stored as the actor's user object, where it can be read through
		// getUserObject.
		setUserObject(item);
		if (item == null) {
			icon.setVisible(false);
		} else {
			Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
			icon.setVisible(true);
			// item.icon must name a drawable in the skin; Skin.getDrawable throws for an unknown
			// name.
			icon.setDrawable(skin.getDrawable(item.icon));
		}
	}
	
	public void setDisabled(boolean flag) {
		this.disabled = flag;
		
		Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();	
		if (flag) {
			// A disabled slot hides its icon even when it holds an item.
			icon.setVisible(false);
			setBackground(skin.getDrawable("magic_card_bg_disable"));	
			getColor().a = 0.4f;
		} else {
			// Enabling again shows the icon only when an item is set, so an empty slot stays
			// blank.
			icon.setVisible(item != null);
			setBackground(skin.getDrawable("card_bg1"));
			getColor().a = 1f;
		}
	}
	
	public void setCount(boolean showCount, int count) {
		if (showCount) {
			// The label is created the first time a count is shown. It is added with addActor
			// instead of add, so table layout ignores it and it is placed by hand below.
			if (countLabel == null) {
				GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
				LabelStyle style = new LabelStyle(assets.getDefaultFont(), Color.WHITE);
				countLabel = new Label("", style);
				countLabel.setFontScale(0.8f);
				countLabel.setAlignment(Align.bottom);

				addActor(countLabel);
			}
			countLabel.setVisible(true);
			countLabel.setText(" x " + count);
			countLabel.pack();
			// The label is centred in a 90-unit span at the bottom, so a 30-wide label lands at x
			// = 30.
			countLabel.setPosition((90 - countLabel.getWidth()) / 2, 0);
		} else {
			// If a count was never shown, no label exists and there is nothing to hide.
			if (countLabel != null)
				countLabel.setVisible(false);
		}
	}

	@Override
	public void draw(Batch batch, float alpha) {
		// An empty slot is drawn through the disabled shader, and the batch goes back to the
		// default shader right after. setDisabled alone does not change the shader.
		if (item == null) {
			batch.setShader(Shaders.disabledShader);
			super.draw(batch, alpha);
			batch.setShader(null);
		} else {
			super.draw(batch, alpha);
		}
	}
}
