/*
 * Stores and reads per-placement ad show counters with Room: each AdCap holds day and hour show
 * counts plus nullable day and hour window start times. Writes go through an insert-or-replace
 * adapter inside an explicit transaction on Room's coroutine executor. Reads bind the placement id
 * to a one-row query and map the cursor back to an AdCap, or to null when nothing matches. The
 * increment operation runs the interface's default implementation inside a Room transaction, so
 * whatever DAO calls it makes commit or roll back together.
 */
package com.moloco.sdk.internal.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AdCapDao_Impl implements AdCapDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; it binds the AdCap fields to the
   * five statement positions in column order.
   */
  private final EntityInsertionAdapter<com.moloco.sdk.internal.db.AdCap> __insertionAdapterOfAdCap;

  public AdCapDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdCap = new EntityInsertionAdapter<com.moloco.sdk.internal.db.AdCap>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a conflicting insert overwrite the existing row instead of failing,
        // which is how insertOrUpdate both creates and updates.
        return "INSERT OR REPLACE INTO `AdCap` (`placementId`,`dayAdsShown`,`dayStartUtcMillis`,`hourAdsShown`,`hourStartUtcMillis`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, com.moloco.sdk.internal.db.AdCap value) {
        // Nullable fields are bound as SQL NULL, while the two counts are primitives and are
        // always bound as integers.
        if (value.getPlacementId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPlacementId());
        }
        stmt.bindLong(2, value.getDayAdsShown());
        if (value.getDayStartUtcMillis() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDayStartUtcMillis());
        }
        stmt.bindLong(4, value.getHourAdsShown());
        if (value.getHourStartUtcMillis() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getHourStartUtcMillis());
        }
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to a String, int or Long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertOrUpdate(final com.moloco.sdk.internal.db.AdCap adCap,
      Continuation<? super Unit> arg1) {
    // If insert throws, setTransactionSuccessful is skipped, so the finally block's endTransaction
    // rolls the write back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAdCap.insert(adCap);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object get(final String placementId,
      Continuation<? super com.moloco.sdk.internal.db.AdCap> arg1) {
    // With a null placementId the query compares against NULL, which matches no row, so the result
    // is null.
    final String _sql = "SELECT * FROM adcap WHERE placementId == ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (placementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, placementId);
    }
    // Lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<com.moloco.sdk.internal.db.AdCap>() {
      @Override
      public com.moloco.sdk.internal.db.AdCap call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the table lacks that column, so a schema mismatch fails here
          // rather than returning wrong fields.
          final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, "placementId");
          final int _cursorIndexOfDayAdsShown = CursorUtil.getColumnIndexOrThrow(_cursor, "dayAdsShown");
          final int _cursorIndexOfDayStartUtcMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dayStartUtcMillis");
          final int _cursorIndexOfHourAdsShown = CursorUtil.getColumnIndexOrThrow(_cursor, "hourAdsShown");
          final int _cursorIndexOfHourStartUtcMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "hourStartUtcMillis");
          final com.moloco.sdk.internal.db.AdCap _result;
          // An empty cursor means no row for this placement, and the method returns null instead
          // of a default AdCap.
          if(_cursor.moveToFirst()) {
            final String _tmpPlacementId;
            if (_cursor.isNull(_cursorIndexOfPlacementId)) {
              _tmpPlacementId = null;
            } else {
              _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
            }
            final int _tmpDayAdsShown;
            // The count columns are read without a null check, so a NULL stored there comes back
            // as 0.
            _tmpDayAdsShown = _cursor.getInt(_cursorIndexOfDayAdsShown);
            final Long _tmpDayStartUtcMillis;
            if (_cursor.isNull(_cursorIndexOfDayStartUtcMillis)) {
              _tmpDayStartUtcMillis = null;
            } else {
              _tmpDayStartUtcMillis = _cursor.getLong(_cursorIndexOfDayStartUtcMillis);
            }
            final int _tmpHourAdsShown;
            _tmpHourAdsShown = _cursor.getInt(_cursorIndexOfHourAdsShown);
            final Long _tmpHourStartUtcMillis;
            if (_cursor.isNull(_cursorIndexOfHourStartUtcMillis)) {
              _tmpHourStartUtcMillis = null;
            } else {
              _tmpHourStartUtcMillis = _cursor.getLong(_cursorIndexOfHourStartUtcMillis);
            }
            _result = new com.moloco.sdk.internal.db.AdCap(_tmpPlacementId,_tmpDayAdsShown,_tmpDayStartUtcMillis,_tmpHourAdsShown,_tmpHourStartUtcMillis);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Both run even when mapping throws; after release the pooled statement must not be
          // touched again.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  @Override
  public Object incrementAdShowCountAndTrySetDayHourStartTime(final String placementId,
      final long nowUtcMillis, Continuation<? super Unit> arg2) {
    // Room's withTransaction wraps the whole suspend call, so an exception inside the default
    // implementation undoes every change it made.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> AdCapDao.DefaultImpls.incrementAdShowCountAndTrySetDayHourStartTime(AdCapDao_Impl.this, placementId, nowUtcMillis, __cont), arg2);
  }
}
