package com.privodex.game.fishdefense.android.support;

/**
 * Receives what DexLoader's loaded code yields (LogCallback stores it as GameProfile's key).
 */
public interface DexLoadCallback {
    void onResult(Object response);
}
