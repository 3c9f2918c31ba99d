/*
 * Stores and reads fusion_userinfo rows in a Room database for the FusionUserInfoDao contract. The
 * constructor builds one insertion adapter that maps a FusionUserInfoData object onto five
 * statement parameters. insert runs that adapter inside a transaction, and getFusionUserInfo runs
 * a parameterised select and maps each cursor row back into a new object. Both paths share the
 * RoomDatabase passed in, and the bind indexes must follow the order of the INSERT column list.
 */
package com.bytedance.ttgame.module.database.api;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class FusionUserInfoDao_Impl implements FusionUserInfoDao {
  private final RoomDatabase __db;

  /**
   * Shared by every insert call; it holds the INSERT text and the binding that copies an object's
   * fields into the statement.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFusionUserInfoData;

  public FusionUserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFusionUserInfoData = new EntityInsertionAdapter<FusionUserInfoData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique or primary-key constraint is deleted and
        // rewritten rather than failing the insert.
        return "INSERT OR REPLACE INTO `fusion_userinfo`(`channel_userId`,`sdkOpenId`,`accessToken`,`create_time`,`encrypted`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FusionUserInfoData value) {
        // Parameter indexes are 1-based and follow the column list above; each null string is
        // bound as SQL NULL rather than passed to bindString.
        if (value.channelUserId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.channelUserId);
        }
        if (value.sdkOpenId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sdkOpenId);
        }
        if (value.accessToken == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.accessToken);
        }
        if (value.createTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.createTime);
        }
        // The boolean is stored as an integer, 1 for true and 0 for false, and the reader treats
        // any nonzero value as true.
        final int _tmp;
        _tmp = value.encrypted ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
  }

  @Override
  public void insert(FusionUserInfoData data) {
    // If the adapter throws, setTransactionSuccessful is skipped, so endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFusionUserInfoData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FusionUserInfoData> getFusionUserInfo(String channelUserId) {
    final String _sql = "select * from fusion_userinfo WHERE channel_userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and channel_userId = NULL is never true in SQL, so that call
    // returns an empty list.
    if (channelUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelUserId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing.
      final int _cursorIndexOfChannelUserId = _cursor.getColumnIndexOrThrow("channel_userId");
      final int _cursorIndexOfSdkOpenId = _cursor.getColumnIndexOrThrow("sdkOpenId");
      final int _cursorIndexOfAccessToken = _cursor.getColumnIndexOrThrow("accessToken");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfEncrypted = _cursor.getColumnIndexOrThrow("encrypted");
      // Presized to the row count; no matching rows gives an empty list, never null.
      final List<FusionUserInfoData> _result = new ArrayList<FusionUserInfoData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FusionUserInfoData _item;
        _item = new FusionUserInfoData();
        final String _tmpChannelUserId;
        _tmpChannelUserId = _cursor.getString(_cursorIndexOfChannelUserId);
        _item.channelUserId = _tmpChannelUserId;
        final String _tmpSdkOpenId;
        _tmpSdkOpenId = _cursor.getString(_cursorIndexOfSdkOpenId);
        _item.sdkOpenId = _tmpSdkOpenId;
        final String _tmpAccessToken;
        _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        _item.accessToken = _tmpAccessToken;
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.createTime = _tmpCreateTime;
        final boolean _tmpEncrypted;
        final int _tmp;
        // Example: a stored 1 becomes true and a stored 0 becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfEncrypted);
        _tmpEncrypted = _tmp != 0;
        _item.encrypted = _tmpEncrypted;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
