package com.privodex.game.fishdefense.component;

/**
 * A timed action on an entity, run by EntityActionSystem. type 1 is a shake: the sprite's rotation
 * swings through one sine cycle of +-amount every period seconds. With duration 0 the action loops
 * until the component is removed; otherwise the system removes it once elapsed passes duration.
 */
public class EntityAction implements com.ecs.ComponentType {
	public int type;
	public float amount;
	public float period = 1;
	public float duration;
	public float elapsed;

	@Override
	public void reset() {
		type = 0;
		amount = 0;
		period = 1;
		duration = 0;
		elapsed = 0;
	}
}
