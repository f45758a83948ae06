/*
 * Shows one long toast with the given text. showToast posts it, so a toast requested by the game
 * thread appears on the handler's thread.
 */
package com.privodex.game.fishdefense.android;

import android.widget.Toast;

class ToastTask implements Runnable {
    final AndroidLauncher launcher;
    private final String text;

    ToastTask(AndroidLauncher launcher, String text) {
        this.launcher = launcher;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(launcher, text, Toast.LENGTH_LONG).show();
    }
}
