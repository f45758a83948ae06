// Stand-in for a Facebook photo to share (com.facebook.share.model.SharePhoto), built by k.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
    final Bitmap bitmap;

    SharePhoto(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
