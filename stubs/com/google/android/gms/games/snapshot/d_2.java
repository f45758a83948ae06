// Stand-in for a Play Games saved-game metadata change (SnapshotMetadataChange, obfuscated as
// com.google.android.gms.games.snapshot.d_2): holds the cover image and description; built by e_2.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public final class d_2 {
    final Bitmap coverImage;
    final String description;

    d_2(Bitmap coverImage, String description) {
        this.coverImage = coverImage;
        this.description = description;
    }
}
