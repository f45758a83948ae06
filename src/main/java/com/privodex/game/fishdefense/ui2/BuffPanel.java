/*
 * Builds a vertical column of five buff cells, all hidden at first. refresh reads the tank buff
 * map in the game profile and fills the cells in the map's iteration order. For each entry it sets
 * the remaining seconds and picks an icon from the buff type. It then hides any cells left over.
 * The map is read while the game loop's lock is held.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntIntMap.Entry;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.hud.GameHud2;
import com.privodex.game.fishdefense.platform.GameLoop;

import java.util.Iterator;

public class BuffPanel extends Table {
	private BuffCell[] buffCells;
	
	private GameHud2 buffState;
	
	public BuffPanel(GameHud2 buffState) {
		this.buffState = buffState;
		build();
	}
	
	private void build() {
		Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();

		// These defaults apply to every cell added after them: each cell is 50 by 50, with 15
		// units of space above it.
		defaults().spaceTop(15).size(50);
		// These backgrounds are only the starting icons; refresh gives each cell the icon of
		// whichever buff lands in it.
		buffCells = new BuffCell[] {
			new BuffCell(this, skin.getDrawable("tank_buff_double_coins")),
			new BuffCell(this, skin.getDrawable("tank_buff_recycle")),
			new BuffCell(this, skin.getDrawable("tank_buff_shield")),
			new BuffCell(this, skin.getDrawable("tank_buff_boost")),
			new BuffCell(this, skin.getDrawable("tank_buff_challenge"))
		};
		
		
		for (int i = 0; i < buffCells.length; i++) {
			buffCells[i].setVisible(false);
		}
		
		add(buffCells[0]);
		row();
		add(buffCells[1]);
		row();
		add(buffCells[2]);
		row();
		add(buffCells[3]);
		row();
		add(buffCells[4]);
		// After the last row, an empty cell that expands vertically takes up the leftover height,
		// so the buff cells stay packed at the top.
		row();
		// expand
		add().expandY();
	}
	
	public void refresh() {
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		IntIntMap locked = profile.tank.tankMagic;
		
		GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
		
		// The buff map is iterated only while the loop lock is held, and the finally block
		// releases the lock even if filling a cell throws.
		loop.lock();
		try {
			Iterator<Entry> it = locked.entries().iterator();
			
			int i = 0;
			Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
			while (it.hasNext()) {
				Entry e = it.next();
				int type = e.key;
				int seconds = e.value;
				
				// The map may hold at most five entries, one per cell; a sixth would index past
				// the array.
				BuffCell frame = buffCells[i];
				
				frame.setSeconds(seconds);
				
				String icon;
				// Only four type codes have their own icon; any other code, for example 7004,
				// falls to the shield icon.
				switch (type) {
				case 7001:
					icon = "tank_buff_recycle";
					break;
				case 7003:
					icon = "tank_buff_boost";
					break;
				case 7002:
					icon = "tank_buff_double_coins";
					break;
				case 7005:
					icon = "tank_buff_challenge";
					break;
				default:
					icon = "tank_buff_shield";
					break;
				}
				
				frame.setVisible(true);
				frame.setBackground(skin.getDrawable(icon));
				i++;
			}
			// i carries on from the number of entries filled, so two active buffs leave cells 2 to
			// 4 hidden.
			for (; i < buffCells.length; i++) {
				BuffCell frame = buffCells[i];
				frame.setVisible(false);
			}
		} finally {
			loop.unlock();	
		}
	}
	
}
