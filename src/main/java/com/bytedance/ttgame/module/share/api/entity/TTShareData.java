/*
 * A mutable holder for one share request in string form. Every field is set and read through plain
 * accessors with no checks, so each is null until set. Unlike TTShareModel, it names the channel
 * and content type as strings and carries the Activity itself.
 */
package com.bytedance.ttgame.module.share.api.entity;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallBack;

/**
 * A share request as a bridge hands it on: the channel and the content type by name ("messenger",
 * "h5"...), the content, and the Activity to share from.
 */
public class TTShareData {
    private Activity activity;
    /**
     * Stored as given; nothing here checks it against TTShareItemType.
     */
    private String shareType;
    /**
     * A free string, not a TTShareContentType value; nothing here converts or validates it.
     */
    private String contentType;
    private String title;
    private String description;
    private String targetUrl;
    private String imageUrl;
    private String videoUrl;
    private String thumbnailUrl;
    /**
     * Names a panel to use; null until set.
     */
    private String panelId;
    /**
     * Receives the share's outcome as a TTShareResult.
     */
    private TTShareEventCallBack eventCallBack;

    public Activity getActivity() {
        return activity;
    }

    /**
     * The Activity the share starts from; nothing here checks whether it is still alive.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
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

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public TTShareEventCallBack getEventCallBack() {
        return eventCallBack;
    }

    public void setEventCallBack(TTShareEventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }
}
