/*
 * Implements SdkDatabase for Room: it creates, validates and clears the request_cloud, user_info
 * and fusion_userinfo tables, and hands out one DAO per table. createOpenHelper wires a
 * RoomOpenHelper delegate into the SQLite open helper. On first open the delegate runs
 * createAllTables and then onCreate. On every open it runs onOpen, and after a migration it runs
 * validateMigration. The DAO getters share this instance as their lock and cache each DAO in a
 * volatile field.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SdkDatabase_Impl extends SdkDatabase {
  // Volatile, so a DAO published by one thread inside the synchronized block is seen fully built
  // by threads that read it without the lock.
  private volatile RequestCloudDao _requestCloudDao;

  private volatile UserInfoDao _userInfoDao;

  private volatile FusionUserInfoDao _fusionUserInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 15 passed here must equal the version in the @Database annotation, or Room's
    // version handling and the schema checks below disagree.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list mirrors RequestCloudData: booleans and ints are INTEGER NOT NULL,
        // strings and converted lists are nullable TEXT, and only id is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `request_cloud` (`id` INTEGER NOT NULL, `logo_url` TEXT, `protocol` TEXT, `policy_url` TEXT, `protocol_check` INTEGER NOT NULL, `identity_type` INTEGER NOT NULL, `little_helper` TEXT, `display_visitor` INTEGER NOT NULL, `hide_login_way` TEXT, `login_list` TEXT, `one_key_conf` TEXT, `unlimited_visitor_status` INTEGER NOT NULL, `multi_bind_status` INTEGER NOT NULL, `to_resolve_domains` TEXT, `game_net_quality_report` INTEGER NOT NULL, `zb_protocol_url` TEXT, `pass_emulator` INTEGER NOT NULL, `is_can_unbind` INTEGER NOT NULL, `bind_limit` INTEGER NOT NULL, `gate_type` INTEGER NOT NULL, `age_limit` INTEGER NOT NULL, `display_visitor_conf` INTEGER NOT NULL, `gate_cd` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`user_id` INTEGER NOT NULL, `nickname` TEXT, `avatar_url` TEXT, `token` TEXT, `is_verified` INTEGER NOT NULL, `user_type` INTEGER NOT NULL, `is_pay` INTEGER NOT NULL, `is_bound` INTEGER NOT NULL, `login_time` INTEGER NOT NULL, `has_pwd` INTEGER NOT NULL, `mobile` TEXT, `sdk_open_id` TEXT, `tt_user_id` INTEGER NOT NULL, `email` TEXT, `aweme_name` TEXT, `aweme_is_new` INTEGER NOT NULL, `toutiao_name` TEXT, `toutiao_is_new` INTEGER NOT NULL, `can_bind_visitor` INTEGER NOT NULL, `login_way` INTEGER NOT NULL, `connect_infos` TEXT, `aweme_sec_platform_uid` TEXT, `uuid` TEXT, `multi_bind_status` INTEGER NOT NULL, `conflict_user_id` INTEGER NOT NULL, `is_sc_login` INTEGER NOT NULL, `encrypted` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fusion_userinfo` (`channel_userId` TEXT NOT NULL, `sdkOpenId` TEXT, `accessToken` TEXT, `create_time` TEXT, `encrypted` INTEGER NOT NULL, PRIMARY KEY(`channel_userId`))");
        // Room's bookkeeping table. The row with id 42 stores the identity hash, which must equal
        // the first hash string passed to RoomOpenHelper so that a later open accepts the schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"332630d370634a9b25be3a31c71f6800\")");
      }

      // Drops only the three entity tables. room_master_table is left in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `request_cloud`");
        _db.execSQL("DROP TABLE IF EXISTS `user_info`");
        _db.execSQL("DROP TABLE IF EXISTS `fusion_userinfo`");
      }

      // Runs after createAllTables on a fresh database and forwards to each registered callback in
      // registration order. A null callback list is skipped.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set and the invalidation tracker is initialized before the callbacks run, so
      // a callback that queries through Room finds the database ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Builds the expected TableInfo for each table and compares it with the schema read from the
      // file. Any difference throws IllegalStateException with both descriptions. For example, a
      // migration that never adds gate_cd yields a read TableInfo without that column, so the
      // equality fails and opening aborts.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity 23 matches the number of request_cloud columns put below. The last argument
        // of each Column is its primary-key position: 1 for id and 0 for the others.
        final HashMap<String, TableInfo.Column> _columnsRequestCloud = new HashMap<String, TableInfo.Column>(23);
        _columnsRequestCloud.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRequestCloud.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0));
        _columnsRequestCloud.put("protocol", new TableInfo.Column("protocol", "TEXT", false, 0));
        _columnsRequestCloud.put("policy_url", new TableInfo.Column("policy_url", "TEXT", false, 0));
        _columnsRequestCloud.put("protocol_check", new TableInfo.Column("protocol_check", "INTEGER", true, 0));
        _columnsRequestCloud.put("identity_type", new TableInfo.Column("identity_type", "INTEGER", true, 0));
        _columnsRequestCloud.put("little_helper", new TableInfo.Column("little_helper", "TEXT", false, 0));
        _columnsRequestCloud.put("display_visitor", new TableInfo.Column("display_visitor", "INTEGER", true, 0));
        _columnsRequestCloud.put("hide_login_way", new TableInfo.Column("hide_login_way", "TEXT", false, 0));
        _columnsRequestCloud.put("login_list", new TableInfo.Column("login_list", "TEXT", false, 0));
        _columnsRequestCloud.put("one_key_conf", new TableInfo.Column("one_key_conf", "TEXT", false, 0));
        _columnsRequestCloud.put("unlimited_visitor_status", new TableInfo.Column("unlimited_visitor_status", "INTEGER", true, 0));
        _columnsRequestCloud.put("multi_bind_status", new TableInfo.Column("multi_bind_status", "INTEGER", true, 0));
        _columnsRequestCloud.put("to_resolve_domains", new TableInfo.Column("to_resolve_domains", "TEXT", false, 0));
        _columnsRequestCloud.put("game_net_quality_report", new TableInfo.Column("game_net_quality_report", "INTEGER", true, 0));
        _columnsRequestCloud.put("zb_protocol_url", new TableInfo.Column("zb_protocol_url", "TEXT", false, 0));
        _columnsRequestCloud.put("pass_emulator", new TableInfo.Column("pass_emulator", "INTEGER", true, 0));
        _columnsRequestCloud.put("is_can_unbind", new TableInfo.Column("is_can_unbind", "INTEGER", true, 0));
        _columnsRequestCloud.put("bind_limit", new TableInfo.Column("bind_limit", "INTEGER", true, 0));
        _columnsRequestCloud.put("gate_type", new TableInfo.Column("gate_type", "INTEGER", true, 0));
        _columnsRequestCloud.put("age_limit", new TableInfo.Column("age_limit", "INTEGER", true, 0));
        _columnsRequestCloud.put("display_visitor_conf", new TableInfo.Column("display_visitor_conf", "INTEGER", true, 0));
        _columnsRequestCloud.put("gate_cd", new TableInfo.Column("gate_cd", "INTEGER", true, 0));
        // There are no foreign keys or indices, so empty sets are compared. An index added to the
        // table by a migration would make the check fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequestCloud = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequestCloud = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRequestCloud = new TableInfo("request_cloud", _columnsRequestCloud, _foreignKeysRequestCloud, _indicesRequestCloud);
        // TableInfo.read inspects the live table, so a missing table yields a TableInfo that
        // cannot equal the expected one.
        final TableInfo _existingRequestCloud = TableInfo.read(_db, "request_cloud");
        if (! _infoRequestCloud.equals(_existingRequestCloud)) {
          throw new IllegalStateException("Migration didn't properly handle request_cloud(com.bytedance.ttgame.module.database.api.RequestCloudData).\n"
                  + " Expected:\n" + _infoRequestCloud + "\n"
                  + " Found:\n" + _existingRequestCloud);
        }
        // The same check for user_info, whose 27 columns must match UserInfoData exactly in name,
        // type and nullability.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(27);
        _columnsUserInfo.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1));
        _columnsUserInfo.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsUserInfo.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0));
        _columnsUserInfo.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsUserInfo.put("is_verified", new TableInfo.Column("is_verified", "INTEGER", true, 0));
        _columnsUserInfo.put("user_type", new TableInfo.Column("user_type", "INTEGER", true, 0));
        _columnsUserInfo.put("is_pay", new TableInfo.Column("is_pay", "INTEGER", true, 0));
        _columnsUserInfo.put("is_bound", new TableInfo.Column("is_bound", "INTEGER", true, 0));
        _columnsUserInfo.put("login_time", new TableInfo.Column("login_time", "INTEGER", true, 0));
        _columnsUserInfo.put("has_pwd", new TableInfo.Column("has_pwd", "INTEGER", true, 0));
        _columnsUserInfo.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsUserInfo.put("sdk_open_id", new TableInfo.Column("sdk_open_id", "TEXT", false, 0));
        _columnsUserInfo.put("tt_user_id", new TableInfo.Column("tt_user_id", "INTEGER", true, 0));
        _columnsUserInfo.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUserInfo.put("aweme_name", new TableInfo.Column("aweme_name", "TEXT", false, 0));
        _columnsUserInfo.put("aweme_is_new", new TableInfo.Column("aweme_is_new", "INTEGER", true, 0));
        _columnsUserInfo.put("toutiao_name", new TableInfo.Column("toutiao_name", "TEXT", false, 0));
        _columnsUserInfo.put("toutiao_is_new", new TableInfo.Column("toutiao_is_new", "INTEGER", true, 0));
        _columnsUserInfo.put("can_bind_visitor", new TableInfo.Column("can_bind_visitor", "INTEGER", true, 0));
        _columnsUserInfo.put("login_way", new TableInfo.Column("login_way", "INTEGER", true, 0));
        _columnsUserInfo.put("connect_infos", new TableInfo.Column("connect_infos", "TEXT", false, 0));
        _columnsUserInfo.put("aweme_sec_platform_uid", new TableInfo.Column("aweme_sec_platform_uid", "TEXT", false, 0));
        _columnsUserInfo.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsUserInfo.put("multi_bind_status", new TableInfo.Column("multi_bind_status", "INTEGER", true, 0));
        _columnsUserInfo.put("conflict_user_id", new TableInfo.Column("conflict_user_id", "INTEGER", true, 0));
        _columnsUserInfo.put("is_sc_login", new TableInfo.Column("is_sc_login", "INTEGER", true, 0));
        _columnsUserInfo.put("encrypted", new TableInfo.Column("encrypted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
        if (! _infoUserInfo.equals(_existingUserInfo)) {
          throw new IllegalStateException("Migration didn't properly handle user_info(com.bytedance.ttgame.module.database.api.UserInfoData).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
        // The fusion_userinfo key channel_userId is TEXT NOT NULL, unlike the integer keys of the
        // other two tables.
        final HashMap<String, TableInfo.Column> _columnsFusionUserinfo = new HashMap<String, TableInfo.Column>(5);
        _columnsFusionUserinfo.put("channel_userId", new TableInfo.Column("channel_userId", "TEXT", true, 1));
        _columnsFusionUserinfo.put("sdkOpenId", new TableInfo.Column("sdkOpenId", "TEXT", false, 0));
        _columnsFusionUserinfo.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0));
        _columnsFusionUserinfo.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0));
        _columnsFusionUserinfo.put("encrypted", new TableInfo.Column("encrypted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFusionUserinfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFusionUserinfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFusionUserinfo = new TableInfo("fusion_userinfo", _columnsFusionUserinfo, _foreignKeysFusionUserinfo, _indicesFusionUserinfo);
        final TableInfo _existingFusionUserinfo = TableInfo.read(_db, "fusion_userinfo");
        if (! _infoFusionUserinfo.equals(_existingFusionUserinfo)) {
          throw new IllegalStateException("Migration didn't properly handle fusion_userinfo(com.bytedance.ttgame.module.database.api.FusionUserInfoData).\n"
                  + " Expected:\n" + _infoFusionUserinfo + "\n"
                  + " Found:\n" + _existingFusionUserinfo);
        }
      }
    }, "332630d370634a9b25be3a31c71f6800", "389cdd126f70b6ff9ce6c3bdb22628d4");
    // The open helper gets the configured name and the callback built above. The factory from the
    // configuration decides which SQLite helper backs the database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Table names here must match the CREATE TABLE names exactly, or observers of a table are never
  // notified of its changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "request_cloud","user_info","fusion_userinfo");
  }

  // Fails fast if it is called on the main thread, because it does blocking disk work.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction, so a failure midway leaves every table as it
      // was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `request_cloud`");
      _db.execSQL("DELETE FROM `user_info`");
      _db.execSQL("DELETE FROM `fusion_userinfo`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a delete throws, so the transaction is never left open.
      super.endTransaction();
      // A full checkpoint moves write-ahead-log pages into the main file before VACUUM, so the
      // freed space can actually be reclaimed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller was already in an outer transaction,
      // endTransaction does not close it, and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation. The unlocked read is the fast path, and the second null check
  // inside the lock ensures that two threads racing here still create only one
  // RequestCloudDao_Impl.
  @Override
  public RequestCloudDao requestCloudDao() {
    if (_requestCloudDao != null) {
      return _requestCloudDao;
    } else {
      synchronized(this) {
        if(_requestCloudDao == null) {
          _requestCloudDao = new RequestCloudDao_Impl(this);
        }
        return _requestCloudDao;
      }
    }
  }

  // Same lazy, locked creation as requestCloudDao, here for the user_info DAO.
  @Override
  public UserInfoDao loadUserInfoDao() {
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDao_Impl(this);
        }
        return _userInfoDao;
      }
    }
  }

  // Same lazy, locked creation, here for the fusion_userinfo DAO.
  @Override
  public FusionUserInfoDao loadFusionUserInfoDao() {
    if (_fusionUserInfoDao != null) {
      return _fusionUserInfoDao;
    } else {
      synchronized(this) {
        if(_fusionUserInfoDao == null) {
          _fusionUserInfoDao = new FusionUserInfoDao_Impl(this);
        }
        return _fusionUserInfoDao;
      }
    }
  }
}
