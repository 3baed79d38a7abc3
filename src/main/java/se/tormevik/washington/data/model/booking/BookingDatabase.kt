/*
 * Room database, version 1, holding only the Booking table and exposing its DAO through
 * bookingDao.
 */
package se.tormevik.washington.data.model.booking

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [Booking::class], version = 1)
abstract class BookingDatabase : RoomDatabase() {
    abstract fun bookingDao(): BookingDao
}
