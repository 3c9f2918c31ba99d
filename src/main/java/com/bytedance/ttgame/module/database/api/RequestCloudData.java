/*
 * Holds one cloud configuration record that is both the Gson target for a JSON response and a Room
 * row in the request_cloud table. Each field carries a JSON key through @SerializedName and a
 * column name through @ColumnInfo. The two names usually match, but protocolUrl reads protocol_url
 * from JSON and is stored in the protocol column. List fields go through ListConverter into TEXT
 * columns, while booleans and ints become INTEGER NOT NULL columns.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
@Entity(tableName = "request_cloud")
public class RequestCloudData {

    @PrimaryKey
    public int id;

    @SerializedName("logo_url")
    @ColumnInfo(name = "logo_url")
    public String logoUrl;

    @SerializedName("protocol_url")
    @ColumnInfo(name = "protocol")
    public String protocolUrl;

    @SerializedName("policy_url")
    @ColumnInfo(name = "policy_url")
    public String policyUrl;

    @SerializedName("protocol_check")
    @ColumnInfo(name = "protocol_check")
    public boolean protocolCheck;

    @SerializedName("identity_type")
    @ColumnInfo(name = "identity_type")
    public int identityType;

    @SerializedName("little_helper")
    @ColumnInfo(name = "little_helper")
    public String little_helper;

    /**
     * The true initializer matters only when Gson builds the object through the implicit no-arg
     * constructor and the JSON has no display_visitor key. A row loaded from the database always
     * overwrites it, because the column is NOT NULL.
     */
    @SerializedName("display_visitor")
    @ColumnInfo(name="display_visitor")
    public boolean display_visitor = true;

    /**
     * Stays null when the JSON omits the key. Its TEXT column is nullable, unlike the boolean and
     * int columns.
     */
    @SerializedName("hide_login_way")
    @ColumnInfo(name = "hide_login_way")
    @TypeConverters(ListConverter.class)
    public List<Integer> hide_login_way;

    @SerializedName("login_list")
    @ColumnInfo(name = "login_list")
    @TypeConverters(ListConverter.class)
    public List<Integer> loginList;

    @SerializedName("one_key_conf")
    @ColumnInfo(name = "one_key_conf")
    public String oneKeyConf;

    /**
     * An explicit false equals the Java default, so a missing key and a sent false give the same
     * value.
     */
    @SerializedName("unlimited_visitor_status")
    @ColumnInfo(name = "unlimited_visitor_status")
    public boolean unlimited_visitor_status = false;

    @SerializedName("multi_bind_status")
    @ColumnInfo(name = "multi_bind_status")
    public boolean multi_bind_status = false;

    @SerializedName("to_resolve_domains")
    @ColumnInfo(name = "to_resolve_domains")
    @TypeConverters(ListConverter.class)
    public List<String> to_resolve_domains;

    @SerializedName("game_net_quality_report")
    @ColumnInfo(name="game_net_quality_report")
    public boolean game_net_quality_report = false;

    @SerializedName("zb_protocol_url")
    @ColumnInfo(name = "zb_protocol_url")
    public String zbProtocolUrl;

    @SerializedName("pass_emulator")
    @ColumnInfo(name = "pass_emulator")
    public boolean pass_emulator = true;

    @SerializedName("is_can_unbind")
    @ColumnInfo(name = "is_can_unbind")
    public boolean isCanUnbind = true;

    /**
     * Ints without an initializer read as 0 when the key is absent, so a missing value cannot be
     * told apart from a real 0.
     */
    @SerializedName("bind_limit")
    @ColumnInfo(name = "bind_limit")
    public int bindLimit;

    @SerializedName("gate_type")
    @ColumnInfo(name = "gate_type")
    public int gateType;

    @SerializedName("age_limit")
    @ColumnInfo(name = "age_limit")
    public int ageLimit;

    @SerializedName("display_visitor_conf")
    @ColumnInfo(name="display_visitor_conf")
    public boolean display_visitor_conf = true;

    @SerializedName("gate_cd")
    @ColumnInfo(name = "gate_cd")
    public int gateCD;

    /**
     * Lists every field, with strings wrapped in single quotes. A null string therefore prints as
     * 'null', while a null list prints as bare null.
     */
    @Override
    public String toString() {
        return "RequestCloudData{" +
                "id=" + id +
                ", logoUrl='" + logoUrl + '\'' +
                ", protocolUrl='" + protocolUrl + '\'' +
                ", policyUrl='" + policyUrl + '\'' +
                ", protocolCheck=" + protocolCheck +
                ", identityType=" + identityType +
                ", little_helper='" + little_helper + '\'' +
                ", display_visitor=" + display_visitor +
                ", hide_login_way=" + hide_login_way +
                ", loginList=" + loginList +
                ", oneKeyConf='" + oneKeyConf + '\'' +
                ", unlimited_visitor_status=" + unlimited_visitor_status +
                ", multi_bind_status=" + multi_bind_status +
                ", to_resolve_domains=" + to_resolve_domains +
                ", game_net_quality_report=" + game_net_quality_report +
                ", zbProtocolUrl='" + zbProtocolUrl + '\'' +
                ", pass_emulator=" + pass_emulator +
                ", display_visitor_conf=" + display_visitor_conf +
                ", isCanUnbind=" + isCanUnbind +
                ", bindLimit=" + bindLimit +
                ", gateType=" + gateType +
                ", ageLimit=" + ageLimit +
                ", gateCD=" + gateCD +
                '}';
    }
}
