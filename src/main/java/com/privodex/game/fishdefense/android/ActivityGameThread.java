/*
 * Runs the game loop on its own thread while the activity is in front. Each pass calls
 * GameLoop.update once and then sleeps for whatever is left of 20 ms, so there are at most about
 * fifty passes a second. The launcher makes a fresh thread on each resume and each service
 * connect, and it stops the old thread with requestStop.
 */
package com.privodex.game.fishdefense.android;

import android.content.Context;

import com.privodex.game.fishdefense.platform.GameLoop;

public class ActivityGameThread extends Thread {
    private Context context;
    private GameLoop gameModel;
    /**
     * Volatile, so a requestStop from another thread is seen at the loop's next check. A pass
     * already under way still finishes.
     */
    private volatile boolean stopped;
    private long lastTickTime;

    public ActivityGameThread(Context context, GameLoop gameModel) {
        super("ActivityGameThread");
        this.context = context;
        this.gameModel = gameModel;
    }

    public void startIfNotAlive() {
        if (isAlive() == false)
            start();
    }

    public void requestStop() {
        this.stopped = true;
    }

    @Override
    public void run() {
        lastTickTime = System.currentTimeMillis();
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        long lastTick = 0;
        while (!stopped) {
            lastTick = System.currentTimeMillis();
            gameModel.update(1, false);
            lastTickTime = System.currentTimeMillis();
            // A pass that took 7 ms sleeps 13 ms. A pass of 20 ms or more goes straight on with no
            // sleep.
            if (lastTickTime - lastTick < 20) {
                try {
                    // keep each tick at least 20 ms long
                    Thread.sleep(Math.min(1000, 20 - (lastTickTime - lastTick)));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
