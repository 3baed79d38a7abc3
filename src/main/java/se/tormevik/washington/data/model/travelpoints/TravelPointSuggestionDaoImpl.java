/*
 * Stores recently used travel points as suggestions in the TravelPointSuggestion table and reads
 * them back, most recently used first. Each row flattens a TravelPointSuggestion into lastUsed
 * plus six point_ columns taken from its TravelSuggestionPoint. The adapters built in the
 * constructor bind those columns in a fixed order, and the read methods rebuild objects by looking
 * columns up by name. Most methods suspend by handing a Callable to CoroutinesRoom.
 * deleteOldestSuggestions instead blocks on the caller's thread, and observeSuggestions returns a
 * Flow that re-queries whenever the table changes. Location types are stored as enum names through
 * two private converters.
 */
package se.tormevik.washington.data.model.travelpoints;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import se.tormevik.washington.data.model.LocationType;

/**
 * Room implementation of {@link TravelPointSuggestionDao} over the TravelPointSuggestion table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TravelPointSuggestionDaoImpl implements TravelPointSuggestionDao {
  // Every adapter, shared statement and transaction below runs against this database.
  private final RoomDatabase __db;

  // Binds lastUsed and the six point columns for INSERT OR REPLACE. A row that conflicts with an
  // existing one replaces it instead of failing the insert.
  private final EntityInsertionAdapter<TravelPointSuggestion> __insertionAdapterOfTravelPointSuggestion;

  private final EntityDeletionOrUpdateAdapter<TravelPointSuggestion> __deletionAdapterOfTravelPointSuggestion;

  // Rewrites all seven columns of the row whose point_id matches. point_id is both set and matched
  // with the same value, so this adapter cannot change a stored id.
  private final EntityDeletionOrUpdateAdapter<TravelPointSuggestion> __updateAdapterOfTravelPointSuggestion;

  // Shared statements are compiled once and reused. Each use must acquire one and release it in a
  // finally block, as the methods below do.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSuggestionById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldestSuggestions;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSuggestions;

  // Builds every adapter and shared statement up front. Their SQL is only compiled when a
  // statement is first acquired.
  public TravelPointSuggestionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTravelPointSuggestion = new EntityInsertionAdapter<TravelPointSuggestion>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TravelPointSuggestion` (`lastUsed`,`point_id`,`point_name`,`point_type`,`point_lat`,`point_lon`,`point_area`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TravelPointSuggestion value) {
        // The binding order matches the column list in the query: 1 lastUsed, 2 point_id, 3
        // point_name, 4 point_type, 5 point_lat, 6 point_lon, 7 point_area. Changing one requires
        // changing the other.
        stmt.bindLong(1, value.getLastUsed());
        final TravelSuggestionPoint _tmpPoint = value.getPoint();
        // Nullable strings go through bindNull because bindString does not accept null. Lat and
        // lon are primitive doubles and are bound directly.
        if (_tmpPoint.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmpPoint.getId());
        }
        if (_tmpPoint.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmpPoint.getName());
        }
        if (_tmpPoint.getType() == null) {
          stmt.bindNull(4);
        } else {
          // The type is stored as the enum constant's name; for example, LocationType.STOP_AREA is
          // stored as the text STOP_AREA.
          stmt.bindString(4, __LocationType_enumToString(_tmpPoint.getType()));
        }
        stmt.bindDouble(5, _tmpPoint.getLat());
        stmt.bindDouble(6, _tmpPoint.getLon());
        if (_tmpPoint.getArea() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmpPoint.getArea());
        }
      }
    };
    this.__deletionAdapterOfTravelPointSuggestion = new EntityDeletionOrUpdateAdapter<TravelPointSuggestion>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TravelPointSuggestion` WHERE `point_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TravelPointSuggestion value) {
        final TravelSuggestionPoint _tmpPoint = value.getPoint();
        if (_tmpPoint.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmpPoint.getId());
        }
      }
    };
    this.__updateAdapterOfTravelPointSuggestion = new EntityDeletionOrUpdateAdapter<TravelPointSuggestion>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation abort this statement and throw, instead of
        // replacing or ignoring. The eighth placeholder is the WHERE key.
        return "UPDATE OR ABORT `TravelPointSuggestion` SET `lastUsed` = ?,`point_id` = ?,`point_name` = ?,`point_type` = ?,`point_lat` = ?,`point_lon` = ?,`point_area` = ? WHERE `point_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TravelPointSuggestion value) {
        stmt.bindLong(1, value.getLastUsed());
        final TravelSuggestionPoint _tmpPoint = value.getPoint();
        if (_tmpPoint.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmpPoint.getId());
        }
        if (_tmpPoint.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmpPoint.getName());
        }
        if (_tmpPoint.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, __LocationType_enumToString(_tmpPoint.getType()));
        }
        stmt.bindDouble(5, _tmpPoint.getLat());
        stmt.bindDouble(6, _tmpPoint.getLon());
        if (_tmpPoint.getArea() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmpPoint.getArea());
        }
        // Position 8 repeats the id for the WHERE clause, so only the row that already has this
        // point_id is updated. A null id binds NULL, which SQL equality never matches, so nothing
        // is updated.
        if (_tmpPoint.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmpPoint.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteSuggestionById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM travelpointsuggestion WHERE point_id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldestSuggestions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Ranks rows by lastUsed, newest first, skips 25 and takes one, so each call deletes at
        // most one row. With 30 rows, only the 26th newest is removed. With 25 or fewer rows, the
        // subquery is empty and nothing is deleted.
        final String _query = "DELETE FROM travelpointsuggestion WHERE point_id IN (SELECT point_id FROM travelpointsuggestion ORDER BY lastUsed DESC LIMIT 1 OFFSET 25)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSuggestions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM travelpointsuggestion";
        return _query;
      }
    };
  }

  @Override
  public Object insertSuggestion(final TravelPointSuggestion travelPointSuggestion,
      final Continuation<? super Long> continuation) {
    // Passing true runs the callable on Room's transaction dispatcher, unless a transaction is
    // already open on this thread; in that case the callable runs directly.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // setTransactionSuccessful is reached only after the insert returns. If the insert throws,
        // the transaction stays unmarked and endTransaction in the finally block rolls it back.
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the SQLite row id of the inserted row. After a REPLACE, this
          // is the id of the new row.
          final Long _result = __insertionAdapterOfTravelPointSuggestion.insertAndReturnId(travelPointSuggestion);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertSuggestions(final List<TravelPointSuggestion> list,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All items are inserted in one transaction, so an exception partway through rolls back
          // the rows already inserted by this call. An empty list inserts nothing.
          __insertionAdapterOfTravelPointSuggestion.insert(list);
          final Unit _result = Unit.INSTANCE;
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateSuggestion(final TravelPointSuggestion travelPointSuggestion,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, and that count is discarded here. Updating
          // a suggestion that has no stored row therefore completes without error.
          __updateAdapterOfTravelPointSuggestion.handle(travelPointSuggestion);
          final Unit _result = Unit.INSTANCE;
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSuggestions(final List<TravelPointSuggestion> list,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the point_id delete once per item inside the same transaction.
          // Items whose id is not stored delete nothing.
          __deletionAdapterOfTravelPointSuggestion.handleMultiple(list);
          final Unit _result = Unit.INSTANCE;
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSuggestionById(final String id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The id is bound before the transaction starts. The release in finally hands the
        // statement back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSuggestionById.acquire();
        int _argIndex = 1;
        // A null id binds NULL, and point_id = NULL is never true in SQL, so a null id deletes
        // nothing.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteSuggestionById.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public void deleteOldestSuggestions() {
    // This method blocks instead of suspending. The check throws if the call comes from a
    // coroutine context tied to a suspending Room transaction that this thread does not hold.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldestSuggestions.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldestSuggestions.release(_stmt);
    }
  }

  @Override
  public Object deleteAllSuggestions(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSuggestions.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllSuggestions.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object findSuggestionsByIdOrName(final String id, final String name,
      final Continuation<? super List<TravelPointSuggestion>> continuation) {
    // A row matches if either column equals its argument. With id S1 and a null name, point_name =
    // NULL is never true, so only rows with point_id S1 come back. With both arguments null, the
    // list is empty.
    final String _sql = "SELECT * from travelpointsuggestion WHERE point_id= ? OR point_name= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The signal lets cancelling the calling coroutine also cancel the running query. Passing
    // false means the read is not forced onto the transaction dispatcher.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TravelPointSuggestion>>() {
      @Override
      public List<TravelPointSuggestion> call() throws Exception {
        // Columns are looked up by name, so the order of the SELECT * columns does not affect
        // reading.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOf_lastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
          final int _cursorIndexOf_point_id = CursorUtil.getColumnIndexOrThrow(_cursor, "point_id");
          final int _cursorIndexOf_point_name = CursorUtil.getColumnIndexOrThrow(_cursor, "point_name");
          final int _cursorIndexOf_point_type = CursorUtil.getColumnIndexOrThrow(_cursor, "point_type");
          final int _cursorIndexOf_point_lat = CursorUtil.getColumnIndexOrThrow(_cursor, "point_lat");
          final int _cursorIndexOf_point_lon = CursorUtil.getColumnIndexOrThrow(_cursor, "point_lon");
          final int _cursorIndexOf_point_area = CursorUtil.getColumnIndexOrThrow(_cursor, "point_area");
          // getCount presizes the list. A cursor with no rows yields an empty list, never null.
          final List<TravelPointSuggestion> _result = new ArrayList<TravelPointSuggestion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TravelPointSuggestion _item;
            // The string columns are read through isNull checks, but lat and lon use getDouble
            // directly, which returns 0.0 for a NULL cell.
            final TravelSuggestionPoint _tmpPoint = new TravelSuggestionPoint(
                _cursor.isNull(_cursorIndexOf_point_id) ? null : _cursor.getString(_cursorIndexOf_point_id),
                _cursor.isNull(_cursorIndexOf_point_name) ? null : _cursor.getString(_cursorIndexOf_point_name),
                __LocationType_stringToEnum(_cursor.getString(_cursorIndexOf_point_type)),
                _cursor.getDouble(_cursorIndexOf_point_lat),
                _cursor.getDouble(_cursorIndexOf_point_lon),
                _cursor.isNull(_cursorIndexOf_point_area) ? null : _cursor.getString(_cursorIndexOf_point_area));
            _item = new TravelPointSuggestion(_tmpPoint, _cursor.getLong(_cursorIndexOf_lastUsed));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<TravelPointSuggestion>> observeSuggestions() {
    // Uses the same ordering as getSuggestions. The Flow re-runs this query whenever Room marks
    // the travelpointsuggestion table as changed, so each write above leads to a newly emitted
    // list.
    final String _sql = "SELECT * FROM travelpointsuggestion ORDER BY lastUsed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"travelpointsuggestion"}, new Callable<List<TravelPointSuggestion>>() {
      @Override
      public List<TravelPointSuggestion> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOf_lastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
          final int _cursorIndexOf_point_id = CursorUtil.getColumnIndexOrThrow(_cursor, "point_id");
          final int _cursorIndexOf_point_name = CursorUtil.getColumnIndexOrThrow(_cursor, "point_name");
          final int _cursorIndexOf_point_type = CursorUtil.getColumnIndexOrThrow(_cursor, "point_type");
          final int _cursorIndexOf_point_lat = CursorUtil.getColumnIndexOrThrow(_cursor, "point_lat");
          final int _cursorIndexOf_point_lon = CursorUtil.getColumnIndexOrThrow(_cursor, "point_lon");
          final int _cursorIndexOf_point_area = CursorUtil.getColumnIndexOrThrow(_cursor, "point_area");
          final List<TravelPointSuggestion> _result = new ArrayList<TravelPointSuggestion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TravelPointSuggestion _item;
            final TravelSuggestionPoint _tmpPoint = new TravelSuggestionPoint(
                _cursor.isNull(_cursorIndexOf_point_id) ? null : _cursor.getString(_cursorIndexOf_point_id),
                _cursor.isNull(_cursorIndexOf_point_name) ? null : _cursor.getString(_cursorIndexOf_point_name),
                __LocationType_stringToEnum(_cursor.getString(_cursorIndexOf_point_type)),
                _cursor.getDouble(_cursorIndexOf_point_lat),
                _cursor.getDouble(_cursorIndexOf_point_lon),
                _cursor.isNull(_cursorIndexOf_point_area) ? null : _cursor.getString(_cursorIndexOf_point_area));
            _item = new TravelPointSuggestion(_tmpPoint, _cursor.getLong(_cursorIndexOf_lastUsed));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, but the statement is kept because the Flow reuses
          // it for every re-query.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when this callable is garbage collected, which ties its
        // lifetime to the Flow that holds the callable.
        _statement.release();
      }
    });
  }

  @Override
  public Object getSuggestions(final Continuation<? super List<TravelPointSuggestion>> continuation) {
    // Reads every row once, newest lastUsed first. An empty table returns an empty list.
    final String _sql = "SELECT * FROM travelpointsuggestion ORDER BY lastUsed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TravelPointSuggestion>>() {
      @Override
      public List<TravelPointSuggestion> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOf_lastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
          final int _cursorIndexOf_point_id = CursorUtil.getColumnIndexOrThrow(_cursor, "point_id");
          final int _cursorIndexOf_point_name = CursorUtil.getColumnIndexOrThrow(_cursor, "point_name");
          final int _cursorIndexOf_point_type = CursorUtil.getColumnIndexOrThrow(_cursor, "point_type");
          final int _cursorIndexOf_point_lat = CursorUtil.getColumnIndexOrThrow(_cursor, "point_lat");
          final int _cursorIndexOf_point_lon = CursorUtil.getColumnIndexOrThrow(_cursor, "point_lon");
          final int _cursorIndexOf_point_area = CursorUtil.getColumnIndexOrThrow(_cursor, "point_area");
          final List<TravelPointSuggestion> _result = new ArrayList<TravelPointSuggestion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TravelPointSuggestion _item;
            final TravelSuggestionPoint _tmpPoint = new TravelSuggestionPoint(
                _cursor.isNull(_cursorIndexOf_point_id) ? null : _cursor.getString(_cursorIndexOf_point_id),
                _cursor.isNull(_cursorIndexOf_point_name) ? null : _cursor.getString(_cursorIndexOf_point_name),
                __LocationType_stringToEnum(_cursor.getString(_cursorIndexOf_point_type)),
                _cursor.getDouble(_cursorIndexOf_point_lat),
                _cursor.getDouble(_cursorIndexOf_point_lon),
                _cursor.isNull(_cursorIndexOf_point_area) ? null : _cursor.getString(_cursorIndexOf_point_area));
            _item = new TravelPointSuggestion(_tmpPoint, _cursor.getLong(_cursorIndexOf_lastUsed));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  private String __LocationType_enumToString(final LocationType _value) {
    // Each LocationType constant maps to its own name. A LocationType constant with no case here
    // makes an insert or update of such a point throw IllegalArgumentException.
    switch (_value) {
      case POI: return "POI";
      case ADDRESS: return "ADDRESS";
      case STOP_AREA: return "STOP_AREA";
      case LOCATION: return "LOCATION";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  private LocationType __LocationType_stringToEnum(final String _value) {
    // Reverses the mapping above. Any stored text other than the four names, including a different
    // letter case such as poi, throws IllegalArgumentException and fails the whole read.
    switch (_value) {
      case "POI": return LocationType.POI;
      case "ADDRESS": return LocationType.ADDRESS;
      case "STOP_AREA": return LocationType.STOP_AREA;
      case "LOCATION": return LocationType.LOCATION;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Returns an empty list because no converter classes are needed; location types go through the
  // two private methods above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
