/*
 * Lets the tween engine read and write an actor's position or scale as a pair of floats, selected
 * by the tween type constant. getValues fills the array and returns how many values it wrote, and
 * setValues applies the interpolated values back.
 */
package com.common.gdx.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tween accessor for an Actor's position and scale.
 */

public class ActorAccessor implements TweenAccessor<Actor>{

	public static final int X_Y = 1;	
	public static final int SCALE_XY = 2;
	
	
	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		System.out.println("getValue at actor...");
		int result = 1;
		
		switch (tweenType) {
		case X_Y:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			result = 2;
			break;
		case SCALE_XY:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			result = 2;
			break;
		// Unknown tween types return -1 and fail the assertion when assertions are enabled.
		default:
			result = -1;
			assert false;
			break;
		}
		
		return result;
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case X_Y:
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;
		case SCALE_XY:
			target.setScaleX(newValues[0]);
			target.setScaleY(newValues[1]);
			break;
		default:
			assert false;
			break;
		}
	}
	
}
