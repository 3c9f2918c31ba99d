/*
 * Room entity for user_info with one row per user id. Fields without ColumnInfo take their own
 * names as column names, which is why nickname, token, mobile, email, uuid, connect_infos and
 * encrypted appear unchanged in the DAO's SQL.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.List;

/** An account that logged in on this device (table user_info). */
@NeedEncryption
@Entity(tableName = "user_info")
public class UserInfoData {
    /**
     * The primary key that the DAO's OR REPLACE insert and its delete both match on.
     */
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    public long userId;
    public String nickname;
    @ColumnInfo(name = "avatar_url")
    public String avatarUrl;
    /**
     * One of the two fields marked for encryption, along with sdkOpenId below.
     */
    @NeedEncryption
    public String token;
    @ColumnInfo(name = "is_verified")
    public boolean isVerified;
    @ColumnInfo(name = "user_type")
    public int userType;
    @ColumnInfo(name = "is_pay")
    public boolean isPay;
    @ColumnInfo(name = "is_bound")
    public boolean isBound;
    /**
     * The DAO's history query sorts on this column, largest first.
     */
    @ColumnInfo(name = "login_time")
    public long loginTime;
    @ColumnInfo(name = "has_pwd")
    public boolean hasPwd;
    public String mobile;
    @NeedEncryption
    @ColumnInfo(name = "sdk_open_id")
    public String sdkOpenId;
    @ColumnInfo(name = "tt_user_id")
    public long ttUserId;
    public String email;
    @ColumnInfo(name = "aweme_name")
    public String awemeName;
    @ColumnInfo(name = "aweme_is_new")
    public boolean awemeIsNew;
    @ColumnInfo(name = "toutiao_name")
    public String toutiaoName;
    @ColumnInfo(name = "toutiao_is_new")
    public boolean toutiaoIsNew;
    @ColumnInfo(name = "can_bind_visitor")
    public boolean canBindVisitor;
    @ColumnInfo(name = "login_way")
    public int loginWay;
    /**
     * Stored as JSON text in a single column through ListConverter.
     */
    @TypeConverters(ListConverter.class)
    public List<ConnectInfoData> connect_infos;
    @ColumnInfo(name = "aweme_sec_platform_uid")
    public String awemeSecPlatformUid;
    public String uuid;
    @ColumnInfo(name = "multi_bind_status")
    public boolean multiBindStatus;
    @ColumnInfo(name = "conflict_user_id")
    public long conflictUserId;
    @ColumnInfo(name = "is_sc_login")
    public boolean isScLogin;
    @EncryptionMark
    public boolean encrypted;
}
