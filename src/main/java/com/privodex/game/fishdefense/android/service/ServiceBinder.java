package com.privodex.game.fishdefense.android.service;

import android.os.Binder;

/**
 * What GameAndroidService hands to a client that binds it: the service itself (the launcher and
 * the service run in one process).
 */
public class ServiceBinder extends Binder {
    private final GameAndroidService service;

    ServiceBinder(GameAndroidService service) {
        this.service = service;
    }

    public GameAndroidService getService() {
        return service;
    }
}
