/*
 * Pool that builds a fresh SwapTransition whenever no free instance is available for reuse.
 */
package com.common.gdx.scene.transition;

import com.badlogic.gdx.utils.Pool;

class SwapTransitionPool extends Pool<SwapTransition> {

	protected SwapTransition create() {
		return new SwapTransition();
	}

	@Override
	protected SwapTransition newObject() {
		return create();
	}

}
