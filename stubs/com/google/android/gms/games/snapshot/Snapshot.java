// Stand-in for a Play Games saved game (com.google.android.gms.games.snapshot.Snapshot).
// The stand-in client has no snapshots; a test may implement this interface itself.
package com.google.android.gms.games.snapshot;

public interface Snapshot {
    /** @return the contents of the saved game */
    SnapshotContents b();
}
