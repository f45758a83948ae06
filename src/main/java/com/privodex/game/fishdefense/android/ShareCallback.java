package com.privodex.game.fishdefense.android;

/**
 * Outcomes of the Facebook app invite (inviteFriends). Cancel and error are shown as toasts; a
 * sent invite needs no answer.
 */
class ShareCallback implements com.facebook.n<Object> {
    final AndroidLauncher launcher;

    ShareCallback(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void a(Object result) {
    }

    @Override
    public void a() {
        launcher.showToast("facebook invite cancel");
    }

    @Override
    public void a(com.facebook.p error) {
        launcher.showToast("facebook invite onError error=" + error);
    }
}
