/*
 * The share dialog registers this in initFacebook. Success, cancel and error are all ignored, so
 * sharing reports nothing back to the game.
 */
package com.privodex.game.fishdefense.android;

class FacebookShareCallback implements com.facebook.n<com.facebook.share.b_2> {
    final AndroidLauncher launcher;

    FacebookShareCallback(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void a(com.facebook.share.b_2 result) {
    }

    @Override
    public void a() {
    }

    @Override
    public void a(com.facebook.p error) {
    }
}
