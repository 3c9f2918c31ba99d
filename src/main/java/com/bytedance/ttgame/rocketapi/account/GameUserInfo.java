/*
 * Mutable holder of a game user's account details, with every field public and unchecked, so any
 * reference may be null and any primitive may keep its default.
 */
package com.bytedance.ttgame.rocketapi.account;

import java.util.List;

public class GameUserInfo {
    public int userType;
    public boolean isGuest;
    public boolean isVerified;
    public String userId;
    public String channel;
    public String channelId;
    public List<ExtraBindData> connect_infos;
    public String conflictUserId;

    @Override
    public String toString() {
        // Null fields print as null instead of throwing, because string concatenation converts
        // them. String fields are wrapped in single quotes. connect_infos is printed through the
        // list's own toString.
        return "GameUserInfo{" +
                "userType=" + userType +
                ", isGuest=" + isGuest +
                ", isVerified=" + isVerified +
                ", userId='" + userId + '\'' +
                ", channel='" + channel + '\'' +
                ", channelId='" + channelId + '\'' +
                ", connect_infos=" + connect_infos +
                ", conflictUserId='" + conflictUserId + '\'' +
                '}';
    }
}
