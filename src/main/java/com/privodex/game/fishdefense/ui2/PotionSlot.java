/*
 * A pressable tile showing one potion's icon and an "x" count. Its PotionSlotListener handles
 * clicks using the potion stored by setPotion. On each frame draw reads the listener's visual
 * press state, swaps between the pressed and normal backgrounds and dims the icon while pressed.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.model.Upgrade;

public class PotionSlot extends Table {
	Upgrade potion;
	/**
	 * Built in the field initialiser, so it exists before the constructor adds it as a listener.
	 */
	ClickListener clickListener = new PotionSlotListener(this);
	
	Image icon;
	Label countLabel;
	Drawable normalBg, pressBg;
	
	public PotionSlot(Drawable icon) {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		
		this.icon = new Image(icon, Scaling.fit);
		// The icon takes no touches, so hits reach the table and its listener.
		this.icon.setTouchable(Touchable.disabled);
		
		setTouchable(Touchable.enabled);
		
		add(this.icon).expand().fill().pad(4, 6, 16, 10);
		addListener(clickListener);
		
		Label.LabelStyle s = new Label.LabelStyle(assets.getBubbleFont(), Color.WHITE);
		countLabel = new Label("", s);
		// The count label sits at a fixed offset as a free child, outside the table's cell layout.
		countLabel.setPosition(40, 60);
		addActor(countLabel);
		
		normalBg = skin.getDrawable("btn_stuff_normal");
		pressBg = skin.getDrawable("btn_stuff_press");
		setBackground(normalBg);
	}
	
	
	public void setPotion(Upgrade potion, int count) {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		this.potion = potion;
		// Needs a non-null potion, since its icon name is read here.
		icon.setDrawable(skin.getDrawable(potion.icon));
		countLabel.setText("x"+String.valueOf(count));
		// Colour bands: 0–9 white, 10–19 green, 20 and up yellow, so a count of 15 shows green.
		if(count < 10) {
			countLabel.setColor(Color.WHITE);	
		} else if(count < 20) {
			countLabel.setColor(Color.GREEN);
		} else {
			countLabel.setColor(Color.YELLOW);
		}
	}
	
	public boolean isPressed() {
		return clickListener.isVisualPressed();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Checking the press state on every frame lets the look follow the listener with no extra
		// callbacks.
		boolean pressed = isPressed();
		if(pressed) {
			icon.getColor().a = 0.6f;
			setBackground(pressBg);
		}else {
			icon.getColor().a = 1f;
			setBackground(normalBg);
		}
		
		super.draw(batch, parentAlpha);
	}
}
