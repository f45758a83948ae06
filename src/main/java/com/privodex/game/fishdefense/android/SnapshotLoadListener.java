package com.privodex.game.fishdefense.android;

import com.google.android.gms.games.snapshot.Snapshot;

/**
 * Receives the saved game that SnapshotLoadTask opened and has the launcher restore it.
 */
public class SnapshotLoadListener {
    final AndroidLauncher launcher;

    public SnapshotLoadListener(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    public void onSnapshotLoaded(Snapshot snapshot) {
        launcher.loadSnapshot(snapshot);
    }
}
