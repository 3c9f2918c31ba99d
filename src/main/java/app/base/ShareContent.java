/*
 * Carries every field that any content type may need. BaseShareHandler reads only those that its
 * branch uses, and SharePanel fills in the channel type once the user picks a channel.
 */
package app.base;

import android.graphics.Bitmap;

/**
 * What one share hands to a channel: the content, the channel it goes to, and the listener that
 * gets its result when the share's own event handler leaves the result to it.
 */
public class ShareContent {
    /**
     * Left empty when the share goes through the panel, which sets it from the chosen entry just
     * before sharing.
     */
    private ShareChannelType shareChannelType;
    /**
     * Picks the branch in BaseShareHandler; FILE is refused there.
     */
    private ShareContentType shareContentType;
    /**
     * Joined with the description for text and text-with-image shares, and placed above the URL
     * for H5 shares.
     */
    private String title;
    private String description;
    /**
     * Required for H5 content, which fails with 10022 without it.
     */
    private String targetUrl;
    /**
     * Either a path to an existing local file, used as it is, or a remote URL, which is downloaded
     * before sharing.
     */
    private String imageUrl;
    /**
     * Read only when imageUrl is empty, and then saved as a PNG in the cache.
     */
    private Bitmap imageBitmap;
    /**
     * Required for VIDEO content, which fails with 10061 without it.
     */
    private String videoUrl;
    private String from;
    private ShareResultListener resultListener;

    public ShareChannelType getShareChannelType() {
        return shareChannelType;
    }

    public void setShareChannelType(ShareChannelType shareChannelType) {
        this.shareChannelType = shareChannelType;
    }

    public ShareContentType getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(ShareContentType shareContentType) {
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

    /** Where the share started: "direct" or "panel". */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public ShareResultListener getResultListener() {
        return resultListener;
    }

    public void setResultListener(ShareResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
