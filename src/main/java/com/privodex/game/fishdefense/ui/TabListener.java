/*
 * Reacts to change events from a TabPanel's tab buttons. Each change plays a click sound. When the
 * button becomes checked, its position among its siblings picks the tab, which is built on first
 * use, recorded as selected and shown.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.common.gdx.service.ServiceLocator;

class TabListener implements EventListener {
	final TabPanel owner;

	TabListener(TabPanel tabPanel) {
		this.owner = tabPanel;
	}

	@Override
	public boolean handle(Event event) {
		if (event instanceof ChangeEvent) {
			Button button = (Button) event.getTarget();      
			ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
			if (button.isChecked()) {
				// Found by identity among the button's siblings, so tab indices follow the order
				// the buttons were added to their parent.
				int index = button.getParent().getChildren().indexOf(button, true);
				// tab content is created lazily on first selection
				if (!owner.tabActors.containsKey(index))
					owner.addTab(index);
				owner.selected = index;
				owner.showTab(index);
			}
		}
		// Returning false leaves the event unhandled, so other listeners still receive it.
		return false;
	}
}
