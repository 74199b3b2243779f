// Stand-in for the Facebook SDK share: the content of a link share.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the SDK, only getContentUrl reads a field back, and build() hands out the builder's own
 * mutable object.
 */
public class ShareLinkContent {
    private String contentTitle;
    private String contentDescription;
    private Uri contentUrl;
    private Uri imageUrl;

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentTitle(String title) {
            content.contentTitle = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            content.contentDescription = description;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            content.contentUrl = url;
            return this;
        }

        public Builder setImageUrl(Uri url) {
            content.imageUrl = url;
            return this;
        }

        public ShareLinkContent build() {
            return content;
        }
    }
}
