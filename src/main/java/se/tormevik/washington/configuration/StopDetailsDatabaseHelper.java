/*
 * Owns the local SQLite database that stores details about stops, at schema version 1. onCreate
 * makes a StopDetails table keyed by id, with a name, coordinates and a zoom level. A failure
 * while creating it is logged and not rethrown. On a version change, onUpgrade drops the table and
 * recreates it, so every stored row is discarded.
 */
package se.tormevik.washington.configuration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import se.tormevik.utilities.Logger;

public class StopDetailsDatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "StopDetailsDatabase.db";

    /**
     * Package-private, so only classes in the configuration package can open this database.
     */
    StopDetailsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE StopDetails(_id INTEGER AUTO_INCREMENT, id INTEGER PRIMARY KEY, name TEXT, latitude DOUBLE, longitude DOUBLE, zoomLevel DOUBLE);");
        } catch (Exception e) {
            Logger.logStackTrace("Couldn't create table  StopDetails", e.getMessage());
        }

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Delete old table
        db.execSQL("DROP TABLE IF EXISTS StopDetails;");
        // The table is recreated empty because upgrading keeps no data.
        onCreate(db);
    }
}
