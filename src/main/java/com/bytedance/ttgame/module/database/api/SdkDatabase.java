/*
 * Declares the Room database at schema version 15 over three entity tables, with one abstract
 * accessor per DAO that the implementation subclass fills in.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {RequestCloudData.class, UserInfoData.class, FusionUserInfoData.class}, version = 15, exportSchema = false)
public abstract class SdkDatabase extends RoomDatabase {

    public abstract RequestCloudDao requestCloudDao();

    public abstract UserInfoDao loadUserInfoDao();

    public abstract FusionUserInfoDao loadFusionUserInfoDao();

}
