package com.bytedance.ttgame.sdk.module.core.internal;

import android.text.TextUtils;

import java.util.UUID;

/**
 * The state of the running game session: the logged-in user, how they logged in, and the ids that
 * events carry.
 */
public class GameSdkConfig {
    public static String boeHeader;

    private static String gmPatchVersion;
    private static String loginId;
    private static int uiFlag = -1;
    /** The SDK open id of the logged-in user; "" (never null) when no one is logged in. */
    private static String uniqueId = "";
    private static String uniqueIdLast;
    private static String accessToken;
    private static long userId;
    private static boolean isVerify;
    private static String userCreateTime;
    private static String loginWay;
    private static String loginType;
    private static String phoneLoginType;
    private static String awemeName;
    private static String adid;
    private static volatile boolean isLogining;
    private static long authPassportLoginResDuration;

    public static String getGMPatchVersion() {
        return gmPatchVersion;
    }

    public static void setGMPatchVersion(String version) {
        gmPatchVersion = version;
    }

    /** A new id for this launch, carried by the login events. */
    public static void setLoginId() {
        loginId = UUID.randomUUID().toString();
    }

    public static String getLoginId() {
        return loginId;
    }

    public static int getUiFlag() {
        return uiFlag;
    }

    public static void setUiFlag(int flag) {
        uiFlag = flag;
    }

    /** The sdk open id of the logged-in user; empty when nobody is logged in. */
    public static String getUniqueId() {
        return uniqueId;
    }

    public static void setUniqueId(String id) {
        uniqueId = id;
        if (!TextUtils.isEmpty(id)) {
            uniqueIdLast = id;
        }
    }

    /** The sdk open id of the user who logged in last, kept after a logout. */
    public static String getsUniqueIdLast() {
        return uniqueIdLast;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    public static long getsUserId() {
        return userId;
    }

    public static void setsUserId(long id) {
        userId = id;
    }

    public static void setsIsVerify(boolean verify) {
        isVerify = verify;
    }

    public static void setUserCreateTime(String createTime) {
        userCreateTime = createTime;
    }

    public static String getUserCreateTime() {
        return userCreateTime;
    }

    public static String getLoginWay() {
        return loginWay;
    }

    /** How the user signed in: the platform name ("guest", "google"...). */
    public static void setLoginWay(String way) {
        loginWay = way;
    }

    public static String getLoginType() {
        return loginType;
    }

    public static void setLoginType(String type) {
        loginType = type;
    }

    public static String getPhoneLoginType() {
        return phoneLoginType;
    }

    public static void setPhoneLoginType(String type) {
        phoneLoginType = type;
    }

    public static String getAwemeName() {
        return awemeName;
    }

    public static String getAdid() {
        return adid;
    }

    public static boolean isLogining() {
        return isLogining;
    }

    public static void setIsLogining(boolean logining) {
        isLogining = logining;
    }

    public static long getAuthPassportLoginResDuration() {
        return authPassportLoginResDuration;
    }

    public static void setAuthPassportLoginResDuration(long duration) {
        authPassportLoginResDuration = duration;
    }

    /** Forgets the logged-in user. */
    public static void resetUserInfo() {
        uniqueId = "";
        accessToken = null;
        userId = 0;
        isVerify = false;
        userCreateTime = null;
        loginWay = null;
    }
}
