package com.privodex.game.common.actions;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

/**
 * Moves the actor's centre along a quadratic Bezier curve from start to end, bent towards control,
 * after an optional delay. Obtain it with Actions.action(BezierMoveAction.class).
 */
public class BezierMoveAction extends TemporalAction {

	private final Vector2 start = new Vector2();
	private final Vector2 control = new Vector2();
	private final Vector2 end = new Vector2();
	private final Vector2 point = new Vector2();
	private final Vector2 tmp = new Vector2();
	private float delay;
	private float delayLeft;

	/** The points are copied. */
	public void setPoints(Vector2 start, Vector2 control, Vector2 end) {
		this.start.set(start);
		this.control.set(control);
		this.end.set(end);
	}

	/** Seconds to wait before the move begins; the duration counts from then. */
	public void setDelay(float delay) {
		this.delay = delay;
		this.delayLeft = delay;
	}

	@Override
	public boolean act(float delta) {
		if (delayLeft > 0) {
			delayLeft -= delta;
			if (delayLeft > 0) {
				return false;
			}
			// The part of this frame after the delay already counts towards the move.
			delta = -delayLeft;
		}
		return super.act(delta);
	}

	@Override
	protected void update(float percent) {
		Bezier.quadratic(point, percent, start, control, end, tmp);
		target.setPosition(point.x, point.y, Align.center);
	}

	@Override
	public void restart() {
		super.restart();
		delayLeft = delay;
	}

	@Override
	public void reset() {
		super.reset();
		delay = 0;
		delayLeft = 0;
	}

}
