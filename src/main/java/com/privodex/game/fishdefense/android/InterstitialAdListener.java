/*
 * In a(), shows the interstitial with interstitial.a() and posts event 4002 on the game's event
 * bus. While the launcher is paused it does neither, so no ad opens over a game in the background.
 */
package com.privodex.game.fishdefense.android;

class InterstitialAdListener extends com.google.android.gms.ads.a_2 {
    final InterstitialLoader owner;
    private final com.google.android.gms.ads.g interstitial;

    InterstitialAdListener(InterstitialLoader owner, com.google.android.gms.ads.g interstitial) {
        this.owner = owner;
        this.interstitial = interstitial;
    }

    @Override
    public void a() {
        if (owner.launcher.paused)
            return;
        interstitial.a();
        // 4002: interstitial shown event
        com.common.gdx.service.ServiceLocator.getInstance().get(com.common.gdx.service.EventBus.class).post(4002, null);
    }
}
