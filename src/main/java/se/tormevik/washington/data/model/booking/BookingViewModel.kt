/*
 * ViewModel that exposes all bookings from AppContainer's booking provider as LiveData and inserts
 * new bookings off the caller's thread.
 */
package se.tormevik.washington.data.model.booking

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.tormevik.washington.injection.AppContainer

class BookingViewModel : ViewModel() {
    /**
     * asLiveData collects the Flow only while the LiveData has active observers.
     */
    private val bookingsObservable = AppContainer.getBookingProvider().getBookings().asLiveData()
    fun getBookings(): LiveData<List<Booking>> = bookingsObservable

    fun insertBooking(booking: Booking) {
        // Running in viewModelScope on Dispatchers.Default keeps the insert off the main thread
        // and cancels it if the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.Default) {
            AppContainer.getBookingProvider().insertBooking(booking)
        }
    }
}
