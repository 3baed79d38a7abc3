/*
 * Thin wrapper over BookingDao that forwards inserts and returns a Flow of all bookings.
 */
package se.tormevik.washington.data.model.booking

import kotlinx.coroutines.flow.Flow

class BookingRepository(private val bookingDao: BookingDao) {

    /**
     * Created once at construction, so every getBookings caller gets this same Flow.
     */
    private val bookings = bookingDao.getAllBookings()

    suspend fun insertBooking(booking: Booking) {
        bookingDao.insert2(booking)
    }

    fun getBookings(): Flow<List<Booking>> {
        return bookings
    }
}
