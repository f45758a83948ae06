/*
 * A scene2d ClickListener that PlayerInputSystem drives by hand from its raw touch callbacks. When
 * a touch lifts close to where it went down, it becomes a handleClick call on the owner.
 */
package com.privodex.game.fishdefense.system;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CheckClick extends ClickListener {

	PlayerInputSystem owner;
	
	CheckClick(PlayerInputSystem o) {
		this.owner=o;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		owner.handleClick(x, y);
	}

	@Override
	public boolean isOver(Actor actor, float x, float y) {
		// counts as over while the touch stays within 10 units of where it went down
		if (tmpVec.sub(x, y).len()<10)
			return true;
		return false;
	}

	private Vector2 tmpVec=new Vector2();
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer,
			int button) {
		// Remembers the down point that isOver measures against.
		tmpVec.set(x, y);
		return super.touchDown(event, x, y, pointer, button);
	}
	/**
	 * Left empty so that dragging never clears the pending press. Only the distance at touch-up
	 * decides whether the touch was a click.
	 */
	@Override
	public void touchDragged (InputEvent event, float x, float y, int pointer) {
	}
}
