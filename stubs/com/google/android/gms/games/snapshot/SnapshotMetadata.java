// Stand-in for a Play Games saved game's metadata (com.google.android.gms.games.snapshot.SnapshotMetadata),
// as the saved-games picker returns it in an intent extra. A test may implement this interface itself.
package com.google.android.gms.games.snapshot;

import android.os.Parcelable;

public interface SnapshotMetadata extends Parcelable {
    /** @return the saved game's unique name */
    String g();
}
