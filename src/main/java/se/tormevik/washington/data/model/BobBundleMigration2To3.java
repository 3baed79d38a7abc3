/*
 * Moves the bundle table from schema version 2 to 3 by adding a nullable traveller id column,
 * which is null in every existing row.
 */
package se.tormevik.washington.data.model;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class BobBundleMigration2To3 extends Migration {
    public BobBundleMigration2To3() {
        super(2, 3);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `BoBBundleResponseDataModel` ADD COLUMN `bundle_travellerId` TEXT DEFAULT NULL");
    }
}
