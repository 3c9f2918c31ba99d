// Stand-in for the Facebook share SDK's Messenger URL button
// (com.facebook.share.model.ShareMessengerURLActionButton).
package com.facebook.share.model;

import android.net.Uri;

public class ShareMessengerURLActionButton {
    String title;
    Uri url;

    public static class Builder {
        private final ShareMessengerURLActionButton button = new ShareMessengerURLActionButton();

        public Builder setTitle(String title) {
            button.title = title;
            return this;
        }

        public Builder setUrl(Uri url) {
            button.url = url;
            return this;
        }

        /**
         * Returns this builder's object; the SDK builds a new one.
         */
        public ShareMessengerURLActionButton build() {
            return button;
        }
    }
}
