// Stand-in for Facebook's photo share content builder (SharePhotoContent.Builder, obfuscated as
// com.facebook.share.model.m).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class m {
    private final List<SharePhoto> photos = new ArrayList<>();

    /** Adds a photo. */
    public m a(SharePhoto photo) {
        photos.add(photo);
        return this;
    }

    /** @return the content */
    public SharePhotoContent a() {
        return new SharePhotoContent(photos);
    }
}
