/*
 * An immutable update description. All eleven values are fixed in the constructor and are read
 * only through getters.
 */
package com.bytedance.ttgame.module.upgrade.api.model;

/**
 * An available update, as the upgrade check hands it to the game.
 */
public class UpgradeCheckResult {
    private final String channelId;
    private final String url;
    /**
     * A second download address alongside url.
     */
    private final String bakUrl;
    private final String urlType;
    private final String text;
    private final boolean forceUpdate;
    /**
     * An int kept beside the forceUpdate flag; nothing here ties the two together.
     */
    private final int forceUpdateType;
    private final String targetVersion;
    /**
     * Versions are kept as strings, and nothing here parses or compares them.
     */
    private final String minVersion;
    private final String maxVersion;
    private final boolean antiHijacking;

    /**
     * Several String parameters sit next to each other, so swapping two, such as url and bakUrl,
     * still compiles; keep the argument order in mind at call sites.
     */
    public UpgradeCheckResult(String channelId, String url, String bakUrl, String urlType, String text,
                              boolean forceUpdate, int forceUpdateType, String targetVersion,
                              String minVersion, String maxVersion, boolean antiHijacking) {
        this.channelId = channelId;
        this.url = url;
        this.bakUrl = bakUrl;
        this.urlType = urlType;
        this.text = text;
        this.forceUpdate = forceUpdate;
        this.forceUpdateType = forceUpdateType;
        this.targetVersion = targetVersion;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.antiHijacking = antiHijacking;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUrl() {
        return url;
    }

    public String getBakUrl() {
        return bakUrl;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getText() {
        return text;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public int getForceUpdateType() {
        return forceUpdateType;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getMaxVersion() {
        return maxVersion;
    }
}
