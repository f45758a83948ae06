/*
 * Shows a progress bar inside a nine-patch panel, with an icon drawn over its left edge. The bar
 * runs from 0 to 1 in steps of 0.05 and uses the passed drawable as the filled part. It is stacked
 * under an empty white label and given a fixed width. setProgress forwards straight to the bar.
 * The icon is required, because drawBackground uses it without a null check.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;

/**
 * 带图标的进度条
 * */
public class ProgressPanel extends Table{
	ProgressBar bar;
	Drawable background;
	Sprite icon;
	
	public ProgressPanel(Sprite icon,Drawable background){
		this.background=background;
		this.icon=icon;
		GameHelper.clearPadding(background);
		build();
	}
	private void build(){
		GameAssets assets=ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin=assets.getSkin();
		setBackground(new NinePatchDrawable(skin.getPatch("valur_bar_bg")));
		
		ProgressBarStyle style=new ProgressBarStyle();
		style.background=new NinePatchDrawable(skin.getPatch("value_bar_pb_bg"));
		style.knobBefore=background;
		GameHelper.clearPadding(style.background);
		
		LabelStyle ls=new LabelStyle(assets.getBubbleFont(),Color.WHITE);
		
		Label label=new Label("",ls);
		
		// ProgressBar snaps values to the step and clamps them to 0..1. For example,
		// setProgress(0.33) gives 0.33/0.05 = 6.6, which rounds to 7 and shows 0.35.
		bar=new ProgressBar(0,1,0.05f,false,style);	
		
		Stack stack=new Stack();
		stack.add(bar);
		// Added after the bar, so the Stack draws the label on top of it.
		stack.add(label);
		
		// The stack is always 100 wide, whatever the panel's size.
		add(stack).width(100).padLeft(10);
	}
	public void setProgress(float progress){
		bar.setValue(progress);
	}
	@Override
	protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
		super.drawBackground(batch, parentAlpha, x, y);
		// Centers the icon vertically: with a panel 40 high and an icon 32 high, it sits 4 above
		// the panel's y. Horizontally it is centered on the left edge.
		icon.setPosition(getX()-icon.getWidth()/2,getY()+(getHeight()-icon.getHeight())/2);
		icon.draw(batch,batch.getColor().a);
	}
	
}
