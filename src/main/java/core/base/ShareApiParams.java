/*
 * Holds one share or panel request, filled through the nested Builder, which writes into a single
 * instance and returns that same instance from build. ShareSdk reads the Activity, content, item
 * list and event handler through the getters. In this class the share-info fields are read only by
 * toString, which ShareSdk.share logs.
 */
package core.base;

import android.app.Activity;

import java.util.List;

import app.base.ShareContent;

/**
 * One share or panel request: the Activity, the content, the channels the panel may offer (null for
 * all) and the caller's event handler. The share-info fields say which server share info the request
 * names (panel, resource, request data) and whether to fetch it.
 */
public class ShareApiParams {
    /**
     * Final but may be null: ShareSdk then falls back to the manager's current Activity for the
     * panel, or to the manager's context for a share.
     */
    private final Activity activity;
    private String requestData;
    private String panelId;
    private String resourceId;
    private ShareContent shareContent;
    private boolean disableGetShareInfo;
    private List<?> itemList;
    private boolean forceUpdate;
    private ShareEventHandler eventHandler;

    private ShareApiParams(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public List<?> getItemList() {
        return itemList;
    }

    public ShareEventHandler getEventHandler() {
        return eventHandler;
    }

    @Override
    public String toString() {
        // Leaves out the Activity, content and handler, so a logged request shows only the
        // share-info fields and the item list.
        return "ShareApiParams{panelId=" + panelId + ", resourceId=" + resourceId + ", requestData=" + requestData
                + ", disableGetShareInfo=" + disableGetShareInfo + ", forceUpdate=" + forceUpdate
                + ", itemList=" + itemList + "}";
    }

    public static class Builder {
        /**
         * build returns this same object, so one Builder yields one request, and setters called
         * after build still change the request already handed out.
         */
        private final ShareApiParams params;

        public Builder(Activity activity) {
            params = new ShareApiParams(activity);
        }

        public Builder setRequestData(String requestData) {
            params.requestData = requestData;
            return this;
        }

        public Builder setPanelId(String panelId) {
            params.panelId = panelId;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            params.resourceId = resourceId;
            return this;
        }

        public Builder setShareContent(ShareContent shareContent) {
            params.shareContent = shareContent;
            return this;
        }

        public Builder setDisableGetShareInfo(boolean disableGetShareInfo) {
            params.disableGetShareInfo = disableGetShareInfo;
            return this;
        }

        public Builder setItemList(List<?> itemList) {
            params.itemList = itemList;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            params.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setEventHandler(ShareEventHandler eventHandler) {
            params.eventHandler = eventHandler;
            return this;
        }

        public ShareApiParams build() {
            return params;
        }
    }
}
