// Stand-in for the Facebook share SDK's Messenger template element
// (com.facebook.share.model.ShareMessengerGenericTemplateElement).
package com.facebook.share.model;

import android.net.Uri;

public class ShareMessengerGenericTemplateElement {
    String title;
    String subtitle;
    Uri imageUrl;
    ShareMessengerURLActionButton button;

    public static class Builder {
        private final ShareMessengerGenericTemplateElement element = new ShareMessengerGenericTemplateElement();

        public Builder setTitle(String title) {
            element.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            element.subtitle = subtitle;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            element.imageUrl = imageUrl;
            return this;
        }

        public Builder setButton(ShareMessengerURLActionButton button) {
            element.button = button;
            return this;
        }

        /**
         * Returns the builder's own object; the Facebook SDK's build makes a new one.
         */
        public ShareMessengerGenericTemplateElement build() {
            return element;
        }
    }
}
