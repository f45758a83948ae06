/*
 * Turns a press and release that stay within 10 units of the press point into a click and passes
 * its coordinates to GameControllerSystem.handleClick, which drives it with screen coordinates
 * instead of an actor.
 */
package com.privodex.game.fishdefense.system.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CheckClick extends ClickListener {
	final GameControllerSystem controller;
	
	CheckClick(GameControllerSystem controller) {
		this.controller = controller;
	}
	
	private Vector2 tmpVec = new Vector2();
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		controller.handleClick(x, y);
	}
	
	@Override
	public boolean isOver(Actor actor, float x, float y) {
		// The actor is ignored; only the distance from the point that touchDown stored decides.
		return tmpVec.sub(x, y).len() < 10f;
	}
	
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		tmpVec.set(x, y);
		return super.touchDown(event, x, y, pointer, button);
	}

	// drags are ignored
	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) { }
}
