/*
 * Pool that creates MissionPanel rows for ShopPanel2. obtain calls newObject only when no freed
 * panel is available, so fishClick is added once per created panel, not once per obtain.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.utils.Pool;
import com.privodex.game.fishdefense.ui2.MissionPanel;

class ListItemPool extends Pool<MissionPanel>
{
	ListItemPool(ShopPanel2 owner) {
		this.owner = owner;
	}


	final ShopPanel2 owner;
	
	protected MissionPanel createMissionPanel()
	{
		MissionPanel result = new MissionPanel();
		result.addListener(owner.fishClick);
		
		return result;
	}
	
	@Override
	protected MissionPanel newObject() {		
		return createMissionPanel();
	}

}
