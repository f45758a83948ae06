/*
 * Links the launcher to GameAndroidService. On connect it stores the service, attaches the
 * launcher, stops the service's thread and starts a fresh ActivityGameThread in place of any old
 * one, then sets serviceBound. On disconnect it detaches and drops the service, drops the game and
 * clears serviceBound. The thread whose id equals the process id, the main thread, is raised to
 * foreground priority on connect and lowered to background priority on disconnect.
 */
package com.privodex.game.fishdefense.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privodex.game.fishdefense.android.service.ServiceBinder;

class GameServiceConnection implements ServiceConnection {
    final AndroidLauncher launcher;

    GameServiceConnection(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        launcher.gameService = ((ServiceBinder) service).getService();
        launcher.gameService.attachLauncher(launcher);
        launcher.gameService.stopServiceThread();
        if (launcher.gameThread != null)
            launcher.gameThread.requestStop();
        launcher.gameThread = new ActivityGameThread(launcher, launcher.gameModel);
        launcher.gameThread.startIfNotAlive();
        launcher.serviceBound = true;
        android.os.Process.setThreadPriority(android.os.Process.myPid(), android.os.Process.THREAD_PRIORITY_FOREGROUND);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (launcher.gameService != null) {
            launcher.gameService.attachLauncher(null);
            launcher.gameService = null;
        }
        launcher.game = null;
        launcher.serviceBound = false;
        android.os.Process.setThreadPriority(android.os.Process.myPid(), android.os.Process.THREAD_PRIORITY_BACKGROUND);
    }
}
