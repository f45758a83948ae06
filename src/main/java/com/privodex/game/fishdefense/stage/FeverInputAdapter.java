/*
 * Key processor that FeverStage adds on enter and removes on exit. keyDown only defers to
 * InputAdapter, so it handles no keys itself.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.InputAdapter;

class FeverInputAdapter extends InputAdapter {
	final FeverStage owner;

	FeverInputAdapter(FeverStage owner) {
		this.owner = owner;
	}

	@Override
	public boolean keyDown(int keycode) {
		return super.keyDown(keycode);
	}
}
