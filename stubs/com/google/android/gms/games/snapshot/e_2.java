// Stand-in for the builder of a Play Games saved-game metadata change (SnapshotMetadataChange.Builder,
// obfuscated as com.google.android.gms.games.snapshot.e_2).
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class e_2 {
    private Bitmap coverImage;
    private String description;

    /** Sets the cover image. */
    public e_2 a(Bitmap coverImage) {
        this.coverImage = coverImage;
        return this;
    }

    /** Sets the description. */
    public e_2 a(String description) {
        this.description = description;
        return this;
    }

    /** @return the change */
    public d_2 a() {
        return new d_2(coverImage, description);
    }
}
