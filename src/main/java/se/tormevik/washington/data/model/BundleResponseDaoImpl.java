/*
 * Stores and loads BoBBundleResponseDataModel rows in a Room database by flattening its nested
 * BundleResponse, ActivationInterval, TimeStampInterval and SignedBundleMtb values into the
 * nineteen columns of one table. The constructor builds an insertion adapter and an update
 * adapter. Both bind those columns in the same order and use the shared BoBBundleTypeConverters
 * instance to turn lists into strings; the update adapter adds a twentieth parameter for its WHERE
 * key. The write methods run an adapter or a compiled DELETE between beginTransaction and
 * endTransaction on the shared database, while getAll reads every row through a cursor and
 * rebuilds the nested objects. Each DAO method except getRequiredConverters hands its work to
 * CoroutinesRoom.execute along with the caller's continuation.
 */
package se.tormevik.washington.data.model;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import se.tormevik.washington.data.model.purchase.TicketPatternDataModel;
import se.tormevik.washington.data.model.purchase.TimeStampInterval;

public final class BundleResponseDaoImpl implements BundleDao {
  /**
   * Database that every statement is compiled against and every transaction is opened on; both
   * adapters receive this same instance.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance serves both adapters' bind methods and getAll, turning the pattern,
   * participant and update-schedule lists to and from strings.
   */
  private final BoBBundleTypeConverters __boBBundleTypeConverters = new BoBBundleTypeConverters();

  /**
   * Bound to INSERT OR REPLACE, so inserting a row that conflicts with a uniqueness constraint
   * replaces the stored row instead of failing.
   */
  private final EntityInsertionAdapter<BoBBundleResponseDataModel> __insertionAdapterOfBoBBundleResponseDataModel;

  /**
   * Rows are matched by bundle_bundleId rather than by the whole entity; see the WHERE clause in
   * its query.
   */
  private final EntityDeletionOrUpdateAdapter<BoBBundleResponseDataModel> __updateAdapterOfBoBBundleResponseDataModel;

  public BundleResponseDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBoBBundleResponseDataModel = new EntityInsertionAdapter<BoBBundleResponseDataModel>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order fixes the bind indexes below: 1 is date, 2 is patterns, 3 is
        // viewed, 4 to 14 are the bundle_ columns and 15 to 19 are the signed columns. Adding or
        // reordering a column needs the same change in both bind methods, the update query and the
        // index lookups in getAll.
        return "INSERT OR REPLACE INTO `BoBBundleResponseDataModel` (`date`,`patterns`,`viewed`,`bundle_activated`,`bundle_blocked`,`bundle_created`,`bundle_lastUpdated`,`bundle_bundleId`,`bundle_participantItems`,`bundle_travellerId`,`bundle_from`,`bundle_toExcluding`,`bundle_travelValidityInterval_from`,`bundle_travelValidityInterval_toExcluding`,`bundleId`,`issuedAt`,`mtb`,`expiry`,`updateSchedule`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BoBBundleResponseDataModel value) {
        // Each nullable value gets its own branch, so a missing value is bound as SQL NULL through
        // bindNull.
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        // The shared converter encodes the pattern list into one string; a null result is stored
        // as NULL.
        final String _tmp = __boBBundleTypeConverters.encodePurchasePatterns(value.getPatterns());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The boolean viewed flag is stored as an integer: true binds 1 and false binds 0, and
        // getAll reads any non-zero value back as true.
        final int _tmp_1 = value.getViewed() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final BundleResponse _tmpBundleData = value.getBundle();
        // When the bundle is null, the else branch binds all eleven of its columns, 4 through 14,
        // as NULL, so every placeholder is still bound.
        if (_tmpBundleData != null) {
          if (_tmpBundleData.getActivated() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpBundleData.getActivated());
          }
          if (_tmpBundleData.getBlocked() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpBundleData.getBlocked());
          }
          if (_tmpBundleData.getCreated() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpBundleData.getCreated());
          }
          if (_tmpBundleData.getLastUpdated() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpBundleData.getLastUpdated());
          }
          if (_tmpBundleData.getBundleId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpBundleData.getBundleId());
          }
          // Participant items are encoded by the shared converter into the single
          // bundle_participantItems column.
          final String _tmp_2 = __boBBundleTypeConverters.encodeParticipants(_tmpBundleData.getParticipantItems());
          if (_tmp_2 == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmp_2);
          }
          if (_tmpBundleData.getTravellerId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpBundleData.getTravellerId());
          }
          // The activation interval fills bundle_from (11) and bundle_toExcluding (12); a null
          // interval binds both as NULL.
          final ActivationInterval _tmpActivationInterval = _tmpBundleData.getActivationInterval();
          if (_tmpActivationInterval != null) {
            if (_tmpActivationInterval.getFrom() == null) {
              stmt.bindNull(11);
            } else {
              stmt.bindString(11, _tmpActivationInterval.getFrom());
            }
            if (_tmpActivationInterval.getToExcluding() == null) {
              stmt.bindNull(12);
            } else {
              stmt.bindString(12, _tmpActivationInterval.getToExcluding());
            }
          } else {
            stmt.bindNull(11);
            stmt.bindNull(12);
          }
          // component1 goes to bundle_travelValidityInterval_from and component2 to
          // bundle_travelValidityInterval_toExcluding, the same order in which getAll passes them
          // to the TimeStampInterval constructor.
          final TimeStampInterval _tmpValidityInterval = _tmpBundleData.getValidityInterval();
          if (_tmpValidityInterval != null) {
            if (_tmpValidityInterval.component1() == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindString(13, _tmpValidityInterval.component1());
            }
            if (_tmpValidityInterval.component2() == null) {
              stmt.bindNull(14);
            } else {
              stmt.bindString(14, _tmpValidityInterval.component2());
            }
          } else {
            stmt.bindNull(13);
            stmt.bindNull(14);
          }
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        // The signed part fills the unprefixed columns 15 to 19; its bundleId column is separate
        // from bundle_bundleId at index 8.
        final SignedBundleMtb _tmpSignedMtbValue = value.getSignedMtb();
        if (_tmpSignedMtbValue != null) {
          if (_tmpSignedMtbValue.getBundleId() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpSignedMtbValue.getBundleId());
          }
          if (_tmpSignedMtbValue.getIssuedAt() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpSignedMtbValue.getIssuedAt());
          }
          if (_tmpSignedMtbValue.getMtb() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpSignedMtbValue.getMtb());
          }
          if (_tmpSignedMtbValue.getExpiry() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpSignedMtbValue.getExpiry());
          }
          // The update-schedule list is encoded with encodeParticipantIds and read back in getAll
          // with decodeParticipantIds.
          final String _tmp_3 = __boBBundleTypeConverters.encodeParticipantIds(_tmpSignedMtbValue.getUpdateSchedule());
          if (_tmp_3 == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmp_3);
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
      }
    };
    this.__updateAdapterOfBoBBundleResponseDataModel = new EntityDeletionOrUpdateAdapter<BoBBundleResponseDataModel>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR REPLACE, SQLite deletes another row that would collide with a uniqueness
        // constraint instead of aborting. The target row is found by the entity's current
        // bundle.bundleId.
        return "UPDATE OR REPLACE `BoBBundleResponseDataModel` SET `date` = ?,`patterns` = ?,`viewed` = ?,`bundle_activated` = ?,`bundle_blocked` = ?,`bundle_created` = ?,`bundle_lastUpdated` = ?,`bundle_bundleId` = ?,`bundle_participantItems` = ?,`bundle_travellerId` = ?,`bundle_from` = ?,`bundle_toExcluding` = ?,`bundle_travelValidityInterval_from` = ?,`bundle_travelValidityInterval_toExcluding` = ?,`bundleId` = ?,`issuedAt` = ?,`mtb` = ?,`expiry` = ?,`updateSchedule` = ? WHERE `bundle_bundleId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BoBBundleResponseDataModel value) {
        // Indexes 1 to 19 are bound exactly as in the insertion adapter; only index 20 is added.
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        final String _tmp = __boBBundleTypeConverters.encodePurchasePatterns(value.getPatterns());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final int _tmp_1 = value.getViewed() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final BundleResponse _tmpBundleData = value.getBundle();
        if (_tmpBundleData != null) {
          if (_tmpBundleData.getActivated() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpBundleData.getActivated());
          }
          if (_tmpBundleData.getBlocked() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpBundleData.getBlocked());
          }
          if (_tmpBundleData.getCreated() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpBundleData.getCreated());
          }
          if (_tmpBundleData.getLastUpdated() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpBundleData.getLastUpdated());
          }
          if (_tmpBundleData.getBundleId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpBundleData.getBundleId());
          }
          final String _tmp_2 = __boBBundleTypeConverters.encodeParticipants(_tmpBundleData.getParticipantItems());
          if (_tmp_2 == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmp_2);
          }
          if (_tmpBundleData.getTravellerId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpBundleData.getTravellerId());
          }
          final ActivationInterval _tmpActivationInterval = _tmpBundleData.getActivationInterval();
          if (_tmpActivationInterval != null) {
            if (_tmpActivationInterval.getFrom() == null) {
              stmt.bindNull(11);
            } else {
              stmt.bindString(11, _tmpActivationInterval.getFrom());
            }
            if (_tmpActivationInterval.getToExcluding() == null) {
              stmt.bindNull(12);
            } else {
              stmt.bindString(12, _tmpActivationInterval.getToExcluding());
            }
          } else {
            stmt.bindNull(11);
            stmt.bindNull(12);
          }
          final TimeStampInterval _tmpValidityInterval = _tmpBundleData.getValidityInterval();
          if (_tmpValidityInterval != null) {
            if (_tmpValidityInterval.component1() == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindString(13, _tmpValidityInterval.component1());
            }
            if (_tmpValidityInterval.component2() == null) {
              stmt.bindNull(14);
            } else {
              stmt.bindString(14, _tmpValidityInterval.component2());
            }
          } else {
            stmt.bindNull(13);
            stmt.bindNull(14);
          }
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        final SignedBundleMtb _tmpSignedMtbValue = value.getSignedMtb();
        if (_tmpSignedMtbValue != null) {
          if (_tmpSignedMtbValue.getBundleId() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpSignedMtbValue.getBundleId());
          }
          if (_tmpSignedMtbValue.getIssuedAt() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpSignedMtbValue.getIssuedAt());
          }
          if (_tmpSignedMtbValue.getMtb() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpSignedMtbValue.getMtb());
          }
          if (_tmpSignedMtbValue.getExpiry() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpSignedMtbValue.getExpiry());
          }
          final String _tmp_3 = __boBBundleTypeConverters.encodeParticipantIds(_tmpSignedMtbValue.getUpdateSchedule());
          if (_tmp_3 == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmp_3);
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        // Key for the WHERE clause
        final BundleResponse _tmpBundleData_1 = value.getBundle();
        // A null bundle or bundle id binds NULL for the key. Because bundle_bundleId = NULL is
        // never true in SQL, no row is updated and this entity counts as 0.
        if (_tmpBundleData_1 != null) {
          if (_tmpBundleData_1.getBundleId() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpBundleData_1.getBundleId());
          }
        } else {
          stmt.bindNull(20);
        }
      }
    };
  }

  @Override
  public Object insert(final BoBBundleResponseDataModel bundle,
      final Continuation<? super Unit> continuation) {
    // The true flag tells Room to treat this work as transactional; the callable still opens and
    // closes its own transaction around the insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        // setTransactionSuccessful is reached only if insert returns. An exception skips it, so
        // endTransaction in the finally block rolls the insert back and the exception goes to the
        // continuation.
        try {
          __insertionAdapterOfBoBBundleResponseDataModel.insert(bundle);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateBundle(final BoBBundleResponseDataModel bundle,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows the UPDATE changed, which is 0 when no stored row
          // has this entity's bundle_bundleId.
          int _total = __updateAdapterOfBoBBundleResponseDataModel.handle(bundle);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<BoBBundleResponseDataModel> bundles,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All bundles share one transaction: if the third of five fails, the first two are
          // rolled back as well.
          __insertionAdapterOfBoBBundleResponseDataModel.insert(bundles);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateAll(final List<BoBBundleResponseDataModel> bundles,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the update once per entity and adds up the counts; for three
          // bundles of which two match stored rows, it returns 2.
          int _total = __updateAdapterOfBoBBundleResponseDataModel.handleMultiple(bundles);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<BoBBundleResponseDataModel>> continuation) {
    final String _sql = "SELECT * FROM bobbundleresponsedatamodel";
    // The query has no bind arguments, hence 0; the pooled query object is released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs a plain read outside a transaction, and the cancellation signal ties the
    // query to the coroutine's cancellation.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BoBBundleResponseDataModel>>() {
      @Override
      public List<BoBBundleResponseDataModel> call() throws Exception {
        // The query runs without first copying the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws if any of the nineteen columns is missing, which fails the whole read.
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPatterns = CursorUtil.getColumnIndexOrThrow(_cursor, "patterns");
          final int _cursorIndexOfViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
          final int _cursorIndexOfActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_activated");
          final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_blocked");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_created");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_lastUpdated");
          final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_bundleId");
          final int _cursorIndexOfParticipantItems = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_participantItems");
          final int _cursorIndexOfTravellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_travellerId");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_from");
          final int _cursorIndexOfToExcluding = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_toExcluding");
          // The _1 suffix separates the validity interval's from and toExcluding columns from the
          // activation interval's bundle_from and bundle_toExcluding.
          final int _cursorIndexOfFrom_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_travelValidityInterval_from");
          final int _cursorIndexOfToExcluding_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_travelValidityInterval_toExcluding");
          final int _cursorIndexOfBundleId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleId");
          final int _cursorIndexOfIssuedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedAt");
          final int _cursorIndexOfMtb = CursorUtil.getColumnIndexOrThrow(_cursor, "mtb");
          final int _cursorIndexOfExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry");
          final int _cursorIndexOfUpdateSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "updateSchedule");
          // The list is presized to the row count; an empty table yields an empty list, not null.
          final List<BoBBundleResponseDataModel> _result = new ArrayList<BoBBundleResponseDataModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BoBBundleResponseDataModel _item;
            final String _tmpDateValue;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDateValue = null;
            } else {
              _tmpDateValue = _cursor.getString(_cursorIndexOfDate);
            }
            final List<TicketPatternDataModel> _tmpPatternListValue;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPatterns)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPatterns);
            }
            // Patterns are decoded only when the column holds text; a NULL column stays a null
            // list and the converter is not called.
            if (_tmp == null) {
              _tmpPatternListValue = null;
            } else {
              _tmpPatternListValue = __boBBundleTypeConverters.decodePurchasePatterns(_tmp);
            }
            final boolean _tmpViewedFlagValue;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfViewed);
            _tmpViewedFlagValue = _tmp_1 != 0;
            final String _tmpActivated;
            if (_cursor.isNull(_cursorIndexOfActivated)) {
              _tmpActivated = null;
            } else {
              _tmpActivated = _cursor.getString(_cursorIndexOfActivated);
            }
            final String _tmpBlocked;
            if (_cursor.isNull(_cursorIndexOfBlocked)) {
              _tmpBlocked = null;
            } else {
              _tmpBlocked = _cursor.getString(_cursorIndexOfBlocked);
            }
            final String _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
            }
            final String _tmpLastUpdated;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmpLastUpdated = null;
            } else {
              _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
            }
            final String _tmpBundleId;
            if (_cursor.isNull(_cursorIndexOfBundleId)) {
              _tmpBundleId = null;
            } else {
              _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfParticipantItems)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfParticipantItems);
            }
            final List<ParticipantItem> _tmpParticipantItems;
            // Unlike patterns, participant items reach the converter even when the column is NULL,
            // so what a NULL column becomes is decided by decodeParticipants.
            _tmpParticipantItems = __boBBundleTypeConverters.decodeParticipants(_tmp_2);
            final String _tmpTravellerId;
            if (_cursor.isNull(_cursorIndexOfTravellerId)) {
              _tmpTravellerId = null;
            } else {
              _tmpTravellerId = _cursor.getString(_cursorIndexOfTravellerId);
            }
            final String _tmpActivationFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpActivationFrom = null;
            } else {
              _tmpActivationFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final String _tmpActivationToExcluding;
            if (_cursor.isNull(_cursorIndexOfToExcluding)) {
              _tmpActivationToExcluding = null;
            } else {
              _tmpActivationToExcluding = _cursor.getString(_cursorIndexOfToExcluding);
            }
            // The activation interval is built for every row, even when both its columns are NULL,
            // so it is never null on read even though bind accepts a null one.
            final ActivationInterval _tmpActivationInterval = new ActivationInterval(_tmpActivationFrom,_tmpActivationToExcluding);
            final TimeStampInterval _tmpValidityInterval_1;
            // The validity interval is null only when both of its columns are NULL; one non-null
            // end is enough to build it, with the other end left null. An interval written with
            // both ends null therefore reads back as null.
            if (!(_cursor.isNull(_cursorIndexOfFrom_1) && _cursor.isNull(_cursorIndexOfToExcluding_1))) {
              final String _tmpFrom;
              if (_cursor.isNull(_cursorIndexOfFrom_1)) {
                _tmpFrom = null;
              } else {
                _tmpFrom = _cursor.getString(_cursorIndexOfFrom_1);
              }
              final String _tmpToExcluding;
              if (_cursor.isNull(_cursorIndexOfToExcluding_1)) {
                _tmpToExcluding = null;
              } else {
                _tmpToExcluding = _cursor.getString(_cursorIndexOfToExcluding_1);
              }
              _tmpValidityInterval_1 = new TimeStampInterval(_tmpFrom,_tmpToExcluding);
            } else {
              _tmpValidityInterval_1 = null;
            }
            // BundleResponse is created for every row, so a row written with a null bundle comes
            // back as a bundle whose string fields are all null.
            final BundleResponse _tmpBundleData = new BundleResponse(_tmpActivationInterval,_tmpValidityInterval_1,_tmpActivated,_tmpBlocked,_tmpCreated,_tmpLastUpdated,_tmpBundleId,_tmpParticipantItems,_tmpTravellerId);
            final SignedBundleMtb _tmpSignedMtbValue;
            // SignedBundleMtb is rebuilt only if at least one of its five columns is non-NULL;
            // otherwise the field stays null, which matches how bind writes a null value as five
            // NULLs.
            if (!(_cursor.isNull(_cursorIndexOfBundleId_1) && _cursor.isNull(_cursorIndexOfIssuedAt) && _cursor.isNull(_cursorIndexOfMtb) && _cursor.isNull(_cursorIndexOfExpiry) && _cursor.isNull(_cursorIndexOfUpdateSchedule))) {
              final String _tmpBundleIdValue;
              if (_cursor.isNull(_cursorIndexOfBundleId_1)) {
                _tmpBundleIdValue = null;
              } else {
                _tmpBundleIdValue = _cursor.getString(_cursorIndexOfBundleId_1);
              }
              final String _tmpIssuedAtValue;
              if (_cursor.isNull(_cursorIndexOfIssuedAt)) {
                _tmpIssuedAtValue = null;
              } else {
                _tmpIssuedAtValue = _cursor.getString(_cursorIndexOfIssuedAt);
              }
              final String _tmpMtbValue;
              if (_cursor.isNull(_cursorIndexOfMtb)) {
                _tmpMtbValue = null;
              } else {
                _tmpMtbValue = _cursor.getString(_cursorIndexOfMtb);
              }
              final String _tmpExpiryValue;
              if (_cursor.isNull(_cursorIndexOfExpiry)) {
                _tmpExpiryValue = null;
              } else {
                _tmpExpiryValue = _cursor.getString(_cursorIndexOfExpiry);
              }
              final List<Integer> _tmpUpdateScheduleValue;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfUpdateSchedule)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfUpdateSchedule);
              }
              // The update-schedule string is passed to decodeParticipantIds even when the column
              // is NULL.
              _tmpUpdateScheduleValue = __boBBundleTypeConverters.decodeParticipantIds(_tmp_3);
              _tmpSignedMtbValue = new SignedBundleMtb(_tmpBundleIdValue,_tmpIssuedAtValue,_tmpMtbValue,_tmpExpiryValue,_tmpUpdateScheduleValue);
            } else {
              _tmpSignedMtbValue = null;
            }
            _item = new BoBBundleResponseDataModel(_tmpBundleData,_tmpDateValue,_tmpSignedMtbValue,_tmpPatternListValue,_tmpViewedFlagValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor and the pooled query are released whether the loop finishes or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByBundleIds(final List<String> ids, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The SQL gets one placeholder per id: for the ids a, b and c it ends in IN (?,?,?). The
        // statement text therefore changes with the list size and is compiled on every call.
        _stringBuilder.append("DELETE FROM bobbundleresponsedatamodel WHERE bundle_bundleId IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // SQLite parameters are 1-based, so binding starts at 1 and follows the list order.
        int _argIndex = 1;
        for (String _item : ids) {
          // A null id binds NULL, which never matches a stored bundle_bundleId under IN, so it
          // deletes nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // Binding happens before the transaction opens; only the execution runs inside it. The row
        // count from executeUpdateDelete is discarded, so callers cannot tell how many rows were
        // deleted.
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

  /**
   * Returns an empty list because no converter has to be supplied from outside;
   * BoBBundleTypeConverters is created directly in a field of this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
