/*
 * Caches Animation objects by name, building each one from its AssetResourceRegistry entry through
 * GameHelper.createAnimation. getAnimation builds a missing animation at once on the calling
 * thread. requestAnimation either hands an already cached animation to the entry's target, or adds
 * the entry to pendingAnimations and queues the shared loadTask on MainGame, which later builds
 * and delivers the pending animations. The lock object is held around the pendingAnimations work
 * done here and in AnimationLoadTask.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Array;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.ui.AnimationEntry;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Singleton;

@Singleton
public class AnimationCache {

	/**
	 * Keyed by animation name; the only removal in this class is in releaseAll.
	 */
	HashMap<String, Animation> animationCache = new HashMap<String, Animation>();
	/**
	 * Monitor shared with AnimationLoadTask, which holds it for its whole run.
	 */
	Object lock = new Object();

	/**
	 * On a miss the entry is fetched from the registry, built and stored, so a second call with
	 * the same name returns the same instance.
	 */
	public Animation getAnimation(String name) {
		Animation anim = animationCache.get(name);
		if (anim == null) {
			AnimationEntry e = ServiceLocator.getInstance()
					.get(AssetResourceRegistry.class).getEntry(name);
			anim = GameHelper.createAnimation(e.resource,e);
			animationCache.put(name, anim);
		}
		return anim;
	}

	public void releaseAll() {
		// cleanUnused returns the names to drop; each is removed here, so a later getAnimation or
		// requestAnimation builds it again.
		Array<String> cleaner=ServiceLocator.getInstance().get(AssetResourceRegistry.class).cleanUnused();
		for(int i=0,len=cleaner.size;i<len;i++){
			animationCache.remove(cleaner.get(i));
		}
		
	}

	public void requestAnimation(AnimationEntry entry) {
		String animationName = entry.animationName;
		Animation anim;
		anim = animationCache.get(animationName);
		if (anim != null) {
			if (entry.animation != null) {
				System.out.println("connectGraphics name="
						+ entry.animationName);
				entry.animation.setAnimation(anim, entry.animationName);
			}
		} else {
			// queue the entry so the animation gets built later on the game loop
			synchronized (lock) {
				// Checked again under the lock because loadTask may have filled the cache between
				// the unlocked check and taking the lock.
				anim = animationCache.get(animationName);
				if (anim == null) {
					// pendingAnimations is a HashSet, so an entry equal to one already queued is
					// not added again and does not re-queue the task.
					if (!pendingAnimations.contains(entry)) {
						pendingAnimations.add(entry);
						// When MainGame.instance is null, the entry just waits in
						// pendingAnimations until a later request queues loadTask.
						if (MainGame.instance != null) {
							MainGame.instance.removeQueuedRunnable(loadTask);
							MainGame.instance.queueRunnable(loadTask);
						}
					}
				}
			}
		}
	}

	/**
	 * A single task instance serves every request, so removing it and queueing it again refers to
	 * the same object.
	 */
	Runnable loadTask = new AnimationLoadTask(this);
	Set<AnimationEntry> pendingAnimations = new HashSet<AnimationEntry>();
}
