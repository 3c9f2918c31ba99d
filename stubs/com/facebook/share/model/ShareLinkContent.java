// Stand-in for the Facebook share SDK's link content (com.facebook.share.model.ShareLinkContent).
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareModel {
    private Uri contentUrl;
    private String quote;

    @Override
    public String getSharedText() {
        return quote == null ? String.valueOf(contentUrl) : quote + "\n" + contentUrl;
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            content.quote = quote;
            return this;
        }

        /**
         * Returns the builder's own object; the Facebook SDK's build makes a new one.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
