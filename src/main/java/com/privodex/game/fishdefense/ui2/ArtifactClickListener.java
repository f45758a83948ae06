/*
 * A clickable slot for an artifact. A click reads the SkillConfig that ArtifactView.setItem stored
 * as the view's user object and passes it to the item listener of the owning panel's artifact
 * data.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.model.SkillConfig;

class ArtifactClickListener extends ClickListener {
	final ArtifactView owner;

	ArtifactClickListener(ArtifactView view) {
		owner = view;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// This is null if the view is clicked before setItem has run.
		SkillConfig item = (SkillConfig) owner.getUserObject();

		owner.panel.artifactData.getListener().onItemClicked(item);
	}
}
