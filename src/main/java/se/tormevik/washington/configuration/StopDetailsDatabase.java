/*
 * Keeps an in-memory list of stop areas mirrored from an SQLite table, and answers map queries
 * from that list instead of the database. The constructor starts a background LoadStopsTask, whose
 * onPostExecute swaps the loaded rows into the cache. replaceStops rewrites the table and sets the
 * cache directly, while applyDiff writes adds, updates and removals and then starts a fresh load.
 * Every write and load runs under one static LOCK, and writers cancel a running load first so its
 * older result is not posted over newer data. getStopDetails filters the cache by bounding box and
 * zoom and stores the result, which findStopAreaId then searches.
 */
package se.tormevik.washington.configuration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.models.ItemChange;
import se.tormevik.utilities.AppUtils;
import se.tormevik.utilities.IterableUtils;
import se.tormevik.utilities.Logger;
import se.tormevik.washington.data.model.LocationPoint;
import se.tormevik.washington.data.model.StopArea;

/**
 * This is the interface to the database. Use this class to interact with stops in the local database.
 * The class reads the entire content from the database when initialized and cache this locally to avoid
 * reading the database every time {@link #getAllStopDetails()} is called.
 *
 * Use {@link #replaceStops(List)} to replace or insert all stops from a full list of stops.
 * Use {@link #applyDiff(List)} to only apply changes to the current collection of stops (multiple ADD, REMOVE, UPDATE items).
 */
public class StopDetailsDatabase {

    private static final String TAG = "q";

    /**
     * Lock used for synchronization on access to the database and across threads. Use for all critical sections.
     */
    private final static Object LOCK = new Object();

    /**
     * Helper that opens the stop table; built from the application context and shared with every
     * LoadStopsTask.
     */
    private final StopDetailsDatabaseHelper database;
    /**
     * Most recently started load, kept so writers can cancel it before changing the table.
     */
    private AsyncTask<Void, Void, List<StopArea>> loadTask;
    /**
     * Full cache of stops; this class only replaces the reference and never edits the list in
     * place, so a list already handed out keeps its contents.
     */
    private List<StopArea> stops = new ArrayList<>();

    /**
     * Result of the last getStopDetails call; empty until that method runs.
     */
    private List<StopArea> filteredStops = new ArrayList<>();



    public StopDetailsDatabase(Context context) {
        // Uses the application context so the helper does not keep the passed-in context alive.
        database = new StopDetailsDatabaseHelper(context.getApplicationContext());
        // The cache starts empty, and getAllStopDetails returns an empty list until this asynchronous load
        // completes.
        startLoad(null);
    }

    /**
     * Clear all data in stops db.
     */
    public void reset() {
        // Going through replaceStops also cancels a running load, so that load cannot refill the
        // cache after the clear.
        replaceStops(null);
    }

    /**
     * @return the stops currently cached in this instance.
     */
    @NonNull
    public List<StopArea> getAllStopDetails() {
        // Returns the shared cache reference without copying or locking, so it reflects whichever
        // list was last assigned.
        return stops;
    }

    /**
     * Matches only exact coordinate equality and looks only at the last getStopDetails result.
     * Returns "0" when nothing matches.
     */
    public String findStopAreaId(double lat, double lon) {
        synchronized (LOCK) {
            for (StopArea stop : filteredStops) {
                if (stop.getLatitude() == lat && stop.getLongitude() == lon) {
                    return stop.getId();
                }
            }
        }
        return "0";
    }


    /**
     * Bounds are inclusive. Only stops with zoom level at or below maxZoom are kept, and the
     * result also becomes the list that findStopAreaId searches.
     */
    public List<StopArea> getStopDetails(double minLat, double maxLat, double minLon, double maxLon, double maxZoom) {
        AppUtils.checkMainThread();

        // Pre-initiate list.
        List<StopArea> filteredList = new ArrayList<>();

        // Lock operation
        synchronized (LOCK) {
            // Example: with latitude 58.0 to 59.0, longitude 15.0 to 16.0 and maxZoom 12, a stop
            // at 59.0, 15.5 with zoom 10 is kept because the bounds are inclusive, while the same
            // stop with zoom 14 is dropped.
            for (StopArea stop : AppUtils.orEmptyList(stops)) { // Filter stop areas.
                if ((stop.getLatitude() >= minLat && stop.getLatitude() <= maxLat)
                        && (stop.getLongitude() >= minLon && stop.getLongitude() <= maxLon)
                        && (stop.getZoomLevel() <= maxZoom)) {
                    filteredList.add(stop);
                }
            }
            // Just replace list.
            filteredStops = filteredList;
        }

        // Return list.
        return filteredList;
    }

    /**
     * Returns the last filtered list without recomputing it, so it is empty before the first
     * getStopDetails call.
     */
    public List<StopArea> getStopDetailsInArea() {
        return filteredStops;
    }

    /**
     * Sets the cached stops, e.g. after they have been read from the database.
     * @param stopDetailsDataModels the stops to set
     */
    void setStops(List<StopArea> stopDetailsDataModels) {
        synchronized (LOCK) {
            // Called from LoadStopsTask.onPostExecute; the incoming list must not be null, since
            // its size is read for the log before it is stored.
            Logger.verbose(TAG, String.format("Adding %s stops", stopDetailsDataModels.size()));
            stops = stopDetailsDataModels;
        }
    }

    /**
     * Replaces all stops.
     * @param stopDetailsDataModels the new stops
     * @return the number of stops inserted into the database
     */
    public int replaceStops(List<StopArea> stopDetailsDataModels) {
        synchronized (LOCK) {
            // cancel(true) keeps a pending or running load from reaching onPostExecute, so its
            // older snapshot cannot overwrite the list stored below.
            if (loadTask != null) { // Cancel load task if there is one running.
                loadTask.cancel(true);
            }
            List<StopArea> newStops = AppUtils.orEmptyList(stopDetailsDataModels);
            // The table rewrite and the cache swap both happen inside LOCK, so a load or filter on
            // another thread waits until both are done.
            int inserted = insertStops(newStops);
            stops = newStops;
            // The count covers only rows that passed isValid and were actually inserted.
            return inserted;
        }
    }

    /**
     * Deletes every row and inserts the new ones in one transaction; if anything throws,
     * endTransaction rolls back the delete as well and leaves the previous table intact.
     */
    private int insertStops(List<StopArea> stopDetailsDataModels) {
        AppUtils.checkMainThread();
        int inserted = 0;
        SQLiteDatabase db = database.getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                db.delete(StopDetailsContract.TABLE_NAME, null, null);
                SQLiteStatement statement = db.compileStatement("INSERT INTO "+ StopDetailsContract.TABLE_NAME +" ("+ StopDetailsContract.StopDetailsColumns.ID + ", "
                        + StopDetailsContract.StopDetailsColumns.NAME + ", "
                        + StopDetailsContract.StopDetailsColumns.LATITUDE + ", "
                        + StopDetailsContract.StopDetailsColumns.LONGITUDE + ", "
                        + StopDetailsContract.StopDetailsColumns.ZOOM_LEVEL + ") VALUES "
                        + "(?, ?, ?, ?, ?)");
                try {
                for (StopArea row : stopDetailsDataModels) {
                    // Rows failing isValid are skipped silently and do not count toward the
                    // result.
                    if (isValid(row)) {
                        statement.bindString(1, row.getId());
                        statement.bindString(2, row.getName());
                        statement.bindDouble(3, row.getLatitude());
                        statement.bindDouble(4, row.getLongitude());
                        statement.bindDouble(5, row.getZoomLevel());
                        long id = statement.executeInsert();
                        // executeInsert returns -1 when the row was not inserted, so only
                        // successful inserts are counted.
                        if (id != -1) {
                            inserted++;
                        }
                        // Clearing bindings keeps one row's values from carrying into the next use
                        // of the compiled statement.
                        statement.clearBindings();
                    }
                }
                } finally {
                    // Closes the compiled statement even when an insert throws, before the outer
                    // finally ends the transaction.
                    statement.close();
                }
                // Reached only when every insert completed without throwing; otherwise
                // endTransaction discards all changes.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else {
            Logger.logStackTrace(TAG, "Could not get access to database");
        }
        return inserted;
    }

    private boolean isValid(StopArea StopDetailsDataModel) {
        // A stop is accepted only with a non-null id, a non-empty name, and latitude, longitude
        // and zoom level all present and strictly positive; a zoom level of 0, for example,
        // rejects the row.
        return StopDetailsDataModel != null && StopDetailsDataModel.getId() != null
                && !TextUtils.isEmpty(StopDetailsDataModel.getName())
                && (StopDetailsDataModel.getLatitude() != null && StopDetailsDataModel.getLatitude() > 0)
                && (StopDetailsDataModel.getLongitude() != null && StopDetailsDataModel.getLongitude() > 0)
                && (StopDetailsDataModel.getZoomLevel() != null && StopDetailsDataModel.getZoomLevel() > 0);
    }


    /**
     * Removes stops with the IDs specified in the list.
     * @param ids the IDs of the stops to remove
     * @return the number of stops that was removed
     */
    private int removeStops(final List<String> ids) {
        AppUtils.checkMainThread();
        // Returns 0 without touching the database when sizeOf reports no ids.
        final int sizeOf = AppUtils.sizeOf(ids);
        if (sizeOf == 0) {
            return 0;
        }
        int deletedRows = 0;
        Logger.verbose(TAG, "Removing " + sizeOf + " stops from db");
        SQLiteDatabase db = null;
        // Escape each id as an SQL string literal
        List<String> escapedIds = new ArrayList<>();
        for (String id : ids) {
            // String.valueOf turns a null id into the text null before escaping; sqlEscapeString
            // quotes each value and doubles inner quotes, so O'Hare becomes 'O''Hare'.
            escapedIds.add(DatabaseUtils.sqlEscapeString(String.valueOf(id)));
        }
        // Builds one condition such as id IN ( '12', '34' ), so all listed ids are deleted in a
        // single call.
        String selection = StopDetailsContract.StopDetailsColumns.ID + " IN ( " + TextUtils.join(", ", escapedIds) + " )";
        try {
            db = database.getWritableDatabase();
            // Any exception is logged and swallowed, and the method then reports 0 deleted rows.
            deletedRows = db.delete(StopDetailsContract.TABLE_NAME, selection, null);
        } catch (Exception ex) {
            Logger.getBackendLogger().logError("Exception när vi försökte ta bort hållplatser. ", "exception=" + ex.getClass().getSimpleName() + ", message=" + ex.getMessage() + ", stackTrace=" + Arrays.toString(ex.getStackTrace()));
        }
        Logger.verbose(TAG, "Removed " + deletedRows + " stops from db");
        return deletedRows;
    }

    /**
     * Inserts or updates the given stops.
     * @return the number of stops that were inserted or updated
     */
    private int upsertStops(final List<StopArea> itemsToChange, boolean isUpdate) {
        AppUtils.checkMainThread();
        final int sizeOf = AppUtils.sizeOf(itemsToChange);
        if (sizeOf == 0) {
            return 0;
        }
        Logger.verbose(TAG, "Adding or updating " + sizeOf + " stops");
        int modifiedItems = 0;
        SQLiteDatabase database = this.database.getReadableDatabase();
        // Placeholder so the error log below has a stop to print even if an exception comes before
        // the first row; it is then set to each row in turn.
        StopArea stopDetails = new StopArea("0", null, null, null, null, null);
        List<StopArea> failedItems = new ArrayList<>();
        boolean committed = false;
        try {
            database.beginTransaction();
            for (StopArea row : itemsToChange) {
                stopDetails = row;
                int countAfter;
                // Only non-null fields are put, so an update leaves the omitted columns unchanged
                // and an insert leaves them unset.
                ContentValues values = new ContentValues();
                values.put(StopDetailsContract.StopDetailsColumns.ID, stopDetails.getId());
                if (stopDetails.getName() != null) {
                    values.put(StopDetailsContract.StopDetailsColumns.NAME, stopDetails.getName());
                }
                if (stopDetails.getLatitude() != null) {
                    values.put(StopDetailsContract.StopDetailsColumns.LATITUDE, stopDetails.getLatitude());
                }
                if (stopDetails.getLongitude() != null) {
                    values.put(StopDetailsContract.StopDetailsColumns.LONGITUDE, stopDetails.getLongitude());
                }
                if (stopDetails.getZoomLevel() != null) {
                    values.put(StopDetailsContract.StopDetailsColumns.ZOOM_LEVEL, stopDetails.getZoomLevel());
                }
                if (isUpdate) {
                    // update returns the number of rows whose id matched, so an id with no row
                    // adds nothing.
                    countAfter = modifiedItems + database.update(StopDetailsContract.TABLE_NAME, values, StopDetailsContract.StopDetailsColumns.ID + "=?", new String[]{String.valueOf(stopDetails.getId())});
                } else {
                    // With CONFLICT_REPLACE a row that conflicts on a constraint is replaced
                    // instead of failing; -1 means the insert failed and counts as 0.
                    countAfter = modifiedItems + ((database.insertWithOnConflict(StopDetailsContract.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1) ? 1 : 0);
                }
                // If the count did not grow, this row changed nothing and is recorded for the
                // warning; for three updates where only the second id is missing, the counts run
                // 1, 1, 2, so only the second row is recorded and 2 is returned.
                if (modifiedItems == countAfter) {
                    failedItems.add(stopDetails);
                }
                modifiedItems = countAfter;
            }
            database.setTransactionSuccessful();
            // Marks the data as committed, so a later exception, such as one from the row-count
            // query in the warning, does not zero the reported count.
            committed = true;
            if (sizeOf != modifiedItems) {
                Logger.getBackendLogger().logWarning("Hållplatsförändringar kunde inte ändras/läggas till i klientdatabasen. ",
                        "isUpdate=" + isUpdate
                                + " Requested: " + sizeOf
                                + " Actual: " + modifiedItems
                                + " Hållplatser i databas: " + DatabaseUtils.queryNumEntries(database, StopDetailsContract.TABLE_NAME)
                                + ". Kunde inte sparas: " + IterableUtils.joinToText(failedItems));
            }
        } catch (Exception ex) {
            if (!committed) {
                // Before the commit, endTransaction rolls back every row, so the result drops to 0
                // to match the table.
                modifiedItems = 0;
            }
            Logger.getBackendLogger().logError("Problem vid insättning eller ändring av hållplatser i klientdatabasen. ", "isUpdate=" + isUpdate + ", stopDetails=" + stopDetails.toString() + ", exception=" + ex.getClass().getSimpleName() + ", message=" + ex.getMessage() + ", stackTrace=" + Arrays.toString(ex.getStackTrace()));
        } finally {
            database.endTransaction();
        }
        Logger.verbose(TAG, "Added or updated " + modifiedItems + " stops");
        return modifiedItems;
    }

    /**
     * Apply a list of changes to the stops.
     * @param stopAreaDiff the stops to add, update or remove.
     * @return the number of stops changed. 0 Means no change in stops.
     */
    public int applyDiff(final List<ItemChange> stopAreaDiff) {
        return applyDiffWithLatch(stopAreaDiff, null);
    }

    @VisibleForTesting
    public int applyDiffWithLatch(final List<ItemChange> stopAreaDiff, CountDownLatch latch) {
        // result counts only adds and updates; removals only set changed, which decides whether a
        // reload starts.
        int result = 0;
        boolean changed = false;
        synchronized (LOCK) {
            if (loadTask != null) { // Cancel load task if there is one running.
                // cancel returns true when the load had not finished, meaning the cache lacks its
                // data and must be reloaded even if the diff is empty.
                changed = loadTask.cancel(true);
            }
            boolean empty = AppUtils.isEmptyCollection(stopAreaDiff);
            if (!empty) {
                // Arrays for holding batches of item changes for database operations
                List<StopArea> itemsToAdd = new ArrayList<>();
                List<StopArea> itemsToUpdate = new ArrayList<>();
                List<String> idsToRemove = new ArrayList<>();
                // Sort the change items into sublists by diff type
                for (ItemChange row : AppUtils.orEmptyList(stopAreaDiff)) {
                    // Each change becomes a StopArea built from its LocationPoint, or just an id
                    // for removals, so the database work below runs as one batch per type.
                    switch (row.getDiffType()) {
                        case ADD:
                            LocationPoint locationPointAdd = row.getChanges();
                            itemsToAdd.add(new StopArea(row.getId(), locationPointAdd.getName(), locationPointAdd.getCity(), locationPointAdd.getLatitude(), locationPointAdd.getLongitude(), locationPointAdd.getZoomLevel()));
                            break;
                        case REMOVE:
                            idsToRemove.add(row.getId());
                            break;
                        case UPDATE:
                            LocationPoint locationPointUpdate = row.getChanges();
                            itemsToUpdate.add(new StopArea(row.getId(), locationPointUpdate.getName(), locationPointUpdate.getCity(), locationPointUpdate.getLatitude(), locationPointUpdate.getLongitude(), locationPointUpdate.getZoomLevel()));
                            break;
                    }
                }
                int itemsChanged = 0;
                // Perform the operations in sequence
                if (!AppUtils.isEmptyCollection(itemsToAdd)) {
                    Logger.verbose(TAG, "Stop diffs to add: " + itemsToAdd.size());
                    itemsChanged += upsertStops(itemsToAdd, false);
                }
                if (!AppUtils.isEmptyCollection(itemsToUpdate)) {
                    Logger.verbose(TAG, "Stop diffs to update: " + itemsToUpdate.size());
                    itemsChanged += upsertStops(itemsToUpdate, true);
                }
                if (!AppUtils.isEmptyCollection(idsToRemove)) {
                    Logger.verbose(TAG, "Stop diffs to remove: " + idsToRemove.size());
                    changed |= removeStops(idsToRemove) > 0;
                }

                // Example: 2 adds, 1 matching update and 3 removals give itemsChanged 3 and
                // changed true, so a reload starts and 3 is returned.
                if ((itemsChanged > 0) || changed) {
                    startLoad(latch);
                } else if (latch != null) {
                    latch.countDown();
                }
                result = itemsChanged;
            } else if (changed) {
                // An empty diff after cancelling an unfinished load starts a new load so the cache
                // still gets filled.
                startLoad(null);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Prints each cached stop on its own line between two banner lines; an empty cache prints
        // only the banners.
        final StringBuilder sb = new StringBuilder();
        sb.append("=== StopDetailsDatabase ===");
        if (AppUtils.sizeOf(stops) > 0) {
            for (StopArea dm : stops) {
                sb.append("\n")
                        .append(dm.toString());
            }
        }
        sb.append("\n===========================");
        return sb.toString();
    }

    /**
     * Reads the whole table off the main thread and hands the rows back to the owning
     * StopDetailsDatabase in onPostExecute.
     */
    private static class LoadStopsTask extends AsyncTask<Void, Void, List<StopArea>> {

        private final StopDetailsDatabaseHelper database;
        /**
         * Weak, so a pending load does not keep its owner alive; if the owner is gone, the result
         * is dropped and the latch is not released.
         */
        private final WeakReference<StopDetailsDatabase> provider;
        private final CountDownLatch latch;

        LoadStopsTask(StopDetailsDatabase r, @NonNull StopDetailsDatabaseHelper database, @Nullable CountDownLatch latch) {
            this.database = database;
            this.provider = new WeakReference<>(r);
            this.latch = latch;
        }

        @Override
        protected List<StopArea> doInBackground(final Void... voids) {
            return loadStops(database);
        }

        @Override
        protected void onPostExecute(List<StopArea> result) {
            StopDetailsDatabase r = provider.get();
            if (r != null) {
                r.setStops(result);
                // The latch is released only after setStops, so a test waiting on it sees the
                // reloaded cache.
                if (latch != null) {
                    latch.countDown();
                }
            }
        }

        private List<StopArea> loadStops(@NonNull StopDetailsDatabaseHelper database) {
            AppUtils.checkMainThread();
            List<StopArea> stopsList = new ArrayList<>();
            // Holding LOCK during the read keeps the writers out until the full snapshot is taken.
            synchronized (LOCK) {
                // try-with-resources closes the database and cursor even when the query throws.
                try (SQLiteDatabase db = database.getReadableDatabase()) {
                    if (db != null) {
                        try (Cursor cursor = db.query(StopDetailsContract.TABLE_NAME, null, null, null, null, null, null)) {
                            if (cursor != null) {
                                final int idIndex = cursor.getColumnIndex(StopDetailsContract.StopDetailsColumns.ID);
                                final int nameIndex = cursor.getColumnIndex(StopDetailsContract.StopDetailsColumns.NAME);
                                final int latitudeIndex = cursor.getColumnIndex(StopDetailsContract.StopDetailsColumns.LATITUDE);
                                final int longitudeIndex = cursor.getColumnIndex(StopDetailsContract.StopDetailsColumns.LONGITUDE);
                                final int zoomlevelIndex = cursor.getColumnIndex(StopDetailsContract.StopDetailsColumns.ZOOM_LEVEL);

                                while (cursor.moveToNext()) {
                                    stopsList.add(new StopArea(
                                            cursor.getString(idIndex),
                                            cursor.getString(nameIndex),
                                            cursor.getDouble(latitudeIndex),
                                            cursor.getDouble(longitudeIndex),
                                            cursor.getDouble(zoomlevelIndex)));
                                }
                            }
                        }
                    }
                } catch (SQLiteException e) {
                    // On a read error, the rows gathered so far, possibly none, are still returned
                    // and become the cache.
                    Logger.error(TAG, "Error when loading database content", e);
                }
            }
            return stopsList;
        }
    }

    /**
     * Exposes the shared monitor so other code in this package can synchronize with these writes
     * and loads.
     */
    static Object getLock() {
        return LOCK;
    }

    private void startLoad(final CountDownLatch latch) {
        // THREAD_POOL_EXECUTOR lets the load run in parallel with other AsyncTasks instead of
        // waiting on the default serial executor; the returned task is stored so writers can
        // cancel it.
        loadTask = new LoadStopsTask(this, database, latch).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    static String getTag() {
        return TAG;
    }
}
