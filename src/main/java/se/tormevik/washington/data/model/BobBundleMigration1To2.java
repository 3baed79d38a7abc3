/*
 * Moves the bundle table from schema version 1 to 2 by rebuilding it. A new table is created, the
 * rows are copied over, the old table is dropped and the new one is renamed into its place. The
 * bundle database's migration callback then runs on the rebuilt table.
 */
package se.tormevik.washington.data.model;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class BobBundleMigration1To2 extends Migration {
    /**
     * The callback comes from the bundle database and runs after the rebuild, so its
     * post-migration step sees the final table.
     */
    private final AutoMigrationSpec callback = new BoBBundleDatabase.BobBundleMigrationCallback();
    public BobBundleMigration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        // The new table adds a viewed flag, NOT NULL with a default, and renames the end column to
        // bundle_toExcluding; bundle_bundleId becomes the primary key.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_BoBBundleResponseDataModel` (`date` TEXT, `patterns` TEXT, `viewed` INTEGER NOT NULL DEFAULT false, `bundle_activated` TEXT, `bundle_blocked` TEXT, `bundle_created` TEXT NOT NULL, `bundle_lastUpdated` TEXT NOT NULL, `bundle_bundleId` TEXT NOT NULL, `bundle_participantItems` TEXT NOT NULL, `bundle_from` TEXT NOT NULL, `bundle_toExcluding` TEXT NOT NULL, `bundle_travelValidityInterval_from` TEXT, `bundle_travelValidityInterval_toExcluding` TEXT, `bundleId` TEXT, `issuedAt` TEXT, `mtb` TEXT, `expiry` TEXT, `updateSchedule` TEXT, PRIMARY KEY(`bundle_bundleId`))");
        // Old bundle_to values land in bundle_toExcluding. Viewed is not in the column list, so
        // each copied row takes its default.
        database.execSQL("INSERT INTO `_new_BoBBundleResponseDataModel` (`date`,`patterns`,`bundle_activated`,`bundle_blocked`,`bundle_created`,`bundle_lastUpdated`,`bundle_bundleId`,`bundle_participantItems`,`bundle_from`,`bundle_toExcluding`,`bundle_travelValidityInterval_from`,`bundle_travelValidityInterval_toExcluding`,`bundleId`,`issuedAt`,`mtb`,`expiry`,`updateSchedule`) SELECT `date`,`patterns`,`bundle_activated`,`bundle_blocked`,`bundle_created`,`bundle_lastUpdated`,`bundle_bundleId`,`bundle_participantItems`,`bundle_from`,`bundle_to`,`bundle_travelValidityInterval_from`,`bundle_travelValidityInterval_toExcluding`,`bundleId`,`issuedAt`,`mtb`,`expiry`,`updateSchedule` FROM `BoBBundleResponseDataModel`");
        // The drop must come before the rename, because the new table takes the old table's name.
        database.execSQL("DROP TABLE `BoBBundleResponseDataModel`");
        database.execSQL("ALTER TABLE `_new_BoBBundleResponseDataModel` RENAME TO `BoBBundleResponseDataModel`");
        callback.onPostMigrate(database);
    }
}
