/*
 * Implements VoucherDao by handing each statement to CoroutinesRoom.execute, which suspends the
 * caller and resumes the Continuation with the result. The constructor builds an insert adapter, a
 * delete adapter and one shared DELETE-all statement, all over the given RoomDatabase. The write
 * methods wrap their statement in beginTransaction, setTransactionSuccessful and endTransaction,
 * so a statement that throws is rolled back. The read query runs outside a transaction and
 * receives a cancellation signal, so a cancelled coroutine can stop it.
 */
package se.tormevik.washington.data.model.vouchers;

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
 * Room implementation of {@link VoucherDao} over voucher_table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VoucherDaoImpl implements VoucherDao {
  // Every statement and every transaction in this class goes through this database.
  private final RoomDatabase __db;

  // Used by both insert and insertAll, for one entry or for a whole list.
  private final EntityInsertionAdapter<VoucherDaoEntry> __insertionAdapterOfVoucherDaoEntry;

  private final EntityDeletionOrUpdateAdapter<VoucherDaoEntry> __deletionAdapterOfVoucherDaoEntry;

  // Compiled once and reused by clear. Each acquire must be matched by a release so the statement
  // can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public VoucherDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVoucherDaoEntry = new EntityInsertionAdapter<VoucherDaoEntry>(__db) {
      @Override
      public String createQuery() {
        // voucher_id is the primary key, so inserting an id that already exists replaces the old
        // row instead of raising a constraint error.
        return "INSERT OR REPLACE INTO `voucher_table` (`voucher_id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoucherDaoEntry value) {
        // Index 1 is the only placeholder. The id fills voucher_id, which the table declares NOT
        // NULL.
        stmt.bindString(1, value.getId());
      }
    };
    this.__deletionAdapterOfVoucherDaoEntry = new EntityDeletionOrUpdateAdapter<VoucherDaoEntry>(__db) {
      @Override
      public String createQuery() {
        // The row is located only by voucher_id, the table's primary key.
        return "DELETE FROM `voucher_table` WHERE `voucher_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoucherDaoEntry value) {
        stmt.bindString(1, value.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM voucher_table";
      }
    };
  }

  @Override
  public Object getVoucherIds(final Continuation<? super List<String>> continuation) {
    final String _sql = "SELECT voucher_id FROM voucher_table";
    // The query has no arguments, so zero are bound. The pooled query object is released in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read outside a transaction. The cancellation signal lets coroutine
    // cancellation abort the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count. An empty table yields an empty list, never null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Column 0 is voucher_id, the only column selected.
            _result.add(_cursor.getString(0));
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even when reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final VoucherDaoEntry entry, final Continuation<? super Unit> continuation) {
    // true runs the callable in Room's transaction context. The explicit begin/end below keeps the
    // insert atomic.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfVoucherDaoEntry.insert(entry);
          // This line is reached only when the insert did not throw. endTransaction commits if it
          // was reached and rolls back otherwise.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<VoucherDaoEntry> entries, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction, so if any entry fails none of the list
          // is kept. An empty list writes nothing.
          __insertionAdapterOfVoucherDaoEntry.insert(entries);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final VoucherDaoEntry entry, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entry's id and runs the DELETE. If no row matches, nothing happens
          // and no error is raised.
          __deletionAdapterOfVoucherDaoEntry.handle(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clear(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction begins and released only after it has
        // ended.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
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

  // The table's only column is a String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
