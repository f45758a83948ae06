/*
 * Deferred guide step that adds flag 32, sets guide slot 10 and shows the localized tip_talk14_1
 * text over a fixed rectangle. Setting slot 10 is what later makes CardToggleClickListener check
 * for a food card and then reset the slot.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.math.Rectangle;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.Localizer;
import com.common.gdx.service.ServiceLocator;

// 设置引导标志并显示提示
class ShowTipRunnable implements Runnable {
	final DeployPanel panel;
	
	ShowTipRunnable(DeployPanel deployPanel) {
		panel = deployPanel;
	}
	
	@Override
	public void run() {
		GameFlags.addFlags(32);
		GameFlags.setSlot(10);
		Rectangle targetArea = new Rectangle(754, 259, 100, 100);
		String hintMessage = ServiceLocator.getInstance().get(Localizer.class).getText("tip_talk14_1");
		panel.screen.getController().getTips().showTip(targetArea, 1, hintMessage);
	}
}
