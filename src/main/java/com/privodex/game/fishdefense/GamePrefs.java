/*
 * Reads and writes user settings in one libGDX Preferences store, each setting under its own key.
 * Every call fetches the store from Gdx.app afresh, so libGDX must be running first. Each setter
 * flushes right after its single put so the value is written at once. Getters return defaults for
 * keys never written: effects on, mission widget opened, complete exit unchecked, both volumes 0.8
 * and interval 25.
 */
package com.privodex.game.fishdefense;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GamePrefs {
    public static void setSoundVolume(float volume) {
        // Every method must use this exact store name, spelling included, or its setting lands in
        // a separate store.
        Preferences preferences = Gdx.app.getPreferences("fish-defense-prefreences");
        preferences.putFloat("sound_volume", volume);
        preferences.flush();
    }

    public static void setInterval(int interval) {
        Preferences preferences = Gdx.app.getPreferences("fish-defense-prefreences");
        preferences.putInteger("interval", interval);
        preferences.flush();
    }

    public static void setSoundEffectOn(boolean on) {
        Preferences preferences = Gdx.app.getPreferences("fish-defense-prefreences");
        preferences.putBoolean("sound_effect_on", on);
        preferences.flush();
    }

    public static boolean isSoundEffectOn() {
        Preferences preferences = Gdx.app.getPreferences("fish-defense-prefreences");
        // True when unset, so a fresh install plays sound effects until they are turned off.
        return preferences.getBoolean("sound_effect_on", true);
    }

    public static void setMusicVolume(float volume) {
        Preferences preferences = Gdx.app.getPreferences("fish-defense-prefreences");
        preferences.putFloat("music_volume", volume);
        preferences.flush();
    }

    /**
     * Only written here; no method of this class reads swipe_hint_shown back.
     */
    public static void setSwipeHintShown(boolean flag) {
        Preferences preferences = Gdx.app.getPreferences("fish-defense-prefreences");
        preferences.putBoolean("swipe_hint_shown", flag);
        preferences.flush();
    }

    public static boolean isMissionWidgetOpened() {
        Preferences preferences = Gdx.app.getPreferences("fish-defense-prefreences");
        // Also true when unset, unlike complete_exit_checked, which defaults to false.
        return preferences.getBoolean("mission_widget_opened", true);
    }

    public static void setMissionWidgetOpened(boolean flag) {
        Preferences preferences = Gdx.app.getPreferences("fish-defense-prefreences");
        preferences.putBoolean("mission_widget_opened", flag);
        preferences.flush();
    }

    public static boolean isCompleteExitChecked() {
        Preferences preferences = Gdx.app.getPreferences("fish-defense-prefreences");
        return preferences.getBoolean("complete_exit_checked", false);
    }

    public static float getSoundVolume() {
        Preferences preferences = Gdx.app.getPreferences("fish-defense-prefreences");
        // No range check on either side, so any float the setter stored comes back unchanged.
        return preferences.getFloat("sound_volume", .8F);
    }

    public static void setCompleteExitChecked(boolean flag) {
        Preferences preferences = Gdx.app.getPreferences("fish-defense-prefreences");
        preferences.putBoolean("complete_exit_checked", flag);
        preferences.flush();
    }

    public static float getMusicVolume() {
        Preferences preferences = Gdx.app.getPreferences("fish-defense-prefreences");
        return preferences.getFloat("music_volume", .8F);
    }

    public static int getInterval() {
        Preferences preferences = Gdx.app.getPreferences("fish-defense-prefreences");
        return preferences.getInteger("interval", 25);
    }
}
