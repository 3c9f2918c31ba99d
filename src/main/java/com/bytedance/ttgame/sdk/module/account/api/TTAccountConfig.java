/*
 * Holds the account settings put together by a Builder. Each setter writes one field of a single
 * config object and returns the builder for chaining, and build hands back that same object. Only
 * the sort order and the friend-permission flag are read back here; the other fields are written
 * in this class but not read.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import java.util.List;

/**
 * The account module's settings from the channel config: the sign-in ids of each platform, the
 * order of the login ways on the panels, and whether the friend list permission is asked for.
 */
public class TTAccountConfig {
    private String googleAppId;
    private String googleWebAppId;
    private String lineChannelId;
    private String googlePlatFormId;
    private String facebookPlatFormId;
    private String kakaoPlatFormId;
    private String vkPlatFormId;
    private String linePlatFormId;
    /**
     * Stays false unless the builder sets it.
     */
    private boolean facebook_friend_permission;
    /**
     * The order of the login ways, kept exactly as the list was passed.
     */
    private List<String> sort;
    /**
     * The three Twitter values are set on their own; nothing here requires them to be given
     * together.
     */
    private String twitterPlatFormId;
    private String twitterKey;
    private String twitterSecret;

    public List<String> getSort() {
        return sort;
    }

    public boolean isFacebook_friend_permission() {
        return facebook_friend_permission;
    }

    public static class Builder {
        /**
         * The builder makes one config when it is created. Setters called after build() change the
         * object already returned, and every build() call returns that same object.
         */
        private final TTAccountConfig config = new TTAccountConfig();

        public Builder setGoogleAppId(String googleAppId) {
            config.googleAppId = googleAppId;
            return this;
        }

        public Builder setGoogleWebAppId(String googleWebAppId) {
            config.googleWebAppId = googleWebAppId;
            return this;
        }

        public Builder setLineChannelId(String lineChannelId) {
            config.lineChannelId = lineChannelId;
            return this;
        }

        public Builder setGooglePlatFormId(String googlePlatFormId) {
            config.googlePlatFormId = googlePlatFormId;
            return this;
        }

        public Builder setFacebookPlatFormId(String facebookPlatFormId) {
            config.facebookPlatFormId = facebookPlatFormId;
            return this;
        }

        public Builder setKakaoPlatFormId(String kakaoPlatFormId) {
            config.kakaoPlatFormId = kakaoPlatFormId;
            return this;
        }

        public Builder setVkPlatFormId(String vkPlatFormId) {
            config.vkPlatFormId = vkPlatFormId;
            return this;
        }

        public Builder setLinePlatFormId(String linePlatFormId) {
            config.linePlatFormId = linePlatFormId;
            return this;
        }

        public Builder setFacebook_friend_permission(boolean facebook_friend_permission) {
            config.facebook_friend_permission = facebook_friend_permission;
            return this;
        }

        public Builder setSort(List<String> sort) {
            // Stores the caller's list reference, so later edits to that list change the config.
            config.sort = sort;
            return this;
        }

        public Builder setTwitterPlatFormId(String twitterPlatFormId) {
            config.twitterPlatFormId = twitterPlatFormId;
            return this;
        }

        public Builder setTwitterKey(String twitterKey) {
            config.twitterKey = twitterKey;
            return this;
        }

        public Builder setTwitterSecret(String twitterSecret) {
            config.twitterSecret = twitterSecret;
            return this;
        }

        /**
         * Nothing is checked here: any id never set stays null.
         */
        public TTAccountConfig build() {
            return config;
        }
    }
}
