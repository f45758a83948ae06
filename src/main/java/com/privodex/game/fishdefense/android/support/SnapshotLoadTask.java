package com.privodex.game.fishdefense.android.support;

import android.os.AsyncTask;

import com.google.android.gms.games.snapshot.Snapshot;
import com.privodex.game.fishdefense.android.AndroidLauncher;
import com.privodex.game.fishdefense.android.SnapshotLoadListener;

/**
 * Opens a Play Games saved game off the UI thread and hands it to the listener on the UI thread.
 * Opening needs a signed-in client; when it fails (not signed in, no such slot) the listener hears
 * nothing.
 */
public class SnapshotLoadTask extends AsyncTask<Void, Void, Snapshot> {
    private final AndroidLauncher launcher;
    private final String snapshotName;
    private final boolean createIfMissing;
    private final SnapshotLoadListener listener;

    public SnapshotLoadTask(AndroidLauncher launcher, String snapshotName, boolean createIfMissing,
                            SnapshotLoadListener listener) {
        this.launcher = launcher;
        this.snapshotName = snapshotName;
        this.createIfMissing = createIfMissing;
        this.listener = listener;
    }

    @Override
    protected Snapshot doInBackground(Void... params) {
        try {
            return com.google.android.gms.games.c_2.s.a(launcher.getApiClient(), snapshotName, createIfMissing);
        } catch (RuntimeException e) {
            System.out.println("open snapshot " + snapshotName + " failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Snapshot snapshot) {
        if (snapshot != null)
            listener.onSnapshotLoaded(snapshot);
    }
}
