/*
 * Pool that creates ItemPanel rows for ShopPanel2 and attaches the owner's upgradeClick listener
 * to each panel when it is first created.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.utils.Pool;
import com.privodex.game.fishdefense.ui2.ItemPanel;

class ElementPool extends Pool<ItemPanel>
{
	ElementPool(ShopPanel2 owner) {
		this.owner = owner;
	}


	final ShopPanel2 owner;
	
	protected ItemPanel createItemPanel()
	{
		ItemPanel result = new ItemPanel();
		result.addListener(owner.upgradeClick);
		
		return result;
	}
	
	@Override
	protected ItemPanel newObject() {		
		return createItemPanel();
	}

}
