package com.bytedance.ttgame.rocketapi.pay;

/**
 * Which role's goods list to fetch. With doCurrencyAdapt, each item's currency and price are
 * replaced by the store's local ones.
 */
public class QueryGoodsParams {
    private String sdkOpenId;
    private String serverId;
    private String roleId;
    private boolean doCurrencyAdapt;

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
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

    public boolean isDoCurrencyAdapt() {
        return doCurrencyAdapt;
    }

    public void setDoCurrencyAdapt(boolean doCurrencyAdapt) {
        this.doCurrencyAdapt = doCurrencyAdapt;
    }
}
