package com.common.engine.actions;

/**
 * Work to do once something has finished, e.g. the last step of an action sequence (see
 * CallbackAction).
 */
public interface Callback {
	public void onComplete();
}
