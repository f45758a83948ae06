// Stand-in for Facebook's photo share content (com.facebook.share.model.SharePhotoContent), built by m.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent {
    final List<SharePhoto> photos;

    SharePhotoContent(List<SharePhoto> photos) {
        this.photos = new ArrayList<>(photos);
    }
}
