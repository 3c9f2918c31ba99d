/*
 * Row of the fusion_userinfo table, keyed by channel user id, with the SDK open id and access
 * token, both marked for encryption, plus the encrypted flag.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@NeedEncryption
@Entity(tableName = "fusion_userinfo")
public class FusionUserInfoData {
    /**
     * The key defaults to "" so a new object never carries a null primary key.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "channel_userId")
    public String channelUserId = "";

    @NeedEncryption
    public String sdkOpenId;

    @NeedEncryption
    public String accessToken;

    @ColumnInfo(name = "create_time")
    public String createTime;

    @EncryptionMark
    public boolean encrypted;
}
