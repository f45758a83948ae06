/*
 * Receives the result of a Facebook login that runs through the launcher's shared callback manager
 * and reports it with toasts. On success it shows the result and whether isFacebookLoggedIn now
 * holds. Cancel and error each show one line.
 */
package com.privodex.game.fishdefense.android;

import com.facebook.login.u;

class FacebookLoginCallback implements com.facebook.n<u> {
    final AndroidLauncher launcher;

    FacebookLoginCallback(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void a(u loginResult) {
        launcher.showToast("facebook login success result=" + loginResult.a());
        launcher.showToast("isFacelogin=" + launcher.isFacebookLoggedIn());
    }

    @Override
    public void a() {
        launcher.showToast("facebook login cancel");
    }

    @Override
    public void a(com.facebook.p error) {
        launcher.showToast("facelogin onError error=" + error);
    }
}
