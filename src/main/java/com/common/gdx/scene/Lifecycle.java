/*
 * Two-step contract for objects that are switched on with enter and off with exit.
 */
package com.common.gdx.scene;

public interface Lifecycle {
	public void enter();
	public void exit();
}
