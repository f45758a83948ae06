/*
 * Runnable queued by AnimationCache.requestAnimation that, while holding the cache's lock, builds
 * an animation for each pending entry, stores it under the entry's animationName and passes it to
 * the entry's animation target when there is one.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.ui.AnimationEntry;

class AnimationLoadTask implements Runnable {
	final AnimationCache owner;

	AnimationLoadTask(AnimationCache owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (owner.lock) {
			if (owner.pendingAnimations.size() > 0) {
				for (AnimationEntry entry : owner.pendingAnimations) {
					Animation anim = GameHelper
							.createAnimation(entry.resource,entry);
					// If two pending entries share a name, the one iterated later overwrites the
					// cached value.
					owner.animationCache.put(entry.animationName, anim);

					if (entry.animation != null) {
						entry.animation.setAnimation(anim, entry.animationName);
					}
				}
				// The set is cleared after the loop rather than inside it, because changing a
				// HashSet while iterating it throws ConcurrentModificationException.
				owner.pendingAnimations.clear();
			}
		}
	}
}
