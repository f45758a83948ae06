/*
 * Hands the reward of a sent invite to GameLoop as a Runnable, so GameProfile is changed by the
 * game loop rather than inside the callback. Cancel and error only reach the launcher's toast.
 */
package com.privodex.game.fishdefense.android;

import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.platform.GameLoop;

/**
 * Outcomes of the Facebook app invite (inviteFriends). Cancel and error are shown as toasts; a
 * sent invite pays the settings' "x 50" diamonds, once.
 */
class ShareCallback implements com.facebook.n<Object> {
    final AndroidLauncher launcher;

    ShareCallback(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void a(Object result) {
        // The result object is not read; only the fact of success counts.
        ServiceLocator.getInstance().get(GameLoop.class).post(new Runnable() {
            @Override
            public void run() {
                GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
                // The invited flag is set before paying, so a second sent invite adds nothing.
                if (!profile.userInfo.invited) {
                    profile.userInfo.invited = true;
                    profile.userInfo.addDiamonds(50);
                    // Listeners get event 3004 with no payload at the next EventBus.update.
                    ServiceLocator.getInstance().get(EventBus.class).post(3004, null);
                }
            }
        });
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
