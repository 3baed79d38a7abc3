/*
 * Room database, version 1, holding only the AppImage table and exposing its DAO through
 * appImageDao.
 */
package se.tormevik.washington.data.model.appimages

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [AppImage::class], version = 1)
abstract class AppImageDatabase : RoomDatabase() {
    abstract fun appImageDao(): AppImageDao
}
