// Stand-in for the Facebook SDK share: the content of an app invite.
package com.facebook.share.model;

/**
 * Unlike the SDK, build() returns the builder's own object, and later setter calls still change
 * it.
 */
public class AppInviteContent {
    private String applinkUrl;
    private String previewImageUrl;

    @Override
    public String toString() {
        return "AppInviteContent{" + applinkUrl + ", " + previewImageUrl + "}";
    }

    public static class Builder {
        private final AppInviteContent content = new AppInviteContent();

        public Builder setApplinkUrl(String url) {
            content.applinkUrl = url;
            return this;
        }

        public Builder setPreviewImageUrl(String url) {
            content.previewImageUrl = url;
            return this;
        }

        public AppInviteContent build() {
            return content;
        }
    }
}
