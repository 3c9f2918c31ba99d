package com.bytedance.ttgame.rocketapi.account;

/** Whether the player has given the friend-list permission of a platform. */
public class ChainPermissionResult {
    public int code;
    public String message;
    public boolean hasPermission;
}
