/*
 * Keeps a history of journeys between two points in one SQLite table through Room, flattening each
 * journey's start and end point into columns prefixed from_ and to_, next to a favourite flag and
 * a lastUsed number. The constructor builds one insertion adapter, one deletion adapter, one
 * update adapter and four shared delete statements, all bound to the same database and reused by
 * later calls. Each write method runs as a suspending Room call inside an explicit transaction, so
 * it either commits fully or rolls back. The read methods apply the same column-to-object mapping
 * to different SELECTs: one returns a Flow that re-queries when the table changes, and the others
 * return once. Location types pass through the two private enum converters on the way in and on
 * the way out.
 */
package se.tormevik.washington.data.model.previousjourney;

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
 * Implements PreviousJourneyDao over one RoomDatabase. Every field is final and set in the
 * constructor, so the only changing state is the table itself.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PreviousJourneyDaoImpl implements PreviousJourneyDao {
  // The database that every adapter, shared statement and query runs against; each write wraps its
  // work in beginTransaction and endTransaction on it.
  private final RoomDatabase __db;

  // Writes all sixteen columns with INSERT OR REPLACE, so an insert that conflicts with an
  // existing row replaces that row instead of failing.
  private final EntityInsertionAdapter<PreviousJourney> __insertionAdapterOfPreviousJourney;

  // Finds the row to delete by the pair from_name and to_name taken from the passed journey; no
  // other field of the journey is looked at.
  private final EntityDeletionOrUpdateAdapter<PreviousJourney> __deletionAdapterOfPreviousJourney;

  // Rewrites all sixteen columns of the row whose from_name and to_name equal the passed journey's
  // current names.
  private final EntityDeletionOrUpdateAdapter<PreviousJourney> __updateAdapterOfPreviousJourney;

  // Removes every journey whose start id or end id equals the one bound id. It is acquired and
  // released per call so the compiled statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Empties the table with no condition.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Removes the rows whose isFavourite column is 0 and keeps the favourites.
  private final SharedSQLiteStatement __preparedStmtOfClearAllNonFavourites;

  // Removes the rows whose isFavourite column is 1 and keeps the rest of the history.
  private final SharedSQLiteStatement __preparedStmtOfClearAllFavourites;

  // Only creates the adapters and shared statements; none of them runs SQL here. Each one supplies
  // query text and binding code that the methods below use later.
  public PreviousJourneyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreviousJourney = new EntityInsertionAdapter<PreviousJourney>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind indexes used below: 1 is isFavourite, 2 is lastUsed, 3 to
        // 9 hold the from point and 10 to 16 hold the to point. Adding a column means changing
        // this list, the placeholder count and every index after the new column.
        return "INSERT OR REPLACE INTO `PreviousJourney` (`isFavourite`,`lastUsed`,`from_id`,`from_name`,`from_type`,`from_lat`,`from_lon`,`from_area`,`from_isMyLocation`,`to_id`,`to_name`,`to_type`,`to_lat`,`to_lon`,`to_area`,`to_isMyLocation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreviousJourney value) {
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0. The isFavourite=0 and
        // isFavourite=1 statements and queries below test for exactly these values.
        _tmp = value.isFavourite() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // lastUsed is stored as a plain integer and is the sort key of every list query in this
        // class.
        stmt.bindLong(2, value.getLastUsed());
        final PreviousJourneyPoint _tmpFrom = value.getFrom();
        // When the journey has a start point, each of its fields is bound. When it has none, the
        // else branch nulls all seven from_ columns, including the coordinates and the my-location
        // flag.
        if (_tmpFrom != null) {
          if (_tmpFrom.getId() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpFrom.getId());
          }
          if (_tmpFrom.getName() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpFrom.getName());
          }
          if (_tmpFrom.getType() == null) {
            stmt.bindNull(5);
          } else {
            // The enum goes through the private converter, so the column holds the constant's
            // name: STOP_AREA is written as the text "STOP_AREA".
            stmt.bindString(5, PreviousJourneyDaoImpl.this.__LocationType_enumToString(_tmpFrom.getType()));
          }
          // Coordinates are bound with no null check here; they become NULL only through the
          // missing-point branch below.
          stmt.bindDouble(6, _tmpFrom.getLat());
          stmt.bindDouble(7, _tmpFrom.getLon());
          if (_tmpFrom.getArea() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpFrom.getArea());
          }
          final int _tmp_1;
          // The my-location flag follows the same 1 or 0 encoding as isFavourite.
          _tmp_1 = _tmpFrom.isMyLocation() ? 1 : 0;
          stmt.bindLong(9, _tmp_1);
        } else {
          // Indexes 3 to 9 are all set even without a point, so no placeholder keeps a value from
          // an earlier use of the same statement.
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
        }
        // Same layout for the end point, shifted by seven: index 10 is to_id, 13 and 14 are the
        // coordinates and 16 is to_isMyLocation.
        final PreviousJourneyPoint _tmpTo = value.getTo();
        if (_tmpTo != null) {
          if (_tmpTo.getId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpTo.getId());
          }
          if (_tmpTo.getName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpTo.getName());
          }
          if (_tmpTo.getType() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, PreviousJourneyDaoImpl.this.__LocationType_enumToString(_tmpTo.getType()));
          }
          stmt.bindDouble(13, _tmpTo.getLat());
          stmt.bindDouble(14, _tmpTo.getLon());
          if (_tmpTo.getArea() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpTo.getArea());
          }
          final int _tmp_2;
          _tmp_2 = _tmpTo.isMyLocation() ? 1 : 0;
          stmt.bindLong(16, _tmp_2);
        } else {
          // A missing end point nulls indexes 10 to 16, mirroring the start point.
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }
    };
    this.__deletionAdapterOfPreviousJourney = new EntityDeletionOrUpdateAdapter<PreviousJourney>(__db) {
      @Override
      public String createQuery() {
        // Only the two names appear in the WHERE clause. For delete and update, two journeys with
        // equal start and end names therefore count as the same row.
        return "DELETE FROM `PreviousJourney` WHERE `from_name` = ? AND `to_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreviousJourney value) {
        final PreviousJourneyPoint _tmpFrom = value.getFrom();
        if (_tmpFrom != null) {
          if (_tmpFrom.getName() == null) {
            stmt.bindNull(1);
          } else {
            stmt.bindString(1, _tmpFrom.getName());
          }
        } else {
          stmt.bindNull(1);
        }
        // The end name is read the same way as the start name, with a null point treated like a
        // null name.
        final PreviousJourneyPoint _tmpTo = value.getTo();
        if (_tmpTo != null) {
          if (_tmpTo.getName() == null) {
            stmt.bindNull(2);
          } else {
            stmt.bindString(2, _tmpTo.getName());
          }
        } else {
          stmt.bindNull(2);
        }
      }
    };
    this.__updateAdapterOfPreviousJourney = new EntityDeletionOrUpdateAdapter<PreviousJourney>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation abort the statement and throw, instead of
        // replacing or skipping. The WHERE clause uses the journey's current names, so an update
        // cannot rename a journey: a value with changed names targets another row or none, and the
        // old row stays as it was.
        return "UPDATE OR ABORT `PreviousJourney` SET `isFavourite` = ?,`lastUsed` = ?,`from_id` = ?,`from_name` = ?,`from_type` = ?,`from_lat` = ?,`from_lon` = ?,`from_area` = ?,`from_isMyLocation` = ?,`to_id` = ?,`to_name` = ?,`to_type` = ?,`to_lat` = ?,`to_lon` = ?,`to_area` = ?,`to_isMyLocation` = ? WHERE `from_name` = ? AND `to_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreviousJourney value) {
        final int _tmp;
        _tmp = value.isFavourite() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // The new lastUsed replaces the stored one, which moves the row within the lastUsed DESC
        // ordering of the list queries.
        stmt.bindLong(2, value.getLastUsed());
        final PreviousJourneyPoint _tmpFrom = value.getFrom();
        if (_tmpFrom != null) {
          if (_tmpFrom.getId() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpFrom.getId());
          }
          if (_tmpFrom.getName() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpFrom.getName());
          }
          if (_tmpFrom.getType() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, PreviousJourneyDaoImpl.this.__LocationType_enumToString(_tmpFrom.getType()));
          }
          stmt.bindDouble(6, _tmpFrom.getLat());
          stmt.bindDouble(7, _tmpFrom.getLon());
          if (_tmpFrom.getArea() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpFrom.getArea());
          }
          final int _tmp_1;
          _tmp_1 = _tmpFrom.isMyLocation() ? 1 : 0;
          stmt.bindLong(9, _tmp_1);
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
        }
        final PreviousJourneyPoint _tmpTo = value.getTo();
        if (_tmpTo != null) {
          if (_tmpTo.getId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpTo.getId());
          }
          if (_tmpTo.getName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpTo.getName());
          }
          if (_tmpTo.getType() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, PreviousJourneyDaoImpl.this.__LocationType_enumToString(_tmpTo.getType()));
          }
          stmt.bindDouble(13, _tmpTo.getLat());
          stmt.bindDouble(14, _tmpTo.getLon());
          if (_tmpTo.getArea() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpTo.getArea());
          }
          final int _tmp_2;
          _tmp_2 = _tmpTo.isMyLocation() ? 1 : 0;
          stmt.bindLong(16, _tmp_2);
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // The points are read a second time for the WHERE parameters. With a null point or a null
        // name the clause matches no row, and the update changes nothing.
        final PreviousJourneyPoint _tmpFrom_1 = value.getFrom();
        if (_tmpFrom_1 != null) {
          if (_tmpFrom_1.getName() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpFrom_1.getName());
          }
        } else {
          stmt.bindNull(17);
        }
        final PreviousJourneyPoint _tmpTo_1 = value.getTo();
        if (_tmpTo_1 != null) {
          if (_tmpTo_1.getName() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpTo_1.getName());
          }
        } else {
          stmt.bindNull(18);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // deleteByStopId binds the same id to both placeholders, so a journey is removed when the
        // stop is its start or its end.
        final String _query = "DELETE FROM previousjourney WHERE from_id = ? OR to_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM previousjourney";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllNonFavourites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM previousjourney WHERE isFavourite=0";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllFavourites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM previousjourney WHERE isFavourite=1";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction. The true argument marks the call as transactional,
  // so Room runs it on its transaction executor.
  @Override
  public Object insertAll(final List<PreviousJourney> previousJourney,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element goes through INSERT OR REPLACE in list order, so if two elements have the
          // same key, the later one is the row that remains.
          __insertionAdapterOfPreviousJourney.insert(previousJourney);
          // Must come after the insert and before endTransaction. If an insert throws, this line
          // is skipped and endTransaction rolls back every row of the list.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the SQLite row id of the inserted row. Because the statement is INSERT OR REPLACE, a
  // conflicting row is removed first, and the returned id belongs to the new row.
  @Override
  public Object insert(final PreviousJourney previousJourney,
      final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The id is captured inside the transaction and returned only after
          // setTransactionSuccessful, so a failed insert throws instead of returning an id.
          long _result = __insertionAdapterOfPreviousJourney.insertAndReturnId(previousJourney);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Applies the update adapter to one journey in a transaction. handle returns the number of
  // changed rows, but it is dropped here, so callers cannot tell whether any row matched.
  @Override
  public Object updateJourney(final PreviousJourney previousJourney,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfPreviousJourney.handle(previousJourney);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes each journey in the list by its name pair in a single transaction, so either all
  // matching rows go or none do. An empty list executes no delete and just commits.
  @Override
  public Object delete(final List<PreviousJourney> journeys, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPreviousJourney.handleMultiple(journeys);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Clears the table in a transaction. The shared statement is acquired before the transaction and
  // released in the finally block after endTransaction, so it goes back to Room whether the delete
  // commits or throws.
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of removed rows; the count is ignored and the
          // method completes with Unit.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, continuation);
  }

  // Removes every row stored with isFavourite 0, using the same order as deleteAll: acquire,
  // transaction, release.
  @Override
  public Object deleteNonFavourites(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllNonFavourites.acquire();
        __db.beginTransaction();
        try {
          // On a table with only favourites this matches no row and still commits normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAllNonFavourites.release(_stmt);
        }
      }
    }, continuation);
  }

  // Removes every row stored with isFavourite 1 and leaves the non-favourite history in place.
  @Override
  public Object deleteFavourites(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllFavourites.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAllFavourites.release(_stmt);
        }
      }
    }, continuation);
  }

  // Binds the id before opening the transaction, so the statement is fully prepared when the
  // transaction starts. A null id binds NULL to both placeholders, and since from_id = NULL is
  // never true, nothing is deleted.
  @Override
  public Object deleteByStopId(final String id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        // The second placeholder gets the same id for the to_id side of the OR.
        _argIndex = 2;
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
          // The release comes after endTransaction, so the statement is returned to Room even when
          // the delete throws.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns every row, favourites first; within each group the most recent lastUsed comes first.
  // For rows given as (favourite, lastUsed) (0,300), (1,100), (1,200), the list is (1,200),
  // (1,100), (0,300). The result is a Flow that emits a fresh list after changes to the table.
  @Override
  public Flow<List<PreviousJourney>> getFavouriteJourneys() {
    final String _sql = "SELECT * FROM previousjourney ORDER BY isFavourite DESC, lastUsed DESC";
    // The query has no placeholders, so 0 is the argument count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query runs outside a transaction. The table name array is what Room watches,
    // so any insert, update or delete on previousjourney through this database makes the Flow run
    // the query again.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"previousjourney"}, new Callable<List<PreviousJourney>>() {
      @Override
      public List<PreviousJourney> call() throws Exception {
        // Every emission runs this same statement again. For that reason it is not released after
        // the cursor closes, only in finalize below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, so the mapping does not depend on
          // the column order of SELECT *; a missing column throws.
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
          final int _cursorIndexOfIdProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_id");
          final int _cursorIndexOfNameProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfTypeProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_type");
          final int _cursorIndexOfLatProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_lat");
          final int _cursorIndexOfLonProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_lon");
          final int _cursorIndexOfAreaProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_area");
          final int _cursorIndexOfIsMyLocationProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_isMyLocation");
          final int _cursorIndexOfIdProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_id");
          final int _cursorIndexOfNameProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_name");
          final int _cursorIndexOfTypeProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_type");
          final int _cursorIndexOfLatProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_lat");
          final int _cursorIndexOfLonProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_lon");
          final int _cursorIndexOfAreaProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_area");
          final int _cursorIndexOfIsMyLocationProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_isMyLocation");
          // The list is sized to the row count. An empty table gives an empty list, never null.
          final List<PreviousJourney> _result = new ArrayList<PreviousJourney>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PreviousJourney _item;
            final boolean _tmpIsFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            // Any nonzero integer reads as true, which is the inverse of the 1 or 0 encoding used
            // when writing.
            _tmpIsFavourite = _tmp != 0;
            final long _tmpLastUsed;
            _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
            final PreviousJourneyPoint _tmpFrom;
            final String _tmpIdProperty;
            if (_cursor.isNull(_cursorIndexOfIdProperty)) {
              _tmpIdProperty = null;
            } else {
              _tmpIdProperty = _cursor.getString(_cursorIndexOfIdProperty);
            }
            final String _tmpNameProperty;
            if (_cursor.isNull(_cursorIndexOfNameProperty)) {
              _tmpNameProperty = null;
            } else {
              _tmpNameProperty = _cursor.getString(_cursorIndexOfNameProperty);
            }
            final LocationType _tmpTypeProperty;
            // The type text goes through the private converter. A null string gives a null type
            // through its null branch, and an unknown name throws IllegalArgumentException, which
            // fails the whole query.
            _tmpTypeProperty = PreviousJourneyDaoImpl.this.__LocationType_stringToEnum(_cursor.getString(_cursorIndexOfTypeProperty));
            final double _tmpLatProperty;
            // Coordinates are read with no null check, unlike the nullable string columns around
            // them.
            _tmpLatProperty = _cursor.getDouble(_cursorIndexOfLatProperty);
            final double _tmpLonProperty;
            _tmpLonProperty = _cursor.getDouble(_cursorIndexOfLonProperty);
            final String _tmpAreaProperty;
            if (_cursor.isNull(_cursorIndexOfAreaProperty)) {
              _tmpAreaProperty = null;
            } else {
              _tmpAreaProperty = _cursor.getString(_cursorIndexOfAreaProperty);
            }
            final boolean _tmpIsMyLocationProperty;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyLocationProperty);
            _tmpIsMyLocationProperty = _tmp_1 != 0;
            // A start point is always constructed, whatever the from_ columns hold. A journey
            // written with a null start therefore comes back with a non-null point built from the
            // values read for those columns.
            _tmpFrom = new PreviousJourneyPoint(_tmpIdProperty,_tmpNameProperty,_tmpTypeProperty,_tmpLatProperty,_tmpLonProperty,_tmpAreaProperty,_tmpIsMyLocationProperty);
            final PreviousJourneyPoint _tmpTo;
            final String _tmpIdProperty_1;
            if (_cursor.isNull(_cursorIndexOfIdProperty_1)) {
              _tmpIdProperty_1 = null;
            } else {
              _tmpIdProperty_1 = _cursor.getString(_cursorIndexOfIdProperty_1);
            }
            final String _tmpNameProperty_1;
            if (_cursor.isNull(_cursorIndexOfNameProperty_1)) {
              _tmpNameProperty_1 = null;
            } else {
              _tmpNameProperty_1 = _cursor.getString(_cursorIndexOfNameProperty_1);
            }
            final LocationType _tmpTypeProperty_1;
            _tmpTypeProperty_1 = PreviousJourneyDaoImpl.this.__LocationType_stringToEnum(_cursor.getString(_cursorIndexOfTypeProperty_1));
            final double _tmpLatProperty_1;
            _tmpLatProperty_1 = _cursor.getDouble(_cursorIndexOfLatProperty_1);
            final double _tmpLonProperty_1;
            _tmpLonProperty_1 = _cursor.getDouble(_cursorIndexOfLonProperty_1);
            final String _tmpAreaProperty_1;
            if (_cursor.isNull(_cursorIndexOfAreaProperty_1)) {
              _tmpAreaProperty_1 = null;
            } else {
              _tmpAreaProperty_1 = _cursor.getString(_cursorIndexOfAreaProperty_1);
            }
            final boolean _tmpIsMyLocationProperty_1;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMyLocationProperty_1);
            _tmpIsMyLocationProperty_1 = _tmp_2 != 0;
            // The end point is built from the to_ columns with the same steps as the start point.
            _tmpTo = new PreviousJourneyPoint(_tmpIdProperty_1,_tmpNameProperty_1,_tmpTypeProperty_1,_tmpLatProperty_1,_tmpLonProperty_1,_tmpAreaProperty_1,_tmpIsMyLocationProperty_1);
            // The constructor order is start, end, favourite flag, lastUsed, which is not the
            // column order of the table.
            _item = new PreviousJourney(_tmpFrom,_tmpTo,_tmpIsFavourite,_tmpLastUsed);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes even when mapping throws, for example on an unknown type name.
          _cursor.close();
        }
      }

      // Releases the query only when this callable is garbage collected, because the Flow may run
      // it many times while it is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A single read of the rows with isFavourite 1, newest lastUsed first. The cancellation signal
  // lets a cancelled coroutine stop the running query.
  @Override
  public Object getFavourites(final Continuation<? super List<PreviousJourney>> continuation) {
    final String _sql = "SELECT * FROM previousjourney WHERE isFavourite=1 ORDER BY lastUsed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means a plain read with no transaction around it.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PreviousJourney>>() {
      @Override
      public List<PreviousJourney> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
          final int _cursorIndexOfIdProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_id");
          final int _cursorIndexOfNameProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfTypeProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_type");
          final int _cursorIndexOfLatProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_lat");
          final int _cursorIndexOfLonProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_lon");
          final int _cursorIndexOfAreaProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_area");
          final int _cursorIndexOfIsMyLocationProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_isMyLocation");
          final int _cursorIndexOfIdProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_id");
          final int _cursorIndexOfNameProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_name");
          final int _cursorIndexOfTypeProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_type");
          final int _cursorIndexOfLatProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_lat");
          final int _cursorIndexOfLonProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_lon");
          final int _cursorIndexOfAreaProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_area");
          final int _cursorIndexOfIsMyLocationProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_isMyLocation");
          // The mapping from here on matches getFavouriteJourneys column for column, so a schema
          // change must be made in every reader.
          final List<PreviousJourney> _result = new ArrayList<PreviousJourney>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PreviousJourney _item;
            final boolean _tmpIsFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp != 0;
            final long _tmpLastUsed;
            _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
            final PreviousJourneyPoint _tmpFrom;
            final String _tmpIdProperty;
            if (_cursor.isNull(_cursorIndexOfIdProperty)) {
              _tmpIdProperty = null;
            } else {
              _tmpIdProperty = _cursor.getString(_cursorIndexOfIdProperty);
            }
            final String _tmpNameProperty;
            if (_cursor.isNull(_cursorIndexOfNameProperty)) {
              _tmpNameProperty = null;
            } else {
              _tmpNameProperty = _cursor.getString(_cursorIndexOfNameProperty);
            }
            final LocationType _tmpTypeProperty;
            _tmpTypeProperty = PreviousJourneyDaoImpl.this.__LocationType_stringToEnum(_cursor.getString(_cursorIndexOfTypeProperty));
            final double _tmpLatProperty;
            _tmpLatProperty = _cursor.getDouble(_cursorIndexOfLatProperty);
            final double _tmpLonProperty;
            _tmpLonProperty = _cursor.getDouble(_cursorIndexOfLonProperty);
            final String _tmpAreaProperty;
            if (_cursor.isNull(_cursorIndexOfAreaProperty)) {
              _tmpAreaProperty = null;
            } else {
              _tmpAreaProperty = _cursor.getString(_cursorIndexOfAreaProperty);
            }
            final boolean _tmpIsMyLocationProperty;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyLocationProperty);
            _tmpIsMyLocationProperty = _tmp_1 != 0;
            _tmpFrom = new PreviousJourneyPoint(_tmpIdProperty,_tmpNameProperty,_tmpTypeProperty,_tmpLatProperty,_tmpLonProperty,_tmpAreaProperty,_tmpIsMyLocationProperty);
            final PreviousJourneyPoint _tmpTo;
            final String _tmpIdProperty_1;
            if (_cursor.isNull(_cursorIndexOfIdProperty_1)) {
              _tmpIdProperty_1 = null;
            } else {
              _tmpIdProperty_1 = _cursor.getString(_cursorIndexOfIdProperty_1);
            }
            final String _tmpNameProperty_1;
            if (_cursor.isNull(_cursorIndexOfNameProperty_1)) {
              _tmpNameProperty_1 = null;
            } else {
              _tmpNameProperty_1 = _cursor.getString(_cursorIndexOfNameProperty_1);
            }
            final LocationType _tmpTypeProperty_1;
            _tmpTypeProperty_1 = PreviousJourneyDaoImpl.this.__LocationType_stringToEnum(_cursor.getString(_cursorIndexOfTypeProperty_1));
            final double _tmpLatProperty_1;
            _tmpLatProperty_1 = _cursor.getDouble(_cursorIndexOfLatProperty_1);
            final double _tmpLonProperty_1;
            _tmpLonProperty_1 = _cursor.getDouble(_cursorIndexOfLonProperty_1);
            final String _tmpAreaProperty_1;
            if (_cursor.isNull(_cursorIndexOfAreaProperty_1)) {
              _tmpAreaProperty_1 = null;
            } else {
              _tmpAreaProperty_1 = _cursor.getString(_cursorIndexOfAreaProperty_1);
            }
            final boolean _tmpIsMyLocationProperty_1;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMyLocationProperty_1);
            _tmpIsMyLocationProperty_1 = _tmp_2 != 0;
            _tmpTo = new PreviousJourneyPoint(_tmpIdProperty_1,_tmpNameProperty_1,_tmpTypeProperty_1,_tmpLatProperty_1,_tmpLonProperty_1,_tmpAreaProperty_1,_tmpIsMyLocationProperty_1);
            _item = new PreviousJourney(_tmpFrom,_tmpTo,_tmpIsFavourite,_tmpLastUsed);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the Flow query, this statement is used only once, so it is released right after
          // the cursor closes.
          _statement.release();
        }
      }
    }, continuation);
  }

  // A single read of the rows with isFavourite 0, newest lastUsed first, using the same mapping
  // and release order as getFavourites.
  @Override
  public Object getNonFavouriteJourneys(final Continuation<? super List<PreviousJourney>> continuation) {
    final String _sql = "SELECT * FROM previousjourney WHERE isFavourite=0 ORDER BY lastUsed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PreviousJourney>>() {
      @Override
      public List<PreviousJourney> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
          final int _cursorIndexOfIdProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_id");
          final int _cursorIndexOfNameProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfTypeProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_type");
          final int _cursorIndexOfLatProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_lat");
          final int _cursorIndexOfLonProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_lon");
          final int _cursorIndexOfAreaProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_area");
          final int _cursorIndexOfIsMyLocationProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_isMyLocation");
          final int _cursorIndexOfIdProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_id");
          final int _cursorIndexOfNameProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_name");
          final int _cursorIndexOfTypeProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_type");
          final int _cursorIndexOfLatProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_lat");
          final int _cursorIndexOfLonProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_lon");
          final int _cursorIndexOfAreaProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_area");
          final int _cursorIndexOfIsMyLocationProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_isMyLocation");
          final List<PreviousJourney> _result = new ArrayList<PreviousJourney>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PreviousJourney _item;
            final boolean _tmpIsFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp != 0;
            final long _tmpLastUsed;
            _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
            final PreviousJourneyPoint _tmpFrom;
            final String _tmpIdProperty;
            if (_cursor.isNull(_cursorIndexOfIdProperty)) {
              _tmpIdProperty = null;
            } else {
              _tmpIdProperty = _cursor.getString(_cursorIndexOfIdProperty);
            }
            final String _tmpNameProperty;
            if (_cursor.isNull(_cursorIndexOfNameProperty)) {
              _tmpNameProperty = null;
            } else {
              _tmpNameProperty = _cursor.getString(_cursorIndexOfNameProperty);
            }
            final LocationType _tmpTypeProperty;
            _tmpTypeProperty = PreviousJourneyDaoImpl.this.__LocationType_stringToEnum(_cursor.getString(_cursorIndexOfTypeProperty));
            final double _tmpLatProperty;
            _tmpLatProperty = _cursor.getDouble(_cursorIndexOfLatProperty);
            final double _tmpLonProperty;
            _tmpLonProperty = _cursor.getDouble(_cursorIndexOfLonProperty);
            final String _tmpAreaProperty;
            if (_cursor.isNull(_cursorIndexOfAreaProperty)) {
              _tmpAreaProperty = null;
            } else {
              _tmpAreaProperty = _cursor.getString(_cursorIndexOfAreaProperty);
            }
            final boolean _tmpIsMyLocationProperty;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyLocationProperty);
            _tmpIsMyLocationProperty = _tmp_1 != 0;
            _tmpFrom = new PreviousJourneyPoint(_tmpIdProperty,_tmpNameProperty,_tmpTypeProperty,_tmpLatProperty,_tmpLonProperty,_tmpAreaProperty,_tmpIsMyLocationProperty);
            final PreviousJourneyPoint _tmpTo;
            final String _tmpIdProperty_1;
            if (_cursor.isNull(_cursorIndexOfIdProperty_1)) {
              _tmpIdProperty_1 = null;
            } else {
              _tmpIdProperty_1 = _cursor.getString(_cursorIndexOfIdProperty_1);
            }
            final String _tmpNameProperty_1;
            if (_cursor.isNull(_cursorIndexOfNameProperty_1)) {
              _tmpNameProperty_1 = null;
            } else {
              _tmpNameProperty_1 = _cursor.getString(_cursorIndexOfNameProperty_1);
            }
            final LocationType _tmpTypeProperty_1;
            _tmpTypeProperty_1 = PreviousJourneyDaoImpl.this.__LocationType_stringToEnum(_cursor.getString(_cursorIndexOfTypeProperty_1));
            final double _tmpLatProperty_1;
            _tmpLatProperty_1 = _cursor.getDouble(_cursorIndexOfLatProperty_1);
            final double _tmpLonProperty_1;
            _tmpLonProperty_1 = _cursor.getDouble(_cursorIndexOfLonProperty_1);
            final String _tmpAreaProperty_1;
            if (_cursor.isNull(_cursorIndexOfAreaProperty_1)) {
              _tmpAreaProperty_1 = null;
            } else {
              _tmpAreaProperty_1 = _cursor.getString(_cursorIndexOfAreaProperty_1);
            }
            final boolean _tmpIsMyLocationProperty_1;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMyLocationProperty_1);
            _tmpIsMyLocationProperty_1 = _tmp_2 != 0;
            _tmpTo = new PreviousJourneyPoint(_tmpIdProperty_1,_tmpNameProperty_1,_tmpTypeProperty_1,_tmpLatProperty_1,_tmpLonProperty_1,_tmpAreaProperty_1,_tmpIsMyLocationProperty_1);
            _item = new PreviousJourney(_tmpFrom,_tmpTo,_tmpIsFavourite,_tmpLastUsed);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released in the same finally block as the cursor, so an exception during mapping still
          // returns the statement.
          _statement.release();
        }
      }
    }, continuation);
  }

  // All rows sorted only by lastUsed descending, so favourites and non-favourites are mixed. Rows
  // with lastUsed 100, 300 and 200 come back in the order 300, 200, 100.
  @Override
  public Object getRecentJourneys(final Continuation<? super List<PreviousJourney>> continuation) {
    final String _sql = "SELECT * FROM previousjourney ORDER BY lastUsed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is created per call, so cancelling one read does not affect another.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PreviousJourney>>() {
      @Override
      public List<PreviousJourney> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
          final int _cursorIndexOfIdProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_id");
          final int _cursorIndexOfNameProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfTypeProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_type");
          final int _cursorIndexOfLatProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_lat");
          final int _cursorIndexOfLonProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_lon");
          final int _cursorIndexOfAreaProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_area");
          final int _cursorIndexOfIsMyLocationProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_isMyLocation");
          final int _cursorIndexOfIdProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_id");
          final int _cursorIndexOfNameProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_name");
          final int _cursorIndexOfTypeProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_type");
          final int _cursorIndexOfLatProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_lat");
          final int _cursorIndexOfLonProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_lon");
          final int _cursorIndexOfAreaProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_area");
          final int _cursorIndexOfIsMyLocationProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_isMyLocation");
          final List<PreviousJourney> _result = new ArrayList<PreviousJourney>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PreviousJourney _item;
            final boolean _tmpIsFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp != 0;
            final long _tmpLastUsed;
            _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
            final PreviousJourneyPoint _tmpFrom;
            final String _tmpIdProperty;
            if (_cursor.isNull(_cursorIndexOfIdProperty)) {
              _tmpIdProperty = null;
            } else {
              _tmpIdProperty = _cursor.getString(_cursorIndexOfIdProperty);
            }
            final String _tmpNameProperty;
            if (_cursor.isNull(_cursorIndexOfNameProperty)) {
              _tmpNameProperty = null;
            } else {
              _tmpNameProperty = _cursor.getString(_cursorIndexOfNameProperty);
            }
            final LocationType _tmpTypeProperty;
            _tmpTypeProperty = PreviousJourneyDaoImpl.this.__LocationType_stringToEnum(_cursor.getString(_cursorIndexOfTypeProperty));
            final double _tmpLatProperty;
            _tmpLatProperty = _cursor.getDouble(_cursorIndexOfLatProperty);
            final double _tmpLonProperty;
            _tmpLonProperty = _cursor.getDouble(_cursorIndexOfLonProperty);
            final String _tmpAreaProperty;
            if (_cursor.isNull(_cursorIndexOfAreaProperty)) {
              _tmpAreaProperty = null;
            } else {
              _tmpAreaProperty = _cursor.getString(_cursorIndexOfAreaProperty);
            }
            final boolean _tmpIsMyLocationProperty;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyLocationProperty);
            _tmpIsMyLocationProperty = _tmp_1 != 0;
            _tmpFrom = new PreviousJourneyPoint(_tmpIdProperty,_tmpNameProperty,_tmpTypeProperty,_tmpLatProperty,_tmpLonProperty,_tmpAreaProperty,_tmpIsMyLocationProperty);
            final PreviousJourneyPoint _tmpTo;
            final String _tmpIdProperty_1;
            if (_cursor.isNull(_cursorIndexOfIdProperty_1)) {
              _tmpIdProperty_1 = null;
            } else {
              _tmpIdProperty_1 = _cursor.getString(_cursorIndexOfIdProperty_1);
            }
            final String _tmpNameProperty_1;
            if (_cursor.isNull(_cursorIndexOfNameProperty_1)) {
              _tmpNameProperty_1 = null;
            } else {
              _tmpNameProperty_1 = _cursor.getString(_cursorIndexOfNameProperty_1);
            }
            final LocationType _tmpTypeProperty_1;
            _tmpTypeProperty_1 = PreviousJourneyDaoImpl.this.__LocationType_stringToEnum(_cursor.getString(_cursorIndexOfTypeProperty_1));
            final double _tmpLatProperty_1;
            _tmpLatProperty_1 = _cursor.getDouble(_cursorIndexOfLatProperty_1);
            final double _tmpLonProperty_1;
            _tmpLonProperty_1 = _cursor.getDouble(_cursorIndexOfLonProperty_1);
            final String _tmpAreaProperty_1;
            if (_cursor.isNull(_cursorIndexOfAreaProperty_1)) {
              _tmpAreaProperty_1 = null;
            } else {
              _tmpAreaProperty_1 = _cursor.getString(_cursorIndexOfAreaProperty_1);
            }
            final boolean _tmpIsMyLocationProperty_1;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMyLocationProperty_1);
            _tmpIsMyLocationProperty_1 = _tmp_2 != 0;
            _tmpTo = new PreviousJourneyPoint(_tmpIdProperty_1,_tmpNameProperty_1,_tmpTypeProperty_1,_tmpLatProperty_1,_tmpLonProperty_1,_tmpAreaProperty_1,_tmpIsMyLocationProperty_1);
            _item = new PreviousJourney(_tmpFrom,_tmpTo,_tmpIsFavourite,_tmpLastUsed);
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

  // Looks up one journey by exact start name and end name, the same pair that the delete and
  // update adapters match on.
  @Override
  public Object getJourneyByStopNames(final String from, final String to,
      final Continuation<? super PreviousJourney> continuation) {
    final String _sql = "SELECT * from previousjourney WHERE from_name= ? AND to_name = ?";
    // 2 is the number of placeholders. Both are bound here, before the callable runs, so the
    // values are fixed when the method is called.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null name binds NULL. Because from_name = NULL is never true, the result is then null.
    if (from == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, from);
    }
    _argIndex = 2;
    if (to == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, to);
    }
    // The cancellation signal lets the lookup stop if the calling coroutine is cancelled before
    // the query finishes.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PreviousJourney>() {
      @Override
      public PreviousJourney call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
          final int _cursorIndexOfIdProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_id");
          final int _cursorIndexOfNameProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfTypeProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_type");
          final int _cursorIndexOfLatProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_lat");
          final int _cursorIndexOfLonProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_lon");
          final int _cursorIndexOfAreaProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_area");
          final int _cursorIndexOfIsMyLocationProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "from_isMyLocation");
          final int _cursorIndexOfIdProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_id");
          final int _cursorIndexOfNameProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_name");
          final int _cursorIndexOfTypeProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_type");
          final int _cursorIndexOfLatProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_lat");
          final int _cursorIndexOfLonProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_lon");
          final int _cursorIndexOfAreaProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_area");
          final int _cursorIndexOfIsMyLocationProperty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_isMyLocation");
          final PreviousJourney _result;
          // Only the first row is read, and any further rows are ignored. If no row matches, the
          // method returns null instead of throwing.
          if(_cursor.moveToFirst()) {
            final boolean _tmpIsFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp != 0;
            final long _tmpLastUsed;
            _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
            final PreviousJourneyPoint _tmpFrom;
            final String _tmpIdProperty;
            if (_cursor.isNull(_cursorIndexOfIdProperty)) {
              _tmpIdProperty = null;
            } else {
              _tmpIdProperty = _cursor.getString(_cursorIndexOfIdProperty);
            }
            final String _tmpNameProperty;
            if (_cursor.isNull(_cursorIndexOfNameProperty)) {
              _tmpNameProperty = null;
            } else {
              _tmpNameProperty = _cursor.getString(_cursorIndexOfNameProperty);
            }
            final LocationType _tmpTypeProperty;
            _tmpTypeProperty = PreviousJourneyDaoImpl.this.__LocationType_stringToEnum(_cursor.getString(_cursorIndexOfTypeProperty));
            final double _tmpLatProperty;
            _tmpLatProperty = _cursor.getDouble(_cursorIndexOfLatProperty);
            final double _tmpLonProperty;
            _tmpLonProperty = _cursor.getDouble(_cursorIndexOfLonProperty);
            final String _tmpAreaProperty;
            if (_cursor.isNull(_cursorIndexOfAreaProperty)) {
              _tmpAreaProperty = null;
            } else {
              _tmpAreaProperty = _cursor.getString(_cursorIndexOfAreaProperty);
            }
            final boolean _tmpIsMyLocationProperty;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyLocationProperty);
            _tmpIsMyLocationProperty = _tmp_1 != 0;
            _tmpFrom = new PreviousJourneyPoint(_tmpIdProperty,_tmpNameProperty,_tmpTypeProperty,_tmpLatProperty,_tmpLonProperty,_tmpAreaProperty,_tmpIsMyLocationProperty);
            final PreviousJourneyPoint _tmpTo;
            final String _tmpIdProperty_1;
            if (_cursor.isNull(_cursorIndexOfIdProperty_1)) {
              _tmpIdProperty_1 = null;
            } else {
              _tmpIdProperty_1 = _cursor.getString(_cursorIndexOfIdProperty_1);
            }
            final String _tmpNameProperty_1;
            if (_cursor.isNull(_cursorIndexOfNameProperty_1)) {
              _tmpNameProperty_1 = null;
            } else {
              _tmpNameProperty_1 = _cursor.getString(_cursorIndexOfNameProperty_1);
            }
            final LocationType _tmpTypeProperty_1;
            _tmpTypeProperty_1 = PreviousJourneyDaoImpl.this.__LocationType_stringToEnum(_cursor.getString(_cursorIndexOfTypeProperty_1));
            final double _tmpLatProperty_1;
            _tmpLatProperty_1 = _cursor.getDouble(_cursorIndexOfLatProperty_1);
            final double _tmpLonProperty_1;
            _tmpLonProperty_1 = _cursor.getDouble(_cursorIndexOfLonProperty_1);
            final String _tmpAreaProperty_1;
            if (_cursor.isNull(_cursorIndexOfAreaProperty_1)) {
              _tmpAreaProperty_1 = null;
            } else {
              _tmpAreaProperty_1 = _cursor.getString(_cursorIndexOfAreaProperty_1);
            }
            final boolean _tmpIsMyLocationProperty_1;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMyLocationProperty_1);
            _tmpIsMyLocationProperty_1 = _tmp_2 != 0;
            _tmpTo = new PreviousJourneyPoint(_tmpIdProperty_1,_tmpNameProperty_1,_tmpTypeProperty_1,_tmpLatProperty_1,_tmpLonProperty_1,_tmpAreaProperty_1,_tmpIsMyLocationProperty_1);
            // Built exactly like a list element, so the found journey always has non-null start
            // and end points.
            _result = new PreviousJourney(_tmpFrom,_tmpTo,_tmpIsFavourite,_tmpLastUsed);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Maps each LocationType to its constant name, and null to null so that a missing type can be
  // stored. The default branch runs only for a constant not listed here and throws, so a new enum
  // constant must be added to both converters or any write of it fails.
  private String __LocationType_enumToString(final LocationType _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case POI: return "POI";
        case ADDRESS: return "ADDRESS";
        case STOP_AREA: return "STOP_AREA";
        case LOCATION: return "LOCATION";
        default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  // Inverse of the method above. Matching is exact and case-sensitive, so "poi" throws
  // IllegalArgumentException instead of mapping to POI, and that exception comes out of whichever
  // read met the value.
  private LocationType __LocationType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "POI": return LocationType.POI;
        case "ADDRESS": return LocationType.ADDRESS;
        case "STOP_AREA": return LocationType.STOP_AREA;
        case "LOCATION": return LocationType.LOCATION;
        default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  // Reports that this DAO needs no outside type converters, because the enum mapping is handled by
  // the two private methods above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
