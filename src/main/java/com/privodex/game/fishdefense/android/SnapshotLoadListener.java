package com.privodex.game.fishdefense.android;

import com.google.android.gms.games.snapshot.Snapshot;

/**
 * Receives the saved game that SnapshotLoadTask opened: the launcher restores it when the picker
 * was opened to load (loadGameData), and writes the game's saved profile into it when opened to save.
 */
public class SnapshotLoadListener {
    final AndroidLauncher launcher;

    public SnapshotLoadListener(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    public void onSnapshotLoaded(Snapshot snapshot) {
        if (launcher.loadGameData)
            launcher.loadSnapshot(snapshot);
        else
            launcher.saveProfileSnapshot(snapshot);
    }
}
