/*
 * Persists and reads request_cloud rows, each a RequestCloudData snapshot, through a Room
 * database. The constructor builds an insertion adapter that binds twenty-three fields, writing
 * booleans as 1 or 0 and lists as text through ListConverter, and insert runs it inside a
 * transaction. getLast and getLastWithThread both select the row with the largest id and map it
 * field by field in the same way. The first returns LiveData that recomputes on the query executor
 * whenever the table changes. The second blocks the calling thread and returns one snapshot, or
 * null if the table is empty.
 */
package com.bytedance.ttgame.module.database.api;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.Set;

public final class RequestCloudDao_Impl implements RequestCloudDao {
  private final RoomDatabase __db;

  /**
   * Shared by all insert calls; it holds the INSERT text and the field-to-parameter binding.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRequestCloudData;

  public RequestCloudDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequestCloudData = new EntityInsertionAdapter<RequestCloudData>(__db) {
      @Override
      public String createQuery() {
        // Twenty-three columns, each matched by position to a bind call below, so adding or
        // reordering a column means changing both this list and the indexes; OR REPLACE overwrites
        // a row that conflicts on a unique or primary-key constraint.
        return "INSERT OR REPLACE INTO `request_cloud`(`id`,`logo_url`,`protocol`,`policy_url`,`protocol_check`,`identity_type`,`little_helper`,`display_visitor`,`hide_login_way`,`login_list`,`one_key_conf`,`unlimited_visitor_status`,`multi_bind_status`,`to_resolve_domains`,`game_net_quality_report`,`zb_protocol_url`,`pass_emulator`,`is_can_unbind`,`bind_limit`,`gate_type`,`age_limit`,`display_visitor_conf`,`gate_cd`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestCloudData value) {
        // id is bound as a plain number with no null case, matching the getInt used when it is
        // read back; indexes are 1-based.
        stmt.bindLong(1, value.id);
        if (value.logoUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.logoUrl);
        }
        if (value.protocolUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.protocolUrl);
        }
        if (value.policyUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.policyUrl);
        }
        // Each boolean field is written as 1 for true and 0 for false, and read back as true for
        // any nonzero value.
        final int _tmp;
        _tmp = value.protocolCheck ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.identityType);
        if (value.little_helper == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.little_helper);
        }
        final int _tmp_1;
        _tmp_1 = value.display_visitor ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final String _tmp_2;
        // List fields are stored as text produced by ListConverter; a null result from the
        // converter is bound as SQL NULL, so the read side must accept both what this writes and
        // NULL.
        _tmp_2 = ListConverter.integerListToString(value.hide_login_way);
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = ListConverter.integerListToString(value.loginList);
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        if (value.oneKeyConf == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.oneKeyConf);
        }
        final int _tmp_4;
        _tmp_4 = value.unlimited_visitor_status ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.multi_bind_status ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        final String _tmp_6;
        // Domains use the string-list converter, not the integer one, and the reader mirrors this
        // with stringToStringList.
        _tmp_6 = ListConverter.stringListToString(value.to_resolve_domains);
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        final int _tmp_7;
        _tmp_7 = value.game_net_quality_report ? 1 : 0;
        stmt.bindLong(15, _tmp_7);
        if (value.zbProtocolUrl == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.zbProtocolUrl);
        }
        final int _tmp_8;
        _tmp_8 = value.pass_emulator ? 1 : 0;
        stmt.bindLong(17, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isCanUnbind ? 1 : 0;
        stmt.bindLong(18, _tmp_9);
        // These int fields are bound directly as longs, with no null case.
        stmt.bindLong(19, value.bindLimit);
        stmt.bindLong(20, value.gateType);
        stmt.bindLong(21, value.ageLimit);
        final int _tmp_10;
        _tmp_10 = value.display_visitor_conf ? 1 : 0;
        stmt.bindLong(22, _tmp_10);
        // gateCD fills the last, 23rd, placeholder; the number of question marks in the query must
        // equal this highest index.
        stmt.bindLong(23, value.gateCD);
      }
    };
  }

  @Override
  public void insert(RequestCloudData data) {
    // A throw inside the adapter skips setTransactionSuccessful, so endTransaction rolls the write
    // back and nothing partial is stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRequestCloudData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<RequestCloudData> getLast() {
    // order by id desc with limit 0,1 (offset 0, at most one row) picks the row with the highest
    // id; it is the newest insert only if ids grow with each insert.
    final String _sql = "select * from request_cloud order by id desc limit 0,1";
    // The query has no arguments, so it is acquired with zero bind slots and kept for the life of
    // this LiveData instead of being released after one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor rather than the caller's thread, and the
    // LiveData hands its result to observers.
    return new ComputableLiveData<RequestCloudData>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected RequestCloudData compute() {
        // The observer is created and registered only on the first compute, so later
        // recomputations do not add more observers.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("request_cloud") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to request_cloud marks the data stale, which makes ComputableLiveData
              // run compute again and emit the current row.
              invalidate();
            }
          };
          // Registered weakly, so the tracker alone does not keep this object alive once nothing
          // else holds the LiveData.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute opens a new cursor on the shared statement and closes it in finally, even
        // if mapping throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are found by name, so their order in the table does not matter, but a missing
          // column throws IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
          final int _cursorIndexOfProtocolUrl = _cursor.getColumnIndexOrThrow("protocol");
          final int _cursorIndexOfPolicyUrl = _cursor.getColumnIndexOrThrow("policy_url");
          final int _cursorIndexOfProtocolCheck = _cursor.getColumnIndexOrThrow("protocol_check");
          final int _cursorIndexOfIdentityType = _cursor.getColumnIndexOrThrow("identity_type");
          final int _cursorIndexOfTiktokHelper = _cursor.getColumnIndexOrThrow("little_helper");
          final int _cursorIndexOfDisplayVisitor = _cursor.getColumnIndexOrThrow("display_visitor");
          final int _cursorIndexOfHideLoginWay = _cursor.getColumnIndexOrThrow("hide_login_way");
          final int _cursorIndexOfLoginList = _cursor.getColumnIndexOrThrow("login_list");
          final int _cursorIndexOfOneKeyConf = _cursor.getColumnIndexOrThrow("one_key_conf");
          final int _cursorIndexOfUnlimitedVisitorStatus = _cursor.getColumnIndexOrThrow("unlimited_visitor_status");
          final int _cursorIndexOfMultiBindStatus = _cursor.getColumnIndexOrThrow("multi_bind_status");
          final int _cursorIndexOfToResolveDomains = _cursor.getColumnIndexOrThrow("to_resolve_domains");
          final int _cursorIndexOfGameNetQualityReport = _cursor.getColumnIndexOrThrow("game_net_quality_report");
          final int _cursorIndexOfZbProtocolUrl = _cursor.getColumnIndexOrThrow("zb_protocol_url");
          final int _cursorIndexOfPassEmulator = _cursor.getColumnIndexOrThrow("pass_emulator");
          final int _cursorIndexOfIsCanUnbind = _cursor.getColumnIndexOrThrow("is_can_unbind");
          final int _cursorIndexOfBindLimit = _cursor.getColumnIndexOrThrow("bind_limit");
          final int _cursorIndexOfGateType = _cursor.getColumnIndexOrThrow("gate_type");
          final int _cursorIndexOfAgeLimit = _cursor.getColumnIndexOrThrow("age_limit");
          final int _cursorIndexOfDisplayVisitorConf = _cursor.getColumnIndexOrThrow("display_visitor_conf");
          final int _cursorIndexOfGateCD = _cursor.getColumnIndexOrThrow("gate_cd");
          final RequestCloudData _result;
          // Only the first row is read; on an empty table the emitted value is null, so observers
          // must handle null.
          if(_cursor.moveToFirst()) {
            _result = new RequestCloudData();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            _result.protocolUrl = _cursor.getString(_cursorIndexOfProtocolUrl);
            _result.policyUrl = _cursor.getString(_cursorIndexOfPolicyUrl);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfProtocolCheck);
            // Example: a stored 1 gives true and a stored 0 gives false.
            _result.protocolCheck = _tmp != 0;
            _result.identityType = _cursor.getInt(_cursorIndexOfIdentityType);
            _result.little_helper = _cursor.getString(_cursorIndexOfTiktokHelper);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayVisitor);
            _result.display_visitor = _tmp_1 != 0;
            final List<Integer> _tmp_2;
            // Stored text is turned back into a list by the converter matching the one used in
            // bind; what comes back for NULL text depends on ListConverter.
            _tmp_2 = ListConverter.stringToIntegerList(_cursor.getString(_cursorIndexOfHideLoginWay));
            _result.hide_login_way = _tmp_2;
            final List<Integer> _tmp_3;
            _tmp_3 = ListConverter.stringToIntegerList(_cursor.getString(_cursorIndexOfLoginList));
            _result.loginList = _tmp_3;
            _result.oneKeyConf = _cursor.getString(_cursorIndexOfOneKeyConf);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfUnlimitedVisitorStatus);
            _result.unlimited_visitor_status = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMultiBindStatus);
            _result.multi_bind_status = _tmp_5 != 0;
            final List<String> _tmp_6;
            // Read with the string-list converter to mirror the write side.
            _tmp_6 = ListConverter.stringToStringList(_cursor.getString(_cursorIndexOfToResolveDomains));
            _result.to_resolve_domains = _tmp_6;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfGameNetQualityReport);
            _result.game_net_quality_report = _tmp_7 != 0;
            _result.zbProtocolUrl = _cursor.getString(_cursorIndexOfZbProtocolUrl);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPassEmulator);
            _result.pass_emulator = _tmp_8 != 0;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsCanUnbind);
            _result.isCanUnbind = _tmp_9 != 0;
            _result.bindLimit = _cursor.getInt(_cursorIndexOfBindLimit);
            _result.gateType = _cursor.getInt(_cursorIndexOfGateType);
            _result.ageLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDisplayVisitorConf);
            _result.display_visitor_conf = _tmp_10 != 0;
            _result.gateCD = _cursor.getInt(_cursorIndexOfGateCD);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this computing object is finalized, because
        // every recompute reuses it.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public RequestCloudData getLastWithThread() {
    // Same query as getLast, but run once and synchronously on the calling thread with no change
    // tracking; Room's query call can refuse the main thread unless the database allows it.
    final String _sql = "select * from request_cloud order by id desc limit 0,1";
    // Here the statement is released in finally right after the single read, unlike getLast, which
    // must keep it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
      final int _cursorIndexOfProtocolUrl = _cursor.getColumnIndexOrThrow("protocol");
      final int _cursorIndexOfPolicyUrl = _cursor.getColumnIndexOrThrow("policy_url");
      final int _cursorIndexOfProtocolCheck = _cursor.getColumnIndexOrThrow("protocol_check");
      final int _cursorIndexOfIdentityType = _cursor.getColumnIndexOrThrow("identity_type");
      final int _cursorIndexOfTiktokHelper = _cursor.getColumnIndexOrThrow("little_helper");
      final int _cursorIndexOfDisplayVisitor = _cursor.getColumnIndexOrThrow("display_visitor");
      final int _cursorIndexOfHideLoginWay = _cursor.getColumnIndexOrThrow("hide_login_way");
      final int _cursorIndexOfLoginList = _cursor.getColumnIndexOrThrow("login_list");
      final int _cursorIndexOfOneKeyConf = _cursor.getColumnIndexOrThrow("one_key_conf");
      final int _cursorIndexOfUnlimitedVisitorStatus = _cursor.getColumnIndexOrThrow("unlimited_visitor_status");
      final int _cursorIndexOfMultiBindStatus = _cursor.getColumnIndexOrThrow("multi_bind_status");
      final int _cursorIndexOfToResolveDomains = _cursor.getColumnIndexOrThrow("to_resolve_domains");
      final int _cursorIndexOfGameNetQualityReport = _cursor.getColumnIndexOrThrow("game_net_quality_report");
      final int _cursorIndexOfZbProtocolUrl = _cursor.getColumnIndexOrThrow("zb_protocol_url");
      final int _cursorIndexOfPassEmulator = _cursor.getColumnIndexOrThrow("pass_emulator");
      final int _cursorIndexOfIsCanUnbind = _cursor.getColumnIndexOrThrow("is_can_unbind");
      final int _cursorIndexOfBindLimit = _cursor.getColumnIndexOrThrow("bind_limit");
      final int _cursorIndexOfGateType = _cursor.getColumnIndexOrThrow("gate_type");
      final int _cursorIndexOfAgeLimit = _cursor.getColumnIndexOrThrow("age_limit");
      final int _cursorIndexOfDisplayVisitorConf = _cursor.getColumnIndexOrThrow("display_visitor_conf");
      final int _cursorIndexOfGateCD = _cursor.getColumnIndexOrThrow("gate_cd");
      final RequestCloudData _result;
      // Returns null for an empty table, otherwise an object built exactly as in getLast; a change
      // to one mapping has to be made in both methods.
      if(_cursor.moveToFirst()) {
        _result = new RequestCloudData();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _result.protocolUrl = _cursor.getString(_cursorIndexOfProtocolUrl);
        _result.policyUrl = _cursor.getString(_cursorIndexOfPolicyUrl);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfProtocolCheck);
        _result.protocolCheck = _tmp != 0;
        _result.identityType = _cursor.getInt(_cursorIndexOfIdentityType);
        _result.little_helper = _cursor.getString(_cursorIndexOfTiktokHelper);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayVisitor);
        _result.display_visitor = _tmp_1 != 0;
        final List<Integer> _tmp_2;
        _tmp_2 = ListConverter.stringToIntegerList(_cursor.getString(_cursorIndexOfHideLoginWay));
        _result.hide_login_way = _tmp_2;
        final List<Integer> _tmp_3;
        _tmp_3 = ListConverter.stringToIntegerList(_cursor.getString(_cursorIndexOfLoginList));
        _result.loginList = _tmp_3;
        _result.oneKeyConf = _cursor.getString(_cursorIndexOfOneKeyConf);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfUnlimitedVisitorStatus);
        _result.unlimited_visitor_status = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfMultiBindStatus);
        _result.multi_bind_status = _tmp_5 != 0;
        final List<String> _tmp_6;
        _tmp_6 = ListConverter.stringToStringList(_cursor.getString(_cursorIndexOfToResolveDomains));
        _result.to_resolve_domains = _tmp_6;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfGameNetQualityReport);
        _result.game_net_quality_report = _tmp_7 != 0;
        _result.zbProtocolUrl = _cursor.getString(_cursorIndexOfZbProtocolUrl);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfPassEmulator);
        _result.pass_emulator = _tmp_8 != 0;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsCanUnbind);
        _result.isCanUnbind = _tmp_9 != 0;
        _result.bindLimit = _cursor.getInt(_cursorIndexOfBindLimit);
        _result.gateType = _cursor.getInt(_cursorIndexOfGateType);
        _result.ageLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDisplayVisitorConf);
        _result.display_visitor_conf = _tmp_10 != 0;
        _result.gateCD = _cursor.getInt(_cursorIndexOfGateCD);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if a column lookup or a conversion
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
