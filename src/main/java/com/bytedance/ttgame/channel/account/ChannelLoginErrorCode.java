package com.bytedance.ttgame.channel.account;

/** The game server's login refusals. */
public class ChannelLoginErrorCode {
    /** The channel user's token is missing or is not the one the account server gave the user. */
    public static final int TOKEN_INVALID = -1002;

    /**
     * A refusal that trying again won't get past is explained in a dialog; other failures only get
     * a toast.
     */
    public static boolean isFailNeedDialog(int code) {
        return code == TOKEN_INVALID;
    }
}
