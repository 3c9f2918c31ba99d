package com.bytedance.ttgame.module.share.api.panel;

import java.util.Locale;

/** The share channels. */
public enum TTShareItemType {
    FACEBOOK, MESSENGER, INSTAGRAM, KAKAO, LINE, SNAPCHAT, DOUYIN;

    /** The channel's name in the share logs. */
    public static String getChannel(TTShareItemType type) {
        return type == null ? "" : type.name().toLowerCase(Locale.ROOT);
    }
}
