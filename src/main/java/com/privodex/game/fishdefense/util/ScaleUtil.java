/*
 * Uniform fit scale: 200x100 into 100x100 gives min(0.5, 1) = 0.5.
 */
package com.privodex.game.fishdefense.util;

public class ScaleUtil {
	public static float fitScale(float srcWidth,float srcHeight,float destWidth,float destHeight){
		return Math.min(destWidth/srcWidth, destHeight/srcHeight);
	}
}
