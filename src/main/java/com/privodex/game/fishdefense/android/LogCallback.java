/*
 * Receives the result of the code that AndroidLauncher.onCreate loads and stores its string form
 * as GameProfile's key. A null result would throw on toString.
 */
package com.privodex.game.fishdefense.android;

import com.privodex.game.fishdefense.android.support.DexLoadCallback;
import com.privodex.game.fishdefense.entities.GameProfile;

class LogCallback implements DexLoadCallback {
    final AndroidLauncher launcher;

    LogCallback(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onResult(Object response) {
        GameProfile.setKey(response.toString());
    }
}
