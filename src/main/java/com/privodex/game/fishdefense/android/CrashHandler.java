package com.privodex.game.fishdefense.android;

import android.app.Application;

import com.privodex.game.fishdefense.ErrorLogger;

/**
 * The process's handler of uncaught exceptions: writes the crash to ErrorLogger's file
 * (defense_exception.file on external storage), then hands it on to the handler that was there
 * before, which ends the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler previous;

    /**
     * Becomes the default handler for every thread of the process.
     */
    public void install(Application application) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this)
            previous = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            ErrorLogger.logException(e);
        } catch (Throwable logFailure) {
            logFailure.printStackTrace();
        }
        if (previous != null)
            previous.uncaughtException(thread, e);
    }
}
