package com.privodex.game.fishdefense.ui2;

/**
 * The final step of PopIcon's disappear sequence: it detaches the icon, then frees it into its own
 * pool.
 */
class ReleaseIconTask implements Runnable {
    final PopIcon actor;

    ReleaseIconTask(PopIcon actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.remove();
        actor.pool.free(actor);
    }
}
