package com.bytedance.ttgame.sdk.module.account.api;

/** The account server's answer to a friend-chain permission check. */
public class ChainPermissionResponse {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public boolean hasPermission;
    }
}
