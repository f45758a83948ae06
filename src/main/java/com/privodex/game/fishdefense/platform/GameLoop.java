/*
 * Runs the game simulation in fixed-size steps and gives other threads a way to hand work to it.
 * update() first picks which thread may drive the loop, initializes the world once, then takes the
 * shared lock. Under that lock it runs every task queued by post() and steps the world n times
 * speed. SpeedToggleTask reaches the package-private speed field through post(), so the new speed
 * takes effect at the start of the next update.
 */
package com.privodex.game.fishdefense.platform;

import com.ecs.Engine;
import com.privodex.game.fishdefense.GameBridge;
import com.privodex.game.fishdefense.entities.GameWorld;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Singleton;

@Singleton
public class GameLoop {

	public GameWorld clock;
	int speed;
	private GameBridge screen;
	private ReentrantLock lock;
	private LinkedList<Runnable> tasks;
	private boolean initialized;
	private boolean suspended;
	private int retries;
	private long ownerThreadId;
	private String threadName;

	public GameLoop() {
		this.speed = 1;
		this.lock = new ReentrantLock();
		this.tasks = new LinkedList<Runnable>();
		this.retries = 0;
		this.clock = new GameWorld();
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void update(int n, boolean largeStep) {
		if (this.suspended) {
			return;
		}
		// Another thread only takes over after the current owner has missed several calls.
		long threadId = Thread.currentThread().getId();
		// retries starts at 0, so the first caller claims ownership at once. Each owner call
		// resets it to 10. A different thread is then turned away 10 times (10 down to 1) and
		// takes over on the 11th call. Any call from the owner in between refills the counter.
		if (this.ownerThreadId != threadId && this.retries-- > 0) {
			return;
		}
		this.ownerThreadId = threadId;
		this.retries = 10;
		this.threadName = Thread.currentThread().getName();
		if (!this.initialized) {
			this.clock.initialize();
			this.initialized = true;
		}
		// Queued tasks run before stepping, under the same lock post() takes, so a task posted
		// mid-frame is applied before the next world step.
		this.lock.lock();
		try {
			while (this.tasks.size() > 0) {
				this.tasks.removeFirst().run();
			}
			// For example, n = 3 at speed 2 gives 6 steps of 0.02, or of 0.04 when largeStep is
			// set.
			int speed = n * this.speed;
			for (int j = 0; j < speed; ++j) {
				this.clock.update(largeStep ? 0.04f : 0.02f);
			}
		} finally {
			this.lock.unlock();
		}
	}

	public void setScreen(GameBridge screen) {
		this.screen = screen;
	}

	/**
	 * Can be called from any thread; the task waits in the queue until the next update() that gets
	 * past the suspend and ownership checks.
	 */
	public void post(Runnable r) {
		this.lock.lock();
		this.tasks.add(r);
		this.lock.unlock();
	}

	/**
	 * Reflects the name of the thread that last drove update(), so it is false until the first
	 * such call.
	 */
	public boolean isBackground() {
		return "bg".equals(this.threadName);
	}

	public boolean isSuspended() {
		return this.suspended;
	}

	public void suspend() {
		this.suspended = true;
	}

	public void resume() {
		this.suspended = false;
	}

	public GameBridge getScreen() {
		return screen;
	}

	public void toggleSpeed() {
		this.post(new SpeedToggleTask(this));
	}

	public int getSpeed() {
		return this.speed;
	}

	/**
	 * Lets outside code hold the same lock, which blocks both update() and post() until unlock()
	 * is called.
	 */
	public void lock() {
		this.lock.lock();
	}

	public void unlock() {
		this.lock.unlock();
	}

	public Engine getClockHandle() {
		return this.clock.world;
	}
}
