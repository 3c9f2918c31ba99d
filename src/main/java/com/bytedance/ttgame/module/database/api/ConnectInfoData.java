package com.bytedance.ttgame.module.database.api;

/** A third-party account bound to a user (kept as JSON in user_info.connect_infos). */
public class ConnectInfoData {
    public String puid;
    public int user_type;
    public String avatar_url;
    public String nickname;
}
