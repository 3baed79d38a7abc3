/*
 * Room database at schema version 3 holding BoBBundleResponseDataModel rows, with
 * BoBBundleTypeConverters for its column types and bundleDao for access. Upgrades from versions 1
 * and 2 run as auto-migrations, and the first uses the nested spec to rename a column.
 */
package se.tormevik.washington.data.model

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RenameColumn
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [BoBBundleResponseDataModel::class],
    version = 3,
    exportSchema = true,
    autoMigrations = [
        AutoMigration(
            from = 1,
            to = 2,
            spec = BoBBundleDatabase.BobBundleMigrationCallback::class
        ),
        AutoMigration(
            from = 2,
            to = 3
        )
    ],
)
@TypeConverters(BoBBundleTypeConverters::class)
abstract class BoBBundleDatabase : RoomDatabase() {
    abstract fun bundleDao(): BundleDao

    /**
     * When migrating from version 1 to 2, Room renames bundle_to to bundle_toExcluding and keeps
     * the stored values.
     */
    @RenameColumn(
        tableName = "BoBBundleResponseDataModel",
        fromColumnName = "bundle_to",
        toColumnName = "bundle_toExcluding",
    )
    class BobBundleMigrationCallback: AutoMigrationSpec {

        override fun onPostMigrate(db: SupportSQLiteDatabase) {
            super.onPostMigrate(db)
        }
    }
}
