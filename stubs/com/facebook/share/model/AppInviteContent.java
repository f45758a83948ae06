// Stand-in for Facebook's app invite content (com.facebook.share.model.AppInviteContent), built by a_2.
package com.facebook.share.model;

public final class AppInviteContent {
    final String appLinkUrl;
    final String previewImageUrl;

    AppInviteContent(String appLinkUrl, String previewImageUrl) {
        this.appLinkUrl = appLinkUrl;
        this.previewImageUrl = previewImageUrl;
    }
}
