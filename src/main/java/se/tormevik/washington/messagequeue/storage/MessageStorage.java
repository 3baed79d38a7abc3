/*
 * Persists a queue of outgoing requests in one SQLite table, one row per message with its URL,
 * request method, optional payload, storage time and retry count. add writes a row and returns its
 * generated id. getMessages reads every row back into QueuedMessage objects in id order, and
 * deleteMessage removes one row by that id. Each public data method is synchronized on the helper,
 * so only one of them touches the database at a time.
 */
package se.tormevik.washington.messagequeue.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import se.tormevik.utilities.net.ApiRequest;
import se.tormevik.washington.messagequeue.QueuedMessage;

/**
 * Keeps the queued outgoing messages in a small SQLite database until they are delivered.
 */
public class MessageStorage extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "MessageQueue.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "Messages";
    private static final String KEY_ID = "_id";
    private static final String KEY_URL = "url";
    private static final String KEY_METHOD = "method";
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_RETRY_COUNT = "retry_count";

    public MessageStorage(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses one, even after rows are deleted or the
        // table is cleared, so sorting by id gives insertion order.
        db.execSQL("CREATE TABLE " + TABLE + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_URL + " TEXT NOT NULL, " + KEY_METHOD + " TEXT NOT NULL, " + KEY_PAYLOAD + " TEXT, "
                + KEY_TIMESTAMP + " INTEGER NOT NULL, " + KEY_RETRY_COUNT + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so every message stored under
        // the old schema is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Stores the message with the current time; its stored id is returned.
     */
    public synchronized long add(QueuedMessage message) {
        ContentValues values = new ContentValues();
        values.put(KEY_URL, message.getUrl());
        // The method is stored by enum name so getMessages can rebuild it with valueOf, which
        // throws for a name that is not a constant.
        values.put(KEY_METHOD, message.getMethod().name());
        values.put(KEY_PAYLOAD, message.getPayload());
        // The timestamp is the time of storing, not a value taken from the message.
        values.put(KEY_TIMESTAMP, System.currentTimeMillis());
        values.put(KEY_RETRY_COUNT, message.getRetryCount());
        // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be inserted.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * All stored messages, oldest first.
     */
    public synchronized List<QueuedMessage> getMessages() {
        List<QueuedMessage> messages = new ArrayList<>();
        // try-with-resources closes the cursor even if a column lookup or valueOf throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, KEY_ID)) {
            while (cursor.moveToNext()) {
                messages.add(new QueuedMessage(
                        cursor.getLong(cursor.getColumnIndexOrThrow(KEY_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_URL)),
                        ApiRequest.RequestMethod.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(KEY_METHOD))),
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_PAYLOAD)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(KEY_TIMESTAMP)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(KEY_RETRY_COUNT))));
            }
        }
        return messages;
    }

    /**
     * Returns the number of rows deleted: 1 if the message was stored, else 0.
     */
    public synchronized int deleteMessage(long id) {
        return getWritableDatabase().delete(TABLE, KEY_ID + " = ?", new String[]{String.valueOf(id)});
    }

    public synchronized long getMessageCount() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }

    public synchronized void clear() {
        // A null where clause deletes every row, while ids keep counting on from the highest one
        // used.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
