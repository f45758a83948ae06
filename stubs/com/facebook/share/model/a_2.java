// Stand-in for Facebook's app invite content builder (AppInviteContent.Builder, obfuscated as
// com.facebook.share.model.a_2).
package com.facebook.share.model;

public class a_2 {
    private String appLinkUrl;
    private String previewImageUrl;

    /** Sets the app link URL. */
    public a_2 a(String appLinkUrl) {
        this.appLinkUrl = appLinkUrl;
        return this;
    }

    /** Sets the preview image URL. */
    public a_2 b(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
        return this;
    }

    /** @return the content */
    public AppInviteContent a() {
        return new AppInviteContent(appLinkUrl, previewImageUrl);
    }
}
