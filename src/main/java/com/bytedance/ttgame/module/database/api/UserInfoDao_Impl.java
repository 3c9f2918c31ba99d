/*
 * Reads and writes the user_info table for UserInfoDao through Room's database. Writes go through
 * two adapters built once in the constructor: an insertion adapter whose statement binds all 27
 * columns of a UserInfoData, and a deletion adapter keyed by user_id. Each write runs in its own
 * transaction. The history query maps every row back into a new UserInfoData, newest login_time
 * first. Values pass through as they are in the objects: this class neither encrypts nor decrypts
 * the fields marked for it, and it stores and reads the encrypted flag like any other column.
 */
package com.bytedance.ttgame.module.database.api;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the user_info table: the accounts that logged in on this device, latest login first.
 */
public final class UserInfoDao_Impl implements UserInfoDao {
  /**
   * The database all three operations use; both adapters compile their statements against it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and the binding that fills it from a UserInfoData.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserInfoData;

  /**
   * Holds the DELETE statement; only the primary key is bound, so the other fields of the object
   * passed in are ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserInfoData;

  public UserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE: a user who logs in again replaces their row, so the history keeps one row per user.
    this.__insertionAdapterOfUserInfoData = new EntityInsertionAdapter<UserInfoData>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes below: index 1 is user_id and 27 is
        // encrypted. Adding a column means adding it here, adding a ? to VALUES and binding it at
        // the matching index.
        return "INSERT OR REPLACE INTO `user_info`(`user_id`,`nickname`,`avatar_url`,`token`,`is_verified`,`user_type`,`is_pay`,`is_bound`,`login_time`,`has_pwd`,`mobile`,`sdk_open_id`,`tt_user_id`,`email`,`aweme_name`,`aweme_is_new`,`toutiao_name`,`toutiao_is_new`,`can_bind_visitor`,`login_way`,`connect_infos`,`aweme_sec_platform_uid`,`uuid`,`multi_bind_status`,`conflict_user_id`,`is_sc_login`,`encrypted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfoData value) {
        // The long primary key is always bound; a userId of 0 is stored like any other key.
        stmt.bindLong(1, value.userId);
        // Nullable strings bind SQL NULL because bindString rejects null; the same pattern repeats
        // for every String column.
        if (value.nickname == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nickname);
        }
        if (value.avatarUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.avatarUrl);
        }
        if (value.token == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.token);
        }
        // Booleans are stored as INTEGER 1 or 0; the query turns any nonzero value back into true.
        stmt.bindLong(5, value.isVerified ? 1 : 0);
        stmt.bindLong(6, value.userType);
        stmt.bindLong(7, value.isPay ? 1 : 0);
        stmt.bindLong(8, value.isBound ? 1 : 0);
        stmt.bindLong(9, value.loginTime);
        stmt.bindLong(10, value.hasPwd ? 1 : 0);
        if (value.mobile == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mobile);
        }
        if (value.sdkOpenId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.sdkOpenId);
        }
        stmt.bindLong(13, value.ttUserId);
        if (value.email == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.email);
        }
        if (value.awemeName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.awemeName);
        }
        stmt.bindLong(16, value.awemeIsNew ? 1 : 0);
        if (value.toutiaoName == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.toutiaoName);
        }
        stmt.bindLong(18, value.toutiaoIsNew ? 1 : 0);
        stmt.bindLong(19, value.canBindVisitor ? 1 : 0);
        stmt.bindLong(20, value.loginWay);
        // The connection list is written as JSON text; a list of two ConnectInfoData becomes a
        // two-element JSON array, and a null list stores NULL.
        final String _connectInfos = ListConverter.connectInfoListToString(value.connect_infos);
        if (_connectInfos == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _connectInfos);
        }
        if (value.awemeSecPlatformUid == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.awemeSecPlatformUid);
        }
        if (value.uuid == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.uuid);
        }
        stmt.bindLong(24, value.multiBindStatus ? 1 : 0);
        stmt.bindLong(25, value.conflictUserId);
        stmt.bindLong(26, value.isScLogin ? 1 : 0);
        // The flag goes in as the caller set it; nothing here checks it against the token and
        // sdk_open_id values in the same row.
        stmt.bindLong(27, value.encrypted ? 1 : 0);
      }
    };
    this.__deletionAdapterOfUserInfoData = new EntityDeletionOrUpdateAdapter<UserInfoData>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key only; a user_id with no row deletes nothing and raises no error.
        return "DELETE FROM `user_info` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfoData value) {
        stmt.bindLong(1, value.userId);
      }
    };
  }

  @Override
  public void insert(UserInfoData data) {
    // setTransactionSuccessful marks the transaction to commit, and endTransaction in finally
    // either commits it or, when insert threw first, rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserInfoData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAccount(UserInfoData data) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which this method drops, so a missing row is
      // not reported to the caller.
      __deletionAdapterOfUserInfoData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserInfoData> getHistoryAccountByThread() {
    // Newest login first; rows with equal login_time come back in no set order.
    final String _sql = "select * from user_info order by login_time desc";
    // No arguments are bound, so the query is acquired with 0 parameters; release in finally
    // returns it to Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously on the calling thread; Room rejects this on the main thread unless the
    // database allows main-thread queries.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException rather than reading the wrong column.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatar_url");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfIsVerified = _cursor.getColumnIndexOrThrow("is_verified");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
      final int _cursorIndexOfIsPay = _cursor.getColumnIndexOrThrow("is_pay");
      final int _cursorIndexOfIsBound = _cursor.getColumnIndexOrThrow("is_bound");
      final int _cursorIndexOfLoginTime = _cursor.getColumnIndexOrThrow("login_time");
      final int _cursorIndexOfHasPwd = _cursor.getColumnIndexOrThrow("has_pwd");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfSdkOpenId = _cursor.getColumnIndexOrThrow("sdk_open_id");
      final int _cursorIndexOfTtUserId = _cursor.getColumnIndexOrThrow("tt_user_id");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfAwemeName = _cursor.getColumnIndexOrThrow("aweme_name");
      final int _cursorIndexOfAwemeIsNew = _cursor.getColumnIndexOrThrow("aweme_is_new");
      final int _cursorIndexOfToutiaoName = _cursor.getColumnIndexOrThrow("toutiao_name");
      final int _cursorIndexOfToutiaoIsNew = _cursor.getColumnIndexOrThrow("toutiao_is_new");
      final int _cursorIndexOfCanBindVisitor = _cursor.getColumnIndexOrThrow("can_bind_visitor");
      final int _cursorIndexOfLoginWay = _cursor.getColumnIndexOrThrow("login_way");
      final int _cursorIndexOfConnectInfos = _cursor.getColumnIndexOrThrow("connect_infos");
      final int _cursorIndexOfAwemeSecPlatformUid = _cursor.getColumnIndexOrThrow("aweme_sec_platform_uid");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMultiBindStatus = _cursor.getColumnIndexOrThrow("multi_bind_status");
      final int _cursorIndexOfConflictUserId = _cursor.getColumnIndexOrThrow("conflict_user_id");
      final int _cursorIndexOfIsScLogin = _cursor.getColumnIndexOrThrow("is_sc_login");
      final int _cursorIndexOfEncrypted = _cursor.getColumnIndexOrThrow("encrypted");
      // Sized from the row count so the list does not grow while filling; an empty table yields an
      // empty list, never null.
      final List<UserInfoData> _result = new ArrayList<UserInfoData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserInfoData _item = new UserInfoData();
        // Every field is set from the row, so no field default of UserInfoData survives into the
        // result.
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _item.token = _cursor.getString(_cursorIndexOfToken);
        // Any nonzero integer reads as true, matching the 1 or 0 written by bind.
        _item.isVerified = _cursor.getInt(_cursorIndexOfIsVerified) != 0;
        _item.userType = _cursor.getInt(_cursorIndexOfUserType);
        _item.isPay = _cursor.getInt(_cursorIndexOfIsPay) != 0;
        _item.isBound = _cursor.getInt(_cursorIndexOfIsBound) != 0;
        _item.loginTime = _cursor.getLong(_cursorIndexOfLoginTime);
        _item.hasPwd = _cursor.getInt(_cursorIndexOfHasPwd) != 0;
        _item.mobile = _cursor.getString(_cursorIndexOfMobile);
        _item.sdkOpenId = _cursor.getString(_cursorIndexOfSdkOpenId);
        _item.ttUserId = _cursor.getLong(_cursorIndexOfTtUserId);
        _item.email = _cursor.getString(_cursorIndexOfEmail);
        _item.awemeName = _cursor.getString(_cursorIndexOfAwemeName);
        _item.awemeIsNew = _cursor.getInt(_cursorIndexOfAwemeIsNew) != 0;
        _item.toutiaoName = _cursor.getString(_cursorIndexOfToutiaoName);
        _item.toutiaoIsNew = _cursor.getInt(_cursorIndexOfToutiaoIsNew) != 0;
        _item.canBindVisitor = _cursor.getInt(_cursorIndexOfCanBindVisitor) != 0;
        _item.loginWay = _cursor.getInt(_cursorIndexOfLoginWay);
        // A NULL column gives a null string and then a null list, not an empty one.
        _item.connect_infos = ListConverter.stringToConnectInfoList(_cursor.getString(_cursorIndexOfConnectInfos));
        _item.awemeSecPlatformUid = _cursor.getString(_cursorIndexOfAwemeSecPlatformUid);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.multiBindStatus = _cursor.getInt(_cursorIndexOfMultiBindStatus) != 0;
        _item.conflictUserId = _cursor.getLong(_cursorIndexOfConflictUserId);
        _item.isScLogin = _cursor.getInt(_cursorIndexOfIsScLogin) != 0;
        _item.encrypted = _cursor.getInt(_cursorIndexOfEncrypted) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement run even when reading throws, so neither
      // stays open.
      _cursor.close();
      _statement.release();
    }
  }
}
