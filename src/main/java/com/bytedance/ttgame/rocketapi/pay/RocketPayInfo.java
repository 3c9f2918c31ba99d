package com.bytedance.ttgame.rocketapi.pay;

/** A purchase the game asks for: the product, the role that buys it, and how long it took. */
public class RocketPayInfo {
    private String productId;
    private String serverId;
    private String roleId;
    private int roleVipLevel;
    private int duration;

    public String getProductId() {
        return productId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleVipLevel() {
        return roleVipLevel;
    }

    public int getDuration() {
        return duration;
    }
}
