/*
 * Shows one buff as its background icon with a remaining-time label along the bottom, formatted as
 * minutes and seconds.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

class BuffCell extends Table {
	final BuffPanel panel;
	Label timeLabel;
	
	public BuffCell(BuffPanel panel, Drawable background) {
		super();
		this.panel = panel;
		this.setBackground(background);
		
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Label.LabelStyle style = new Label.LabelStyle(assets.getBubbleFont(), Color.WHITE);
		// "15:00" is only the starting text; setSeconds replaces it.
		timeLabel = new Label("15:00", style);
		timeLabel.setFontScale(0.7f);
		// The negative bottom padding moves the label 15 units below the cell's lower edge, so the
		// time sits under the icon.
		add(timeLabel).expand().center().bottom().padBottom(-15);		
	}
	
	public void setSeconds(int seconds) {
		// Minutes are capped at 99 to keep two digits, so 7325 seconds gives min(99, 122) = 99 and
		// 7325 % 60 = 5, shown as "99:05".
		int mins = Math.min(99, seconds / 60);
		int secs = seconds % 60;
		
		timeLabel.setText(String.format("%02d:%02d", mins, secs));
	}
}
