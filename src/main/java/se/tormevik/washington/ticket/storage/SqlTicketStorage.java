/*
 * Keeps purchased tickets, one device key row and one row of borrowed and lent ticket metadata in
 * an encrypted SQL database opened through the base class. Tickets are stored as Gson JSON keyed
 * by ticket id, with the viewed flag in its own column. Reading tickets back parses each row,
 * falls back to an older model and writes converted rows back, and wipes the tickets table if any
 * row stays unreadable. Borrowed and lent metadata sit as two JSON lists in a single
 * TicketMetadata row with _id 0, and single-ticket edits go through a read-modify-write helper
 * inside one transaction. Every method that opens the database first calls
 * AppUtils.checkMainThread.
 */
package se.tormevik.washington.ticket.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import se.ostgotatrafiken.washington.R;
import se.tormevik.utilities.AppUtils;
import se.tormevik.utilities.Logger;
import se.tormevik.washington.NtpTimeManager;
import se.tormevik.washington.DateUtils;
import se.tormevik.washington.data.EncryptedDatabase;
import se.tormevik.washington.data.model.purchase.TicketDataModel;
import se.tormevik.washington.data.model.purchase.TicketData;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.ticket.TicketModelConverter;
import se.tormevik.washington.ticket.TicketMetadataPair;
import se.tormevik.washington.ticket.TicketViewedState;
import se.tormevik.washington.ticket.data.DeviceKey;
import se.tormevik.washington.ticket.data.LoanedTicket;

/**
 * A ticket storage implementation using a SQL database as backend.
 */
public class SqlTicketStorage extends EncryptedDatabase implements TicketStorage {

    /** Log tag. */
    private static final String logTag = "k";

    /**
     * Shared by the ticket and device key methods; the metadata methods build their own local Gson
     * together with a list TypeToken instead.
     */
    private /*non nullable */ final Gson gson = new Gson();

    @Override
    protected String getLogTag() {
        return logTag;
    }

    @Override
    protected String getDatabaseName() {
        // A single database file holds all three tables this class queries: tickets, DeviceKey and
        // TicketMetadata.
        return "TicketStorage.db";
    }

    /**
     * Only records an analytics event; nothing here clears or rebuilds any table.
     */
    @Override
    protected void onMigrationFailed() {
        /* TODO  is that enough handling if we have a migration failure */
        AppContainer.INSTANCE.getInfoProvider().trackEvent(R.string.category_ticket,
                R.string.action_storage,
                R.string.label_ticket_storage_database_failure);
    }

    /**
     * Creates a new ticket storage implementation.
     *
     * @param context        The context for this storage
     */
    public SqlTicketStorage(@NonNull final Context context) {
        // Builds its own TicketStorageHelper, which clear and close later fetch back through
        // getHelper in order to reset tables.
        this(context, new TicketStorageHelper(context));
    }

    /**
     * Creates a new ticket storage implementation.
     * This constructor is intended to be used when mocking the storage.
     *
     * @param context        The context for this storage
     * @param helperToUse    The helper to use for opening databases
     */
    @VisibleForTesting
    SqlTicketStorage(@NonNull final Context context,
                   @NonNull final TicketStorageHelper helperToUse) {
        // The helper must be a TicketStorageHelper, because clear and close look it up by that
        // class.
        super(context, helperToUse);
    }

    /**
     * Tries to deserialize all tickets from the database and
     * returns the result as a list of models.
     * Models that were deserialized from the old data model are also
     * migrated to the new model.
     *
     * If a stored ticket cannot be deserialized, all tickets are removed
     * from the storage.
     * 
     * @return A list of tickets from this storage as the new data model,
     *         i.e. {@link TicketDataModel}
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    @NonNull
    public synchronized List<TicketDataModel> getPurchases() {
        AppUtils.checkMainThread();

        final List<TicketDataModel> foundTickets = new ArrayList<>();
        final List<TicketDataModel> needsToBeMigrated = new ArrayList<>();

        Cursor cursor = null;

        // Despite its name, this is set on any failure to read a row: when both formats fail, when
        // another exception occurs, or on IncompatibleClassChangeError.
        boolean didFallbackToOldFormat = false;
        SQLiteDatabase db = openReadableDatabase();

        try {

            // No selection or ordering, so every ticket row is read in whatever order the database
            // returns.
            cursor = db.query(TicketContract.tableName,
                                new String[] {
                                    TicketContract.TicketColumns.serializedColumn,
                                    TicketContract.TicketColumns.viewedColumn },
                                null,
                                null,
                                null,
                                null,
                                null);

            final int serializedColumnIndex =
                    cursor.getColumnIndex(TicketContract.TicketColumns.serializedColumn);

            final int viewedColumnIndex =
                    cursor.getColumnIndex(TicketContract.TicketColumns.viewedColumn);

            // The count check is needed because the do-while reads a row before it tests the
            // cursor. On an empty table the list stays empty, and setPurchases later returns at
            // once.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    try {
                        // If the JSON does not fit the current model, a JsonSyntaxException sends
                        // the row to the older-model attempt. A null serialized value makes
                        // fromJson return null, so the next line throws and the generic branch
                        // below treats the row as unreadable.
                        TicketDataModel data = gson.fromJson(
                                                    cursor.getString(serializedColumnIndex),
                                                    TicketDataModel.class);
                        // The viewed flag comes from its own column rather than the JSON, so
                        // saveTicketItems can change it without rewriting the row. Any stored
                        // value other than 1 reads as false.
                        data.viewed = (cursor.getInt(viewedColumnIndex) == 1);
                        foundTickets.add(data);
                    } catch (JsonSyntaxException e) {
                        try {
                            //Old model
                            TicketData old_model =
                                        gson.fromJson(
                                            cursor.getString(serializedColumnIndex),
                                            TicketData.class);
                            // A converted ticket goes into both lists: it is returned to the
                            // caller now and written back in the new format by setPurchases at the
                            // end.
                            TicketDataModel migrated_model = TicketModelConverter.migrateOldModel(
                                                old_model);
                            migrated_model.viewed = (cursor.getInt(viewedColumnIndex) == 1);
                            foundTickets.add(migrated_model);
                            needsToBeMigrated.add(migrated_model);
                        } catch (Exception e2) {
                            Logger.debugWithError(logTag,
                                "Can't deserialize old stored ticket",
                                e2);
                            didFallbackToOldFormat = true;
                            // Stops reading further rows; because the flag is set, the tickets
                            // collected so far are discarded as well.
                            break;
                        }
                    } catch (Exception e) {
                        Logger.debugWithError(logTag,
                                "Can't deserialize stored ticket",
                                e);
                        didFallbackToOldFormat = true;
                        break;
                    } catch (IncompatibleClassChangeError e) {
                        // Unlike the other failure branches there is no break, so later rows are
                        // still parsed. For example, with three rows where the second throws, the
                        // third is still read, and then all results are cleared and the table is
                        // reset.
                        Logger.debug(logTag, "Failed to parse model.");
                        didFallbackToOldFormat = true;
                    }
                } while(cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // A single unreadable row costs every stored ticket. clear resets only the tickets table,
        // so the device key and the metadata survive.
        if (didFallbackToOldFormat) {
            // Remove all tickets
            AppContainer.INSTANCE.getInfoProvider().trackEvent(R.string.category_ticket,
                    R.string.action_storage,
                    R.string.label_ticket_storage_deserialize_failure);
            foundTickets.clear();
            needsToBeMigrated.clear();
            clear();
        }
        // Runs after the cleanup above, so rows converted from the old model are written back in
        // the new format on this same read. If the table was cleared, nothing is written back.
        setPurchases(needsToBeMigrated);
        return foundTickets;
    }

    /**
     * Saves the metadata of a lent ticket, replacing any stored metadata for the same ticket.
     *
     * @param loanedCard the metadata to save.
     * @return If the metadata was successfully saved.
     */
    @Override
    public boolean saveTicket(LoanedTicket loanedCard) {
        // Writes into the lent list, replacing any entry with the same ticketId. A null argument
        // returns false without touching the database.
        return loanedCard != null && replaceMetadata(loanedCard, loanedCard.ticketId, "lent_metadata_json");
    }

    /**
     * Replaces the stored borrowed and lent ticket metadata.
     *
     * @param metadataPair the metadata to write to the storage.
     * @return If the storage update was successful or not.
     */
    @Override
    public boolean updateActiveTicket(@NonNull TicketMetadataPair metadataPair) {
        AppUtils.checkMainThread();

        SQLiteDatabase db = openWritableDatabase();
        try {
            // component1 holds the borrowed list and component2 the lent list; a null list is
            // stored as an empty JSON array instead of null.
            List<LoanedTicket> borrowed = AppUtils.orEmptyList(metadataPair.component1());
            List<LoanedTicket> lent = AppUtils.orEmptyList(metadataPair.component2());

            ContentValues values = new ContentValues();
            Gson gson = new Gson();
            Type type = new TypeToken<List<LoanedTicket>>(){}.getType();

            // The fixed _id of 0 keeps metadata to one row, and replace overwrites both columns of
            // that row together.
            values.put("_id", 0);
            values.put("borrowed_metadata_json", gson.toJson(borrowed, type));
            values.put("lent_metadata_json", gson.toJson(lent, type));

            // replace returns the row id on success and -1 on failure, so any non-negative value
            // counts as saved.
            long saved = db.replace("TicketMetadata", null, values);
            if (saved >= 0)
                return true;

            Logger.debug(logTag, "Error when updating ticket metadata");
            return false;
        }
        catch (SQLiteException exception) {
            Logger.debug(logTag, "Could not update ticket metadata");
            return false;
        }
    }

    /**
     * Returns null when there is no metadata row or a SQLException occurs. Null JSON columns come
     * back as empty lists through orEmptyList.
     */
    @Override
    @SuppressLint("Range")
    public TicketMetadataPair getActiveTicket() {
        AppUtils.checkMainThread();

        SQLiteDatabase db = openReadableDatabase();
        Cursor cursor = null;
        try {
            try {
                cursor = db.query("TicketMetadata",
                        new String[] {"borrowed_metadata_json", "lent_metadata_json"},
                        null, null, null, null, null);
                if (!cursor.moveToFirst())
                    return null;
                Gson gson = new Gson();
                Type type = new TypeToken<List<LoanedTicket>>(){}.getType();
                // getColumnIndex is trusted here because both names are in the projection, which
                // is why the Range lint is suppressed.
                List<LoanedTicket> borrowed = gson.fromJson(cursor.getString(cursor.getColumnIndex("borrowed_metadata_json")), type);
                List<LoanedTicket> lent = gson.fromJson(cursor.getString(cursor.getColumnIndex("lent_metadata_json")), type);
                return new TicketMetadataPair(AppUtils.orEmptyList(borrowed),
                        AppUtils.orEmptyList(lent));
            }
            catch (SQLException exception) {
                Logger.debug(logTag, "Could not read ticket metadata");
            }
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Saves the metadata of a borrowed ticket, replacing any stored metadata for the same ticket.
     *
     * @param borrowedCard the metadata to save.
     * @return If the metadata was successfully saved.
     */
    @Override
    public boolean deleteTicket(LoanedTicket borrowedCard) {
        // Uses the same helper as saveTicket but writes the borrowed column, replacing the entry
        // for the same ticketId and adding the new one at the end.
        return borrowedCard != null && replaceMetadata(borrowedCard, borrowedCard.ticketId, "borrowed_metadata_json");
    }

    /**
     * Removes the lent metadata of a ticket.
     *
     * @param ticketIdentifier ticket to remove.
     * @return If the metadata was successfully updated.
     */
    @Override
    public boolean removeTicket(String ticketIdentifier) {
        // Passing null metadata makes the helper only drop the matching entry from the lent list
        // and write the rest back. If no metadata row exists yet, a row holding an empty lent list
        // is written.
        return ticketIdentifier != null && replaceMetadata(null, ticketIdentifier, "lent_metadata_json");
    }

    /**
     * Adds or updates the provided tickets in the storage. Stored tickets with the same id
     * are overwritten.
     * 
     * @param tickets A list of tickets to add.
     */
    @Override
    public synchronized void setPurchases(final List<TicketDataModel> tickets) {
        AppUtils.checkMainThread();

        // When the size is zero the method returns before opening the database.
        final int size = AppUtils.sizeOf(tickets);

        if (size == 0) return;

        Logger.verbose(logTag, "Adding or updating " + size + " tickets");

        SQLiteDatabase db = openWritableDatabase();

        try {
            // All tickets go through one transaction. Any exception skips
            // setTransactionSuccessful, so endTransaction rolls back every insert and update made
            // by this call.
            db.beginTransaction();
            for (TicketDataModel ticket: tickets) {
                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                // The viewed column is not in these values, so an update keeps the stored flag and
                // an insert leaves it at the table's default.
                values.put(
                    TicketContract.TicketColumns.lastModifiedTimeColumn,
                    ticket.mtb.lastUpdated);
                values.put(
                    TicketContract.TicketColumns.ticketIdColumn,
                    ticket.mtb.ticketId);
                values.put(
                    TicketContract.TicketColumns.serializedColumn,
                    gson.toJson(ticket));

                Logger.verbose(logTag, "Adding or updating ticket - " +
                        "id: " + ticket.mtb.ticketId +
                        " lastUpdated: " + ticket.mtb.lastUpdated);

                // Insert the new row, returning -1 if the row already exists
                long rowId = db.insertWithOnConflict(
                                    TicketContract.tableName,
                                    null,
                                    values,
                                    SQLiteDatabase.CONFLICT_IGNORE);

                if (rowId == -1) {
                    // The row was not inserted since it exists in the table,
                    // so update the existing row instead
                    String selection = TicketContract.TicketColumns.ticketIdColumn + "=?";
                    String[] selectionArgs = { ticket.mtb.ticketId };
                    int count = db.update(
                        TicketContract.tableName,
                        values,
                        selection,
                        selectionArgs);

                    if (count == 0) {
                        Logger.verbose(logTag,
                            "Could not add or update ticket - " +
                                    "id: " + ticket.mtb.ticketId);
                    }
                    else {
                        Logger.verbose(logTag,
                            "Updated existing ticket - " +
                                    "id: " + ticket.mtb.ticketId +
                                    " (" + count + " rows updated)");
                    }
                }
            }
            // Reached only when every ticket was processed without an exception.
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            Logger.debugWithError(logTag, "Couldn't save ticket", e);
        }
        finally {
            db.endTransaction();
        }
    }

     /**
     * Updates the viewed status of the provided tickets in the storage.
     *
     * @param ticketItems A list of ticket items to update.
     */
    @Override
    public void saveTicketItems(final List<TicketViewedState> ticketItems) {
        AppUtils.checkMainThread();

        if (ticketItems == null || ticketItems.isEmpty()) return;

        Logger.verbose(logTag, "Updating view state of " + ticketItems.size() + " tickets");

        SQLiteDatabase db = openWritableDatabase();

        try {
            db.beginTransaction();
            for (TicketViewedState tic : ticketItems) {
                ContentValues values = new ContentValues();

                // Stored as 1 or 0, which matches the check for 1 in getPurchases.
                values.put(
                        TicketContract.TicketColumns.viewedColumn,
                        tic.getHasBeenViewed() ? 1: 0);
                String selection = TicketContract.TicketColumns.ticketIdColumn + "=?";
                String[] selectionArgs = { tic.getTicketId() };
                // The update count is ignored, so an id that is not in the table changes nothing
                // and is not reported.
                db.update(
                        TicketContract.tableName,
                        values,
                        selection,
                        selectionArgs);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.debugWithError(logTag, "Couldn't update ticket view state", e);
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Adds the provided ticket to the storage.
     *
     * @param tickets The ticket to add.
     */
    @Override
    public synchronized void addPurchase(TicketDataModel tickets) {
        AppUtils.checkMainThread();

        // tickets.mtb is read before the try block, so a null argument throws out of the method
        // instead of being logged.
        Logger.verbose(logTag, "Adding ticket to db, id: " + tickets.mtb.ticketId + " modified: " + tickets.mtb.lastUpdated);

        SQLiteDatabase db;
        try {
            db = openWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(TicketContract.TicketColumns.lastModifiedTimeColumn, tickets.mtb.lastUpdated);
            values.put(TicketContract.TicketColumns.ticketIdColumn, tickets.mtb.ticketId);
            values.put(TicketContract.TicketColumns.serializedColumn, gson.toJson(tickets));
            // A plain insert, unlike setPurchases: if the row conflicts, the stored row is kept
            // and the -1 result is ignored.
            db.insert(TicketContract.tableName, null, values);
        } catch (Exception ex) {
            Logger.debugWithError(logTag, "Couldn't save ticket", ex);
        }
    }

     /**
     * Returns the ids of the stored tickets whose ticket holder has an identifier.
     *
     * @return A list of ticket ids of connected tickets in this storage.
     */
    @Override
    @NonNull
    public synchronized List<String> getTicketIds() {
        AppUtils.checkMainThread();

        Logger.verbose(logTag, "Finding connected tickets from db");

        final List<String> foundTicketIds = new ArrayList<>();

        Cursor cursor = null;

        SQLiteDatabase db = openReadableDatabase();

        try {

            cursor = db.query(
                    TicketContract.tableName,
                    new String[] { TicketContract.TicketColumns.serializedColumn },
                    null,
                    null,
                    null,
                    null,
                    null);

            if (cursor != null) {

                final int serializedColumnIndex =
                        cursor.getColumnIndex(TicketContract.TicketColumns.serializedColumn);

                // moveToNext from the before-first position visits every row, including the first,
                // so no count check is needed here.
                while (cursor.moveToNext()) {

                    // There is no fallback to the older model here. A row that fails to parse
                    // throws to the outer catch, which ends the loop and returns the ids gathered
                    // so far.
                    TicketDataModel data = gson.fromJson(
                                                cursor.getString(serializedColumnIndex),
                                                TicketDataModel.class);

                    final TicketDataModel dataCaptured = data;

                    // The chain from mtb through ticketHolder to getTravellerId is passed to
                    // AppUtils.callOrNull as a Callable over the final copy of the parsed model.
                    String identifier = AppUtils.callOrNull(
                            new Callable<String>() {
                                @Override
                                public String call() throws Exception {
                                    return dataCaptured.mtb.ticketHolder.getTravellerId();
                                }
                            });

                    // Tickets whose traveller id is null or empty are left out; only ticketId is
                    // collected for the rest.
                    if (!TextUtils.isEmpty(identifier)) {
                        foundTicketIds.add(data.mtb.ticketId);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debugWithError(logTag, "Couldn't read connected tickets", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return foundTicketIds;
    }

    /**
     * Attempts to remove the tickets identified by the ids in the provided list.
     *
     * @param idsToBeRemoved The ids to remove.
     */
    @Override
    public synchronized void removeTicketIds(@NonNull final List<String> idsToBeRemoved) {
        AppUtils.checkMainThread();

        int ids_to_be_removed = AppUtils.sizeOf(idsToBeRemoved);

        if (ids_to_be_removed == 0) {
            return;
        }

        Logger.verbose(logTag, "Removing " + ids_to_be_removed + " tickets from db");

        // One bound argument per id
        String[] placeholders = new String[ids_to_be_removed];
        // Each id gets its own bound placeholder. For example, three ids give "ticketId IN ( ?, ?,
        // ? )", and the ids are bound as arguments instead of being joined into the SQL text.
        Arrays.fill(placeholders, "?");

        // The literal column name must stay equal to TicketContract.TicketColumns.ticketIdColumn.
        String strSel = "ticketId IN ( " + TextUtils.join(", ", placeholders) + " )";

        SQLiteDatabase db;
        try {
            db = openWritableDatabase();
            int affectedRows = db.delete(TicketContract.tableName, strSel, idsToBeRemoved.toArray(new String[0]));
            // Duplicate or missing ids make the counts differ. For example, ["a","a"] removes at
            // most one row, giving 1 against a request of 2; this is only logged as an audit
            // message.
            if (affectedRows != ids_to_be_removed)
                Logger.audit(logTag,
                    "removeTickets did not remove the requested amount of tickets. " +
                    "Requested: " + ids_to_be_removed + " " +
                    "Actual: " + affectedRows);
        } catch (Exception ex) {
            Logger.debugWithError(logTag, "Couldn't delete tickets", ex);
        }
    }

    /**
     * Clears this ticket storage of all tickets.
     * This method will not clear the device identifier.
     */
    @Override
    public void clear() {
        AppUtils.checkMainThread();

        // This method is not synchronized; getPurchases calls it while already holding the lock.
        SQLiteDatabase db = openWritableDatabase();
        db.beginTransaction();
        try {
            // The helper is the one given to the constructor; resetting the table inside the
            // transaction means a failure rolls the reset back.
            TicketStorageHelper helper = getHelper(TicketStorageHelper.class);
            helper.resetTicketsTable(db);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Logger.debugWithError(logTag, "Couldn't clear tickets", ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Saves a DeviceKey object to the storage, replacing any existing value.
     *
     * @param deviceKeyDataModel the object to be saved to storage.
     * @return true if saved successfully, false otherwise.
     */
    @Override
    public boolean storeTicketPayload(DeviceKey deviceKeyDataModel) {
        AppUtils.checkMainThread();

        Logger.verbose(logTag, "Updating device key");

        SQLiteDatabase db = openWritableDatabase();
        try {
            ContentValues values = new ContentValues();

            // The fixed _id of 0 keeps a single device key row, and replace swaps it as a whole.
            values.put("_id", 0);
            // A null argument throws here, inside the try block, so it is logged and the method
            // returns false.
            values.put("issuedTime", deviceKeyDataModel.issuedTime);
            values.put("expiryTime", deviceKeyDataModel.expiryTime);
            values.put("keyId", deviceKeyDataModel.keyId);
            values.put("deviceId", deviceKeyDataModel.deviceId);
            values.put("keyType", deviceKeyDataModel.keyType);
            values.put("key", deviceKeyDataModel.key);
            // The int array schedule is stored as JSON text and read back with int[].class in
            // getTicketPayload.
            values.put("updateSchedule", gson.toJson(deviceKeyDataModel.updateSchedule));

            long saved = db.replace("DeviceKey", null, values);
            if (saved >= 0)
                return true;

            Logger.debug(logTag, "Error when saving device key to database");
            return false;
        }
        catch (Exception e) {
            Logger.debugWithError(logTag, "Error when saving device key to database", e);
            return false;
        }
    }

    /**
     * Retrieves the DeviceKey object from the storage, or null if no key exists.
     * If reading fails, the values read so far are returned.
     *
     * @return The stored device key, or null if none exists.
     */
    @Override
    @SuppressLint("Range")
    public DeviceKey getTicketPayload() {
        AppUtils.checkMainThread();

        SQLiteDatabase db = openReadableDatabase();

        String[] projection = new String[] { "issuedTime", "expiryTime", "keyId", "deviceId", "keyType", "key", "updateSchedule" };
        // The query sits outside the try block, so an exception from it reaches the caller.
        Cursor cursor = db.query("DeviceKey", projection, null, null, null, null, null);

        DeviceKey deviceKeyDataModel = null;

        if (cursor != null) {
            try {
                // Only the first row is read, since storeTicketPayload keeps the key at _id 0.
                if (cursor.moveToNext()) {
                    deviceKeyDataModel = new DeviceKey();

                    // Both times are read with getInt into the key's fields.
                    deviceKeyDataModel.issuedTime = cursor.getInt(cursor.getColumnIndex("issuedTime"));
                    deviceKeyDataModel.expiryTime = cursor.getInt(cursor.getColumnIndex("expiryTime"));
                    deviceKeyDataModel.keyId = cursor.getString(cursor.getColumnIndex("keyId"));
                    deviceKeyDataModel.deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
                    deviceKeyDataModel.keyType = cursor.getString(cursor.getColumnIndex("keyType"));
                    deviceKeyDataModel.key = cursor.getString(cursor.getColumnIndex("key"));
                    deviceKeyDataModel.updateSchedule = gson.fromJson(cursor.getString(cursor.getColumnIndex("updateSchedule")), int[].class);
                }
            }
            catch (Exception e) {
                Logger.debug(logTag, "Error reading device key from database " + e.getMessage());
            }
            finally {
                cursor.close();
            }
        }

        return deviceKeyDataModel;
    }

    /**
     * Clears all tables of this storage.
     */
    @Override
    public void close() {
        // Resets all three tables in one transaction, unlike clear, which resets only the tickets
        // table. The database connection itself is not closed here.
        AppUtils.checkMainThread();

        SQLiteDatabase db = openWritableDatabase();
        db.beginTransaction();
        try {
            TicketStorageHelper helper = getHelper(TicketStorageHelper.class);
            helper.resetTicketsTable(db);
            helper.resetDeviceKeyTable(db);
            helper.resetTicketMetadataTable(db);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Logger.debugWithError(logTag, "Couldn't clear database", ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Marks the borrowed ticket with the given id as returned.
     *
     * @param ticketId the id of the borrowed ticket.
     * @return If the metadata was found and successfully updated.
     */
    @Override
    @SuppressLint("Range")
    public boolean containsTicketId(String ticketId) {
        AppUtils.checkMainThread();

        // A write transaction covers both the read and the write-back, so the change to the list
        // is applied in one step.
        SQLiteDatabase db = openWritableDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try {
            try {
                // There is no selection; only the first row is used, which the other metadata
                // writers keep at _id 0.
                cursor = db.query("TicketMetadata",
                        new String[] {"borrowed_metadata_json"},
                        null, null, null, null, null);
                Gson gson = new Gson();
                Type type = new TypeToken<List<LoanedTicket>>(){}.getType();
                List<LoanedTicket> metadata = new ArrayList<>();
                boolean deleted = false;

                if (cursor.moveToFirst()) {
                    metadata = gson.fromJson(cursor.getString(cursor.getColumnIndex("borrowed_metadata_json")), type);

                    for (LoanedTicket currLoanedTicket : AppUtils.orEmptyList(metadata)) {
                        if (currLoanedTicket.ticketId.equals(ticketId)){
                            // set metadata to be returning
                            currLoanedTicket.returned = DateUtils.formatIsoDateTime(NtpTimeManager.getInstance().now());
                            currLoanedTicket.markPendingReturned();
                            deleted = true;
                            break;
                        }
                    }
                }

                // Returns false when there is no row, the list is empty, or no id matches. Nothing
                // has been written, and the transaction ends without being committed.
                if (!deleted) {
                    Logger.debug(logTag, "Tried to set the metadata for ticket to returning, but could not find existing metadata");
                    return false;
                }

                // Only the borrowed column is written. An update leaves the lent column as it was,
                // and a fresh insert leaves it unset.
                ContentValues values = new ContentValues();
                values.put("_id", 0);
                values.put("borrowed_metadata_json", gson.toJson(metadata, type));
                // The update has no where clause, so it touches every row and returns how many
                // were changed. A result of 0 means no row exists, so one is inserted, and that
                // insert returns -1 on failure.
                long saved = db.update("TicketMetadata", values, null, null);
                if (saved == 0)
                    saved = db.insertWithOnConflict("TicketMetadata", null, values, SQLiteDatabase.CONFLICT_REPLACE);

                if (saved >= 0) {
                    db.setTransactionSuccessful();
                    return true;
                }
                Logger.debug(logTag, "Error when adding ticket metadata");
            }
            catch (SQLException exception) {
                Logger.debug(logTag, "Could not read ticket metadata");
            }
        }
        finally {
            if (cursor != null)
                cursor.close();
            // Ending the transaction without setTransactionSuccessful rolls back anything written
            // after the read.
            db.endTransaction();
        }
        return false;
    }

    /**
     * Read-modify-write helper behind saveTicket, deleteTicket and removeTicket. It loads the JSON
     * list from one metadata column, drops the first entry with ticketId, appends the given
     * metadata if it is non-null, and writes the list back. For example, a lent list [A,B] after
     * saveTicket(A') becomes [B,A'], and after removeTicket("B") becomes [A'].
     */
    @SuppressLint("Range")
    private boolean replaceMetadata(@Nullable LoanedTicket metadata, @NonNull String ticketId, @NonNull String metadataColumn) {
        AppUtils.checkMainThread();

        SQLiteDatabase db = openWritableDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        List<LoanedTicket> currentMetadataList = new ArrayList<>();
        try {
            try {
                cursor = db.query("TicketMetadata", new String[] {metadataColumn}, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<LoanedTicket>>(){}.getType();
                    String cursorString = cursor.getString(cursor.getColumnIndex(metadataColumn));
                    // A null column value parses to null. orEmptyList keeps the loop from failing,
                    // and the null check below then starts a fresh list.
                    currentMetadataList = gson.fromJson(cursorString, type);

                    for (Iterator<LoanedTicket> it = AppUtils.orEmptyList(currentMetadataList).iterator(); it.hasNext();){
                        LoanedTicket currLoanedTicket = it.next();
                        // equals is called on the non-null argument, so stored entries with a null
                        // ticketId are skipped without throwing.
                        if (ticketId.equals(currLoanedTicket.ticketId)){
                            it.remove();
                            // Only the first match is removed, so any further duplicates of the
                            // same id remain.
                            break;
                        }
                    }
                }

                if (currentMetadataList == null) {
                    currentMetadataList = new ArrayList<>();
                }
                if (metadata != null) {
                    currentMetadataList.add(metadata);
                }

                ContentValues values = new ContentValues();
                Gson gson = new Gson();
                Type type = new TypeToken<List<LoanedTicket>>(){}.getType();
                values.put("_id", 0);
                values.put(metadataColumn, gson.toJson(currentMetadataList, type));
                // Writes back only this column. On update, the other metadata column keeps its
                // value; when a row is inserted instead, the other column is left unset.
                long saved = db.update("TicketMetadata", values, null, null);
                if (saved == 0)
                    saved = db.insertWithOnConflict("TicketMetadata", null, values, SQLiteDatabase.CONFLICT_REPLACE);

                // Success commits the read-modify-write; any other path leaves it uncommitted and
                // the finally block ends the transaction.
                if (saved >= 0) {
                    db.setTransactionSuccessful();
                    return true;
                }
                Logger.debug(logTag, "Error when adding ticket metadata");
            }
            catch (SQLException exception) {
                Logger.debug(logTag, "Could not read ticket metadata");
            }
        }
        finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return false;
    }
}
