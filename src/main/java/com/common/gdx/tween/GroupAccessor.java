/*
 * Tween accessor for groups that handles position and scale as two values and rotation and opacity
 * as one, selected by the constants below. The engine reads start values through getValues, using
 * the returned count, and writes each update through setValues.
 */
package com.common.gdx.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Tween accessor for a Group's position, scale, rotation and opacity.
 */

public class GroupAccessor  implements TweenAccessor<Group>{

	public static final int X_Y = 1;	
	public static final int SCALE_XY = 2;
	public static final int ROTATION = 3;
	public static final int OPACITY = 4;
	
	@Override
	public int getValues(Group target, int tweenType, float[] returnValues) {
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
		case ROTATION:
			returnValues[0] = target.getRotation();
			result = 1;
			break;
		case OPACITY:
			// Opacity is read from the alpha of the group's color.
			returnValues[0] = target.getColor().a;
			result = 1;
			break;
		default:
			result = -1;
			assert false;
			break;
		}
		
		return result;
	}

	@Override
	public void setValues(Group target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case X_Y:
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;
		case SCALE_XY:
			target.setScaleX(newValues[0]);
			target.setScaleY(newValues[1]);
			break;
		case ROTATION:
			target.setRotation(newValues[0]);
			break;
		case OPACITY:
			// Writing opacity also resets the red, green and blue of the group's color to white,
			// replacing any tint.
			target.setColor(1, 1, 1, newValues[0]);
			break;
		default:
			assert false;
			break;
		}
	}
	
}
