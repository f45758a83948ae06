/*
 * Listens to Vungle ad events. Only onVideoView can grant a reward; the other callbacks are empty
 * or just print.
 */
package com.privodex.game.fishdefense.android;

import com.vungle.publisher.EventListener;

class VungleEventListener implements EventListener {
    final AndroidLauncher launcher;

    VungleEventListener(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAdEnd(boolean wasSuccessfulView) {
    }

    @Override
    public void onAdStart() {
    }

    @Override
    public void onAdUnavailable(String reason) {
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        // reward once the video was completed or watched for more than 70%
        if ((isCompletedView || watchedMillis > videoDurationMillis * 0.7f)
                && launcher.pendingRewardId != -1) {
            com.common.gdx.service.ServiceLocator.getInstance().get(com.common.gdx.service.EventBus.class).post(4001, Integer.valueOf(launcher.pendingRewardId));
            launcher.pendingRewardId = -1;
        }
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
        System.err.println("adPlayableChanged  isPlayable=" + isAdPlayable);
    }
}
