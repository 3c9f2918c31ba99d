// Stand-in for the Facebook share SDK's Messenger generic template
// (com.facebook.share.model.ShareMessengerGenericTemplateContent), shared for a page.
package com.facebook.share.model;

public class ShareMessengerGenericTemplateContent extends ShareModel {
    private ShareMessengerGenericTemplateElement element;
    private String pageId;

    @Override
    public String getSharedText() {
        StringBuilder text = new StringBuilder(String.valueOf(element.title));
        if (element.subtitle != null) {
            text.append('\n').append(element.subtitle);
        }
        if (element.button != null) {
            text.append('\n').append(element.button.url);
        }
        return text.toString();
    }

    public String getPageId() {
        return pageId;
    }

    public static class Builder {
        private final ShareMessengerGenericTemplateContent content = new ShareMessengerGenericTemplateContent();

        public Builder setGenericTemplateElement(ShareMessengerGenericTemplateElement element) {
            content.element = element;
            return this;
        }

        public Builder setPageId(String pageId) {
            content.pageId = pageId;
            return this;
        }

        /**
         * Returns the builder's own object, so later setters change it; the Facebook SDK's build
         * makes a new one.
         */
        public ShareMessengerGenericTemplateContent build() {
            return content;
        }
    }
}
