/*
 * Carries per-platform login settings that Gson fills from JSON: identifiers, keys and secrets for
 * several third-party sign-in services, an ordered list of names, and on/off flags for friend,
 * follow and video-list permissions. Each @SerializedName gives the exact JSON key, so renaming a
 * Java field leaves the key unchanged, and any key absent from the input leaves its field null or
 * false. The class only stores values; callers read them through the getters, or read the boolean
 * fields directly since those are public.
 */
package com.bytedance.ttgame.channel;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class AccountConfig {

    @SerializedName("google_web_id")
    private String googleWebAppId;
    @SerializedName("google_id")
    private String googleAppId;
    @SerializedName("google_platForm_id")
    private String googlePlatFormId;
    @SerializedName("facebook_platform_id")
    private String facebookPlatFormId;
    @SerializedName("toutiao_platform_id")
    private String toutiaoPlatformId;
    @SerializedName("toutiao_platform_key")
    private String toutiaoPlatformKey;
    @SerializedName("line_channel_id")
    private String lineChannelId;
    @SerializedName("line_platform_id")
    private String linePlatFormId;
    @SerializedName("twitter_platform_id")
    private String twitterPlatFormId;
    @SerializedName("twitter_key")
    private String twitterKey;
    @SerializedName("twitter_secret")
    private String twitterSecret;
    @SerializedName("aweme_platform_id")
    private String awemePlatfromId;
    @SerializedName("aweme_platform_key")
    private String awemePlatformKey;

    @SerializedName("kakao_platfrom_id")
    private String kakaoPlatFormId;
    @SerializedName("vk_platfrom_id")
    private String vkPlatFormId;

    /**
     * Read as a JSON array of strings; stays null, not empty, when the key is missing.
     */
    @SerializedName("sort")
    private List<String> sort;

    /**
     * These flags are public and also have is-getters, so callers may read either; each is false
     * unless the JSON sets it true.
     */
    @SerializedName("toutiao_friend_permission")
    public boolean toutiao_friend_permission;
    @SerializedName("facebook_friend_permission")
    public boolean facebook_friend_permission;

    @SerializedName("aweme_relation_follow")
    public boolean aweme_relation_follow;

    @SerializedName("aweme_video_list_data_permission")
    public boolean aweme_video_list_data_permission;

    @SerializedName("aweme_friend_permission")
    public boolean aweme_friend_permission;

    public String getGoogleWebAppId() {
        return googleWebAppId;
    }

    public String getGoogleAppId() {
        return googleAppId;
    }

    public String getGooglePlatFormId() {
        return googlePlatFormId;
    }

    public String getFacebookPlatFormId() {
        return facebookPlatFormId;
    }

    public String getToutiaoPlatformId() {
        return toutiaoPlatformId;
    }

    public String getToutiaoPlatformKey() {
        return toutiaoPlatformKey;
    }

    public String getLineChannelId() {
        return lineChannelId;
    }

    public String getLinePlatFormId() {
        return linePlatFormId;
    }

    public String getTwitterPlatFormId() {
        return twitterPlatFormId;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public String getAwemePlatfromId() {
        return awemePlatfromId;
    }

    public String getAwemePlatformKey() {
        return awemePlatformKey;
    }


    /**
     * Returns the stored list itself, not a copy, so a caller's changes reach every other reader
     * of this config.
     */
    public List<String> getSort() {
        return sort;
    }

    public boolean isToutiao_friend_permission() {
        return toutiao_friend_permission;
    }

    public boolean isFacebook_friend_permission() {
        return facebook_friend_permission;
    }

    public boolean isAweme_relation_follow() {
        return aweme_relation_follow;
    }

    public String getKakaoPlatFormId() {
        return kakaoPlatFormId;
    }

    public String getVkPlatFormId() {
        return vkPlatFormId;
    }

    public boolean isAweme_video_list_data_permission() {
        return aweme_video_list_data_permission;
    }

    public boolean isAweme_friend_permission() {
        return aweme_friend_permission;
    }
}
