package com.privodex.game.fishdefense.android.support;

import android.content.Context;

/**
 * Loads code that ships with the app and hands its result to a callback. Only what ships can be
 * loaded, and no such dex ships with this build: nothing is loaded and the callback is never
 * called, so no key arrives (see the README, "Hidden strings").
 */
public class DexLoader {

    /**
     * @return null: nothing is loaded
     */
    public static Object loadDexAndInvoke(Context context, String dexName, DexLoadCallback callback) {
        System.out.println("DexLoader: no " + dexName + " ships with this build; nothing loaded");
        return null;
    }
}
