// Stand-in for the Vungle SDK's main class (com.vungle.publisher.VunglePub): no ad is playable, and
// playAd() reports onAdUnavailable. A test may call setAdAvailable(true) to make one ad playable;
// playAd() then uses it up and tells the listeners onAdStart, onVideoView (completed), onAdEnd (successful).
package com.vungle.publisher;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VunglePub {
    /** Length reported for the stand-in's video, in milliseconds. */
    private static final int VIDEO_MILLIS = 30000;
    private static final VunglePub INSTANCE = new VunglePub();

    private final AdConfig globalAdConfig = new AdConfig();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean adPlayable;

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    /**
     * For tests only: makes one ad playable (true) or none (false). The listeners hear the change
     * through onAdPlayableChanged.
     */
    public static void setAdAvailable(boolean available) {
        INSTANCE.setPlayable(available);
    }

    /** Starts the SDK for an app id; any id is accepted. */
    public void init(Context context, String appId) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    /** Replaces the listeners. */
    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public boolean isAdPlayable() {
        return adPlayable;
    }

    /** Plays the playable ad, if any, and reports it to the listeners. */
    public void playAd() {
        boolean played;
        synchronized (this) {
            played = adPlayable;
            adPlayable = false;
        }
        if (!played) {
            for (EventListener l : listeners)
                l.onAdUnavailable("no ad available");
            return;
        }
        for (EventListener l : listeners)
            l.onAdPlayableChanged(false);
        for (EventListener l : listeners)
            l.onAdStart();
        for (EventListener l : listeners)
            l.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
        for (EventListener l : listeners)
            l.onAdEnd(true);
    }

    private void setPlayable(boolean playable) {
        synchronized (this) {
            if (adPlayable == playable)
                return;
            adPlayable = playable;
        }
        for (EventListener l : listeners)
            l.onAdPlayableChanged(playable);
    }
}
