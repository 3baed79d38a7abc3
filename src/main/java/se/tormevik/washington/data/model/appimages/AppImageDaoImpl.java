/*
 * Runs the AppImage queries on a Room database. One-shot reads and writes go through
 * CoroutinesRoom.execute, which resumes the given Continuation with the result. observeAll instead
 * returns a Flow that reruns its query whenever the AppImage table changes. Every read maps rows
 * through __readAll. The image type is stored as the enum constant's name, so the binders and
 * __readAll's valueOf must agree on those names.
 */
package se.tormevik.washington.data.model.appimages;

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
 * Room implementation of {@link AppImageDao} over the AppImage table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppImageDaoImpl implements AppImageDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert.
  private final EntityInsertionAdapter<AppImage> __insertionAdapterOfAppImage;

  public AppImageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppImage = new EntityInsertionAdapter<AppImage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes a conflicting row before inserting, so saving an existing id
        // overwrites that image.
        return "INSERT OR REPLACE INTO `AppImage` (`imageId`,`imageString`,`imageCacheTag`,`imageType`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppImage value) {
        // Indexes are 1-based and follow the column order of the INSERT above.
        stmt.bindLong(1, value.getImageId());
        stmt.bindString(2, value.getImageString());
        stmt.bindString(3, value.getImageCacheTag());
        // A null type becomes SQL NULL. Otherwise the constant's name is stored, which __readAll
        // turns back into the enum with valueOf.
        if (value.getImageType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageType().name());
        }
      }
    };
  }

  @Override
  public Object insert(final AppImage appImage, final Continuation<? super Unit> continuation) {
    // The true flag runs the callable inside Room's transaction context, off the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The write commits only after setTransactionSuccessful. If insert throws, that call is
        // skipped and endTransaction rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAppImage.insert(appImage);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getById(final int id, final Continuation<? super AppImage> continuation) {
    final String _sql = "SELECT * FROM AppImage WHERE imageId = ?";
    // A pooled statement with one argument slot. It is released in the finally block below,
    // whether the read succeeds or throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AppImage>() {
      @Override
      public AppImage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<AppImage> _result = __readAll(_cursor);
          // Only the first matching row is returned, or null when none match.
          return _result.isEmpty() ? null : _result.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<AppImage>> observeAll() {
    final String _sql = "SELECT * FROM AppImage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name tells Room which changes rerun the callable. Every run reuses the one
    // statement, so it is not released after each query.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"AppImage"}, new Callable<List<AppImage>>() {
      @Override
      public List<AppImage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the callable itself is collected, because every
      // emission needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getImagesOfType(final AppImage.ImageType imageType,
      final Continuation<? super List<AppImage>> continuation) {
    final String _sql = "SELECT * FROM AppImage WHERE imageType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The name is bound as text, matching how bind stores the type.
    _statement.bindString(1, imageType.name());
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AppImage>>() {
      @Override
      public List<AppImage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readAll(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteImagesNotIn(final List<Integer> imageIds, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Adds one placeholder per id: ids [4, 9] give NOT IN (?,?), bound to 4 and 9.
        final StringBuilder _sql = new StringBuilder("DELETE FROM AppImage WHERE imageId NOT IN (");
        for (int i = 0; i < imageIds.size(); i++) {
          _sql.append(i == 0 ? "?" : ",?");
        }
        _sql.append(")");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
        for (int i = 0; i < imageIds.size(); i++) {
          _stmt.bindLong(i + 1, imageIds.get(i));
        }
        // The delete runs in its own transaction and rolls back if executeUpdateDelete throws.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Column indexes are looked up by name once, and a missing column throws. Rows are then mapped
  // in cursor order into a list sized by the row count.
  private List<AppImage> __readAll(final Cursor _cursor) {
    final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
    final int _cursorIndexOfImageString = CursorUtil.getColumnIndexOrThrow(_cursor, "imageString");
    final int _cursorIndexOfImageCacheTag = CursorUtil.getColumnIndexOrThrow(_cursor, "imageCacheTag");
    final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
    final List<AppImage> _result = new ArrayList<AppImage>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      // A NULL column maps to a null type. valueOf throws if a stored name matches no constant.
      final AppImage.ImageType _tmpImageType = _cursor.isNull(_cursorIndexOfImageType)
          ? null : AppImage.ImageType.valueOf(_cursor.getString(_cursorIndexOfImageType));
      _result.add(new AppImage(_cursor.getInt(_cursorIndexOfImageId), _cursor.getString(_cursorIndexOfImageString),
          _cursor.getString(_cursorIndexOfImageCacheTag), _tmpImageType));
    }
    return _result;
  }

  // The enum is stored by name, so this DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
