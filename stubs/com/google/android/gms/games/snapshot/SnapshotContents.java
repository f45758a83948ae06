// Stand-in for a Play Games saved game's contents (com.google.android.gms.games.snapshot.SnapshotContents).
// The stand-in client has no snapshots; a test may implement this interface itself.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public interface SnapshotContents {
    /** Replaces the contents. @return whether they were written */
    boolean a(byte[] content);

    /** @return the contents */
    byte[] d() throws IOException;
}
