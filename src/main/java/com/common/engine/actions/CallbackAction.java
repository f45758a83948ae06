package com.common.engine.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

/**
 * Calls its Callback once, the first time it acts, and is then done: put it last in
 * Actions.sequence to be told when the steps before it have finished.
 */
public class CallbackAction extends Action {

	private Callback callback;
	private boolean ran;

	public static CallbackAction callbackAction(Callback callback) {
		CallbackAction action = Actions.action(CallbackAction.class);
		action.callback = callback;
		return action;
	}

	@Override
	public boolean act(float delta) {
		if (!ran) {
			ran = true;
			// The callback may clear the actor's actions (e.g. when it removes and reuses the
			// actor); without a pool meanwhile, this action is not reset while it still runs.
			Pool pool = getPool();
			setPool(null);
			try {
				callback.onComplete();
			} finally {
				setPool(pool);
			}
		}
		return true;
	}

	@Override
	public void restart() {
		ran = false;
	}

	@Override
	public void reset() {
		super.reset();
		callback = null;
	}

}
