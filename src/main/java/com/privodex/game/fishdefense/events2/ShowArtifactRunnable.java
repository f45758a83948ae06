/*
 * Scheduled by showQuestDialog on first open. It highlights the area the quest dialog reports, so
 * that dialog must already exist.
 */
package com.privodex.game.fishdefense.events2;

class ShowArtifactRunnable implements Runnable {
    final ScreenManager owner;

    ShowArtifactRunnable(ScreenManager screenManager) {
        this.owner = screenManager;
    }

    @Override
    public void run() {
        owner.game.getTips().showHighlightRect(owner.questDialog.getHighlightArea(), false);
    }
}
