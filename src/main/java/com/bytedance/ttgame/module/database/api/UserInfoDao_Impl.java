package com.bytedance.ttgame.module.database.api;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the user_info table: the accounts that logged in on this device, latest login first.
 */
public final class UserInfoDao_Impl implements UserInfoDao {
  private final RoomDatabase __db;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserInfoData;

  public UserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfUserInfoData = new EntityDeletionOrUpdateAdapter<UserInfoData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_info` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfoData value) {
        stmt.bindLong(1, value.userId);
      }
    };
  }

  @Override
  public void deleteAccount(UserInfoData data) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserInfoData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserInfoData> getHistoryAccountByThread() {
    final String _sql = "select * from user_info order by login_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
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
      final List<UserInfoData> _result = new ArrayList<UserInfoData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserInfoData _item = new UserInfoData();
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _item.token = _cursor.getString(_cursorIndexOfToken);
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
      _cursor.close();
      _statement.release();
    }
  }
}
