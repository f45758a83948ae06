package com.privodex.game.fishdefense.android;

/**
 * Posted to the UI thread by promptSignIn: starts the player's own Play Games sign-in.
 */
class DeferredAction implements Runnable {
    final AndroidLauncher launcher;

    DeferredAction(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.gamesClient.beginUserInitiatedSignIn();
    }
}
