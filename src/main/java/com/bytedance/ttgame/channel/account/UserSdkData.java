/*
 * Gson fills these fields from the snake_case JSON keys in the annotations. The class has only
 * getters, so its values come from parsing alone, and channel_uid keeps the key's underscore
 * spelling in both field and getter.
 */
package com.bytedance.ttgame.channel.account;

import com.google.gson.annotations.SerializedName;

/** The SDK user that the game server verified a channel user as. */
public class UserSdkData {
    @SerializedName("sdk_open_id")
    private String sdkOpenId;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("verified")
    private boolean verified;
    @SerializedName("channel_uid")
    private String channel_uid;

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getChannel_uid() {
        return channel_uid;
    }
}
