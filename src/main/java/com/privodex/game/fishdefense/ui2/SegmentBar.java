/*
 * Draws a green bar with a triangle marker and thin coloured ticks for one stage's hunt missions.
 * setData loads each record's tick value and a colour by category, white when the category has
 * none, and keeps the largest tick as the scale. setValue places the marker. draw maps every value
 * to an x position over maxValue+8 units of the bar's width.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.HuntMissionRecord;
import com.privodex.game.fishdefense.model.StageData;

import java.util.ArrayList;

/**
 * 带分段标记的进度条。
 * 
 */
public class SegmentBar extends Table {

	private int fillCount;
	private IntArray values = new IntArray();
	private Array<Color> colors = new Array<Color>();
	/**
	 * Starting at 1 keeps the draw divisor at 9 or more and lets setValue's cap reach at least 1.
	 */
	private int maxValue = 1;
	
	float markerWidth = 29, markerHeight = 17;
	
	Image background;
	Sprite marker;
	Sprite segment;

	public SegmentBar() {
		buildUi();
	}

	private void buildUi() {
		Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
		// background
		background = new Image(skin.getDrawable("white"));
		add(background).expand().fill().pad(6, 2, 15, 2);
		background.setColor(Color.GREEN);

		// marker
		marker = skin.getSprite("ic_tri");
		marker.setSize(markerWidth, markerHeight);
		
		
		// segment data
		segment = skin.getSprite("white");
	}

	public void setValue(int value) {
		// Stores value+1 capped at maxValue: with maxValue 30, value 5 gives 6 and value 40 gives
		// 30.
		fillCount = Math.min(value+1, maxValue);
	}
	
	public void setData(StageData data) {
		GameProfile playerData = ServiceLocator.getInstance().get(GameProfile.class);
		ArrayList<HuntMissionRecord> info = playerData.huntMissionData.getByMission(data.id);
		
		values.clear();
		colors.clear();
		// Reset on each load, so an empty record list leaves no ticks and a scale of 1; fillCount
		// is not re-capped here.
		maxValue = 1;
		for(int i=0, count=info.size(); i<count; i++) {
			HuntMissionRecord mission = info.get(i);
			values.add(mission.tick);
			Color color = GameConfig.itemColors.get(mission.category, Color.WHITE);
			colors.add(color);
			maxValue = Math.max(maxValue, mission.tick);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// With width 190 and maxValue 30 each unit is 5 wide, so tick 30 lands at x+155, and the 8
		// extra units leave room on the right.
		float xScaler = getWidth() / (maxValue+8);
		float xBase =   getX()+ 5;
		float width = markerWidth;
		float markerX = fillCount * xScaler + xBase;
		float baseY = getY();
		// The marker is centred on its x position and sits on the bar's bottom edge.
		marker.setPosition(markerX-width/2, baseY);
		marker.draw(batch, parentAlpha);
		
		
		// segments
		float segHeight = getHeight() - 22;
		float segWidth = 2;
		float baseY2 = baseY + markerHeight - 2;
		for(int i=0, count=values.size; i<count; i++) {
			float x = xBase + xScaler * values.get(i);
			segment.setBounds(x, baseY2, segWidth, segHeight);
			segment.setColor(colors.get(i));
			segment.draw(batch, parentAlpha);
		}
	}

}
