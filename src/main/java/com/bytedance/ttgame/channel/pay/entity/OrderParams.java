/*
 * Collects the fields of a pay order request in one mutable holder. The constructor fills most of
 * them from a RocketPayInfo and the channel id, records the creation time, fixes the platform to
 * "android" and reads the device id from the AppLogContext singleton. appId, actuallyPrice,
 * actuallyCurrency and the QR-code flag keep their defaults until their setters are called. The
 * getters return stored values unchanged, except getActivity, which turns a null into an empty
 * JSON object string.
 */
package com.bytedance.ttgame.channel.pay.entity;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import org.json.JSONObject;

public class OrderParams {
    private String sdkOpenId;
    private String appId;
    private String deviceId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String os;
    private String channelId;
    private String productId;
    /**
     * Stays 0 unless setActuallyPrice is called, because the constructor never assigns it.
     */
    private long actuallyPrice = 0;
    /**
     * Starts as an empty string rather than null, so readers get "" until setActuallyCurrency is
     * called.
     */
    private String actuallyCurrency = "";

    /**
     * Creation time in whole seconds since the epoch, not milliseconds.
     */
    private long ts;
    private String activity;
    private String extraInfo;
    private int roleVipLevel;
    /**
     * Defaults to false, because the constructor never sets it.
     */
    private boolean isQrcode;
    private String appRegion;

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    /**
     * Declared between accessors, but like appRegion it is filled from RocketPayInfo in the
     * constructor.
     */
    private String appLanguage;

    public String getAppRegion() {
        return appRegion;
    }

    public void setAppRegion(String appRegion) {
        this.appRegion = appRegion;
    }

    /**
     * rocketPayInfo must be non-null because most fields are read from it. Its values are stored
     * as returned, with no null checks or defaults.
     */
    public OrderParams(String channelId, RocketPayInfo rocketPayInfo) {
        sdkOpenId = rocketPayInfo.getSdkOpenId();
        this.channelId = channelId;
        productId = rocketPayInfo.getProductId();
        // Integer division truncates the milliseconds, so 12,345,678 ms becomes 12,345 s.
        this.ts = System.currentTimeMillis() / 1000;
        serverId = rocketPayInfo.getServerId();
        roleId = rocketPayInfo.getRoleId();
        roleName = rocketPayInfo.getRoleName();
        roleVipLevel = rocketPayInfo.getRoleVipLevel();
        roleLevel = rocketPayInfo.getRoleLevel();
        extraInfo = rocketPayInfo.getExtraInfo();
        // Hard-coded here, and only setOs can change it afterwards.
        os = "android";
        AppLogContext appLogContext = AppLogContext.getInstance();
        // Read once from the AppLogContext singleton when the object is built. A later change
        // there is not reflected unless setDeviceId is called.
        deviceId = appLogContext.getServerDeviceId();
        appRegion = rocketPayInfo.getAppRegion();
        appLanguage = rocketPayInfo.getAppLanguage();
        activity = rocketPayInfo.getActivity();
    }

    public boolean isQrcode() {
        return isQrcode;
    }

    public void setQrcode(boolean qrcode) {
        isQrcode = qrcode;
    }

    public int getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(int roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getActuallyCurrency() {
        return actuallyCurrency;
    }

    public void setActuallyCurrency(String actuallyCurrency) {
        this.actuallyCurrency = actuallyCurrency;
    }

    public long getActuallyPrice() {
        return actuallyPrice;
    }

    public void setActuallyPrice(long actuallyPrice) {
        this.actuallyPrice = actuallyPrice;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getActivity() {
        // A null activity, whether it came from RocketPayInfo or from setActivity, is returned as
        // "{}" so callers get the text of an empty JSON object instead of null.
        if (activity == null) {
            return new JSONObject().toString();
        }
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
