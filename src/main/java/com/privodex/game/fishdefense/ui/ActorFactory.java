/*
 * Builds a scene2d actor for a given integer index on request.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ActorFactory {
	public Actor createActor(int index);
}
