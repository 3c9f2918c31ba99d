/*
 * Holds one account-module user. fromHistory copies a stored history record field by field and
 * turns its bound accounts into TTBindInfo entries; the getters read the fields back. fromHistory
 * never sets bindType or bindStatus, so users built by it keep 0 for both.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.ArrayList;
import java.util.List;

/** A user of the account module: who it is, how it logged in and what is bound to it. */
public class TTUserInfo {
    private long userId;
    private String nickname;
    private String avatarUrl;
    private String token;
    private int userType;
    private boolean isBound;
    private long loginTime;
    /**
     * hasPwd and mobile are public, so callers may read or overwrite them directly as well as
     * through getMobile.
     */
    public boolean hasPwd;
    public String mobile;
    private int bindType;
    private int bindStatus;
    private long conflictUserId;
    private boolean isVerified;
    /**
     * Null when the history record had no connect list; otherwise a list built in fromHistory.
     */
    private List<TTBindInfo> connect_infos;

    /** The user as the account history on this device keeps it. */
    public static TTUserInfo fromHistory(UserInfoData account) {
        TTUserInfo user = new TTUserInfo();
        // The record must not be null: reading its first field would throw a NullPointerException.
        user.userId = account.userId;
        user.nickname = account.nickname;
        user.avatarUrl = account.avatarUrl;
        user.token = account.token;
        user.userType = account.userType;
        user.isBound = account.isBound;
        user.loginTime = account.loginTime;
        user.hasPwd = account.hasPwd;
        user.mobile = account.mobile;
        user.conflictUserId = account.conflictUserId;
        user.isVerified = account.isVerified;
        // A null connect list stays null, while an empty one becomes an empty list.
        if (account.connect_infos != null) {
            // A fresh list, so adding to the user's bound accounts does not touch the record's own
            // list.
            user.connect_infos = new ArrayList<>();
            for (ConnectInfoData connectInfo : account.connect_infos) {
                TTBindInfo bindInfo = new TTBindInfo();
                bindInfo.user_type = connectInfo.user_type;
                // The record's puid becomes the bind info's userId.
                bindInfo.userId = connectInfo.puid;
                bindInfo.nickname = connectInfo.nickname;
                bindInfo.avatar_url = connectInfo.avatar_url;
                user.connect_infos.add(bindInfo);
            }
        }
        return user;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isBound() {
        return isBound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getMobile() {
        return mobile;
    }

    public int getBindType() {
        return bindType;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public long getConflictUserId() {
        return conflictUserId;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public List<TTBindInfo> getConnect_infos() {
        // Returns the list itself, so callers' changes reach this user.
        return connect_infos;
    }
}
