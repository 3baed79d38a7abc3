/*
 * Holds a ticket recipient's name and phone number as a parcelable; displayNumberOrNumber prefers
 * a non-empty display number and falls back to the raw number.
 */
package se.tormevik.washington.view.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TicketReceiverViewModel(
    var name: String,
    var number: String,
    var contactUri: Uri? = null,
    var displayNumber: String? = null
) : Parcelable {

    fun displayNumberOrNumber(): String = displayNumber?.takeIf { it.isNotEmpty() } ?: number
}
