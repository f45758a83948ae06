// Stand-in for Facebook's photo builder (SharePhoto.Builder, obfuscated as com.facebook.share.model.k).
package com.facebook.share.model;

import android.graphics.Bitmap;

public class k {
    private Bitmap bitmap;

    /** Sets the picture. */
    public k a(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /** @return the photo */
    public SharePhoto c() {
        return new SharePhoto(bitmap);
    }
}
