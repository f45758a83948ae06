/*
 * Draws a button whose face holds a spell icon, with a mask and a count label stacked on top.
 * setCount decides whether that overlay is shown, and GameHud4 calls it with each spell's
 * cooldown.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.effects2.GameHelper;

class SpellSlot extends Table {

	private Label countLabel;
	private Image icon, mask;
	private Button button;

	public SpellSlot(Drawable up, Drawable down, Drawable icon) {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		
		Button.ButtonStyle btn_style = new Button.ButtonStyle();
		btn_style.up = up;
		btn_style.down = down;
		button = new Button(btn_style);
		add(button);
		
		// setCount replaces this initial text.
		countLabel = GameHelper.createLabel("10");
		countLabel.setAlignment(Align.center);
		
		mask = new Image(assets.getSkin().getDrawable("spell_mask2"));
		
		this.icon = new Image(icon);
		this.icon.pack();
		
		// The button is packed first so that its size is known when the icon is centred on it by
		// hand.
		button.pack();
		
			this.icon.setPosition((button.getWidth() - this.icon.getWidth()) / 2, (button.getHeight() - this.icon.getHeight()) / 2);
			
			// The icon is added as a plain child with an explicit position, so it sits outside the
			// button's table cells.
			button.addActor(this.icon);

		
		// The stack puts the mask and label in one button cell, overlaying them on the icon.
		button.stack(mask, countLabel);
	}

	public void setCount(int count) {
		// Only a positive count shows the overlay. Zero or a negative value hides both the mask
		// and the label and leaves the label text unchanged.
		if(count > 0) {
			countLabel.setVisible(true);
			mask.setVisible(true);
			countLabel.setText(String.valueOf(count));
		} else {
			countLabel.setVisible(false);
			mask.setVisible(false);
		}
	}

	
	
}
