/*
 * Builds a table row over a nine-patch background. A fixed title label sits on the left, and a
 * value label sits in a boxed container that takes the leftover width. An optional icon sprite is
 * drawn over the background, centered on the panel's left edge. build runs once from the
 * constructor, and setValueText and setValueAlignment act on the label it creates.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

/*
 * 显示一行字
 * */
public class LabelPanel extends Table{
	private Label titleLabel,valueLabel;
	private String text;
	private Sprite icon;
	
	public LabelPanel(Sprite icon,String text){
		this.text=text;
		this.icon=icon;
		// build reads text, so both fields must be assigned before it runs.
		build();
	}
	private void build(){
		GameAssets assets=ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin=assets.getSkin();
		setBackground(new NinePatchDrawable(skin.getPatch("valur_bar_bg")));
		
		LabelStyle style=new LabelStyle();
		style.font=assets.get(GameAssets.globalFontPath,BitmapFont.class);
		titleLabel=new Label(text,style);
		add(titleLabel).padLeft(10);
		
		// Each label gets its own style object, so changing one style's fields leaves the other
		// label unaffected.
		style=new LabelStyle();
		style.font=assets.get(GameAssets.globalFontPath,BitmapFont.class);
		// Shows "88" until setValueText is called.
		valueLabel=new Label("88",style);
		valueLabel.setAlignment(Align.right);
		
		Container<Label> container = new Container<>(valueLabel);
		container.setBackground(skin.getDrawable("value_bar_pb_bg"));
		container.right().padRight(10).padBottom(5);
		// expandX gives the value box all space left after the title, and its height is fixed at
		// 30.
		add(container).expandX().height(30).padLeft(20);
	}
	public void setValueAlignment(int align){
		valueLabel.setAlignment(align);
	}
	public void setValueText(String text){
		valueLabel.setText(text);
	}
	@Override
	protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
		super.drawBackground(batch, parentAlpha, x, y);
		if(icon!=null){
			// The icon hangs half outside the left edge: with x at 100 and an icon 40 wide, it
			// starts at 80. Its bottom lines up with the panel's bottom.
			icon.setPosition(getX()-icon.getWidth()/2,getY());
			icon.draw(batch,batch.getColor().a);
		}
	}

}
