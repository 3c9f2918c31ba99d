/*
 * Carries one purchase request from the game to the SDK. It holds the buyer's SDK open id, the
 * server and role (name, VIP level and level), the product with its goods type, amount and
 * currency, and the app region, language, activity JSON and free extra info. Every field is a
 * plain get/set pair with no checks, so a null, zero or empty value passes on as it was set. Only
 * duration is described as filled in on the way back, after the purchase ends.
 */
package com.bytedance.ttgame.rocketapi.pay;

/**
 * What the game asks to buy and for which role. amount is in hundredths of the currency unit;
 * duration is set by the SDK when the purchase ends (milliseconds).
 */
public class RocketPayInfo {
    /**
     * This id names the account at the SDK level, apart from the game's server and role ids below.
     */
    private String sdkOpenId;
    private String productId;
    private String serverId;
    private String roleId;
    private String roleName;
    /**
     * The VIP level is an int while roleLevel is a string, so each must be set in its own form.
     */
    private int roleVipLevel;
    private String roleLevel;
    /**
     * Free-form text that rides along with the order; nothing in this class reads or checks it.
     */
    private String extraInfo;
    private String appRegion;
    private String appLanguage;
    private String activity;
    private int goodType;
    /**
     * In hundredths of the currency unit, so 1.99 is stored as 199. As an int, it holds at most
     * 21,474,836.47 units.
     */
    private int amount;
    /**
     * In milliseconds, so an int holds at most about 24.8 days.
     */
    private int duration;
    /**
     * Read together with amount. No currency code is checked here.
     */
    private String currency;

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(int roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getAppRegion() {
        return appRegion;
    }

    public void setAppRegion(String appRegion) {
        this.appRegion = appRegion;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    /** The game's activity data, a JSON string. */
    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    /** 3 marks a subscription. */
    public int getGoodType() {
        return goodType;
    }

    public void setGoodType(int goodType) {
        this.goodType = goodType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The currency is stored as given, so it should match the unit that amount is counted in.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
