/*
 * Shows one centered text value in a boxed container over a nine-patch background. An optional
 * icon is drawn centered on the left edge. build runs once from the constructor, and setLabelText
 * only replaces the label's text. The table accepts touches, but its container and label do not,
 * so a touch over the value resolves to the ValueBar itself.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

public class ValueBar extends Table {
	Label label;
	Drawable background;
	Sprite icon;
	public ValueBar(Sprite icon,Drawable background){
		this.background=background;
		this.icon=icon;
		build();
	}
	private void build(){
		GameAssets assets=ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin=assets.getSkin();
		setBackground(new NinePatchDrawable(skin.getPatch("valur_bar_bg")));
		
		
		LabelStyle ls=new LabelStyle(assets.get(GameAssets.globalFontPath,BitmapFont.class),Color.WHITE);
		// Shows "888" until setLabelText is called.
		label=new Label("888",ls);
		label.setAlignment(Align.center);
		
		Container<Label> container = new Container<>(label);
		container.setBackground(skin.getDrawable("value_bar_pb_bg"));
		// padBottom(6) lifts the label inside its box.
		container.center().padBottom(6);
		// The box stretches across all remaining width at a fixed height of 25, 13 in from the
		// left.
		add(container).expandX().fillX().height(25).padLeft(13);
		
		setTouchable(Touchable.enabled);
		// Turning off touch on the children makes hits fall through to this table, so listeners on
		// the ValueBar receive them.
		container.setTouchable(Touchable.disabled);
		label.setTouchable(Touchable.disabled);
		
	}
	public void setLabelText(String text){
		label.setText(text);
	}
	@Override
	protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
		super.drawBackground(batch, parentAlpha, x, y);
		if(icon!=null){
			// Centers the icon vertically, so a 50-high bar with a 30-high icon places it at y+10.
			// Half of its width sticks out past the left edge.
			icon.setPosition(getX()-icon.getWidth()/2,getY()+(getHeight()-icon.getHeight())/2);
			icon.draw(batch,batch.getColor().a);
		}
	}

}
