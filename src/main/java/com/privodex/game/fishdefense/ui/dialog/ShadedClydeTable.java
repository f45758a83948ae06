package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.privodex.game.graphics.Shaders;

class ShadedClydeTable extends Table {
	final OfflineRecoveryPanel owner;

	ShadedClydeTable(OfflineRecoveryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!owner.clydeUnlocked) {
			batch.setShader(Shaders.grayscale);
			super.draw(batch, parentAlpha);
			batch.setShader(null);
		} else {
			super.draw(batch, parentAlpha);
		}
	}
}
