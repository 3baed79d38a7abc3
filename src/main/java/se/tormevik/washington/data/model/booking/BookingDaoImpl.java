/*
 * Implements the booking DAO on top of a RoomDatabase. The constructor builds one insertion
 * adapter that writes bookings with replace-on-conflict, and a query reads the whole table back as
 * a Flow. insert2 finishes through the continuation it is given once the write commits. The Flow
 * is tied to the database's invalidation tracker by the table name Booking, so each committed
 * write from insert2 makes it emit a fresh list.
 */
package se.tormevik.washington.data.model.booking;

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

/**
 * Room implementation of {@link BookingDao} over the Booking table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookingDaoImpl implements BookingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Booking> __insertionAdapterOfBooking;

  public BookingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBooking = new EntityInsertionAdapter<Booking>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id;
        // any other id replaces the row with that id. Example: id 0 inserted after rows 1 to 6
        // becomes 7, while id 3 overwrites row 3.
        return "INSERT OR REPLACE INTO `Booking` (`from`,`to`,`fromTime`,`toTime`,`price`,`color`,`icon`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Booking value) {
        // Bind positions follow the column order of the INSERT, with id last at position 8.
        stmt.bindString(1, value.getFrom());
        stmt.bindString(2, value.getTo());
        stmt.bindLong(3, value.getFromTime());
        stmt.bindLong(4, value.getToTime());
        stmt.bindLong(5, value.getPrice());
        stmt.bindLong(6, value.getColor());
        stmt.bindLong(7, value.getIcon());
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public Object insert2(final Booking booking, final Continuation<? super Unit> continuation) {
    // true runs the callable in Room's transaction context. The explicit transaction inside rolls
    // back a failing insert, because endTransaction commits only after setTransactionSuccessful
    // has been reached.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBooking.insert(booking);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<Booking>> getAllBookings() {
    final String _sql = "SELECT * FROM Booking";
    // Acquired once per call and shared by every re-run of the Flow's query, so it is released in
    // finalize rather than after each read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs the callable whenever Booking changes and emits each new list; false means the read
    // is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Booking"}, new Callable<List<Booking>>() {
      @Override
      public List<Booking> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name, so the SELECT's column order does not matter; a
          // missing column throws.
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
          final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
          final int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "toTime");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Sized from the row count; an empty table gives an empty list, not null.
          final List<Booking> _result = new ArrayList<Booking>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new Booking(_cursor.getString(_cursorIndexOfFrom), _cursor.getString(_cursorIndexOfTo),
                _cursor.getLong(_cursorIndexOfFromTime), _cursor.getLong(_cursorIndexOfToTime),
                _cursor.getInt(_cursorIndexOfPrice), _cursor.getInt(_cursorIndexOfColor),
                _cursor.getInt(_cursorIndexOfIcon), _cursor.getInt(_cursorIndexOfId)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
