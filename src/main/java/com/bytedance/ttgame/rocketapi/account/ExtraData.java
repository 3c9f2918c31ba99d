/*
 * The fields are filled one by one through setters. getUserId is the only getter, so from outside
 * the class the other values are reachable only by reflection. Fields left unset keep Java's
 * defaults: false, 0, or null.
 */
package com.bytedance.ttgame.rocketapi.account;

import java.util.List;

/**
 * The account data of a login result: who the user is, how they logged in and the third-party
 * accounts bound to them.
 */
public class ExtraData {
    private boolean guest;
    private int userType;
    private boolean verified;
    /**
     * A boxed Integer, unlike userType, so it stays null until set; bindType and bindStatus work
     * the same way.
     */
    private Integer identityType;
    private String channel;
    private boolean guestEntrance;
    /**
     * 0 until setUserId is called.
     */
    private long userId;
    private String nickname;
    private String avatarUrl;
    private String token;
    private boolean bound;
    private long loginTime;
    private boolean hasPwd;
    private String mobile;
    /**
     * The setter stores the caller's list reference, so later changes to that list show here too.
     */
    private List<ExtraBindData> i18nBindData;
    private Integer bindType;
    private Integer bindStatus;
    private String channelId;
    /**
     * 0 until set, as with ttUserId.
     */
    private long conflictUserId;
    private long ttUserId;

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setIdentityType(Integer identityType) {
        this.identityType = identityType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setGuestEntrance(boolean guestEntrance) {
        this.guestEntrance = guestEntrance;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setI18nBindData(List<ExtraBindData> i18nBindData) {
        this.i18nBindData = i18nBindData;
    }

    public void setBindType(Integer bindType) {
        this.bindType = bindType;
    }

    public void setBindStatus(Integer bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setConflictUserId(long conflictUserId) {
        this.conflictUserId = conflictUserId;
    }

    public void setTtUserId(long ttUserId) {
        this.ttUserId = ttUserId;
    }

    /**
     * This long is the id type that IRocketApi.deleteHistoryAccount takes.
     */
    public long getUserId() {
        return userId;
    }
}
