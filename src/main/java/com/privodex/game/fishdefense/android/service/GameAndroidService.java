package com.privodex.game.fishdefense.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.android.AndroidLauncher;
import com.privodex.game.fishdefense.platform.GameLoop;

/**
 * Keeps the game model running while the launcher is paused or gone: its TickThread ("bg") ticks
 * the process's GameLoop. The launcher starts and binds it, and hands ticking over with
 * startServiceThread/stopServiceThread.
 */
public class GameAndroidService extends Service {
    /**
     * The process's GameLoop (the locator's singleton, the same one the launcher ticks).
     */
    GameLoop gameModule;
    /**
     * The launcher bound to this service, or null while none is.
     */
    private AndroidLauncher launcher;
    /**
     * Passes of the service thread that found it owning the loop.
     */
    int backgroundTicks;
    private TickThread tickThread;
    private final ServiceBinder binder = new ServiceBinder(this);

    @Override
    public void onCreate() {
        super.onCreate();
        gameModule = ServiceLocator.getInstance().get(GameLoop.class);
    }

    /**
     * Started (not only bound) so that ticking can go on after the launcher unbinds.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopServiceThread();
        super.onDestroy();
    }

    /**
     * @param launcher the launcher now bound, or null when it unbinds
     */
    public void attachLauncher(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    /**
     * Starts a new service thread; one that runs already is stopped first (a thread cannot be
     * started twice).
     */
    public void startServiceThread() {
        stopServiceThread();
        tickThread = new TickThread(this);
        tickThread.start();
    }

    /**
     * Asks the service thread to stop after its current pass. Does nothing when none runs.
     */
    public void stopServiceThread() {
        if (tickThread != null) {
            tickThread.running = true;
            tickThread = null;
        }
    }
}
