/*
 * Describes one share as the service takes it. All fields are plain mutable values with unchecked
 * accessors: references start null and flags start false. The setter for disableGetShareInfo is
 * named setIsDisableGetShareInfo while its getter is isDisableGetShareInfo, so bean-style tools
 * will not pair them.
 */
package com.bytedance.ttgame.module.share.api.entity;

import android.graphics.Bitmap;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallBack;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

/** One share: the channel, the content, and the callback that gets its result. */
public class TTShareModel {
    /**
     * TTShareItemType.getChannel turns this into the log name, for example MESSENGER to
     * "messenger" and null to "".
     */
    private TTShareItemType shareType;
    /**
     * Chooses which of the content fields below apply, for example VIDEO with videoUrl and
     * thumbnailUrl.
     */
    private TTShareContentType shareContentType;
    private String title;
    private String description;
    private String targetUrl;
    private String imageUrl;
    /**
     * May be set alongside imageUrl; nothing here decides which one wins.
     */
    private Bitmap imageBitmap;
    private String videoUrl;
    private String thumbnailUrl;
    /**
     * Opaque strings, held exactly as given.
     */
    private String requestData;
    private String panelId;
    private String resourceId;
    /**
     * False unless set, so share info is fetched by default as far as this flag is concerned.
     */
    private boolean disableGetShareInfo;
    /**
     * False unless set.
     */
    private boolean forceUpdate;
    /**
     * Null until set; the getter's comment names the two accepted values.
     */
    private String shareStrategy;
    /**
     * Receives the outcome of this share, including cancellation.
     */
    private TTShareEventCallBack eventCallBack;

    public TTShareItemType getShareType() {
        return shareType;
    }

    public void setShareType(TTShareItemType shareType) {
        this.shareType = shareType;
    }

    public TTShareContentType getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(TTShareContentType shareContentType) {
        this.shareContentType = shareContentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getRequestData() {
        return requestData;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public boolean isDisableGetShareInfo() {
        return disableGetShareInfo;
    }

    public void setIsDisableGetShareInfo(boolean disableGetShareInfo) {
        this.disableGetShareInfo = disableGetShareInfo;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /** "sdk" shares through the channel's SDK, "sys" through the system share. */
    public String getShareStrategy() {
        return shareStrategy;
    }

    public void setShareStrategy(String shareStrategy) {
        this.shareStrategy = shareStrategy;
    }

    public TTShareEventCallBack getEventCallBack() {
        return eventCallBack;
    }

    public void setEventCallBack(TTShareEventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }
}
