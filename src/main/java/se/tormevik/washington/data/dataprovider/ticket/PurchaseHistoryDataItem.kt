package se.tormevik.washington.data.dataprovider.ticket

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import se.tormevik.washington.DateUtils
import se.tormevik.washington.view.model.Purchase
import java.util.Date

/**
 * Parcelable holder pairing a purchase with its sent flag. Only the constructor properties are
 * written to the parcel, so purchaseDate is recomputed from paymentDateTime and may be null when
 * that string does not parse.
 */
@Parcelize
data class PurchaseHistoryDataItem(
    val ticketViewModel: Purchase,
    val sent: Boolean
) : Parcelable {
    // Derived from the purchase, so it is rebuilt on unparcelling instead of being written out
    @IgnoredOnParcel
    val purchaseDate: Date? = DateUtils.parseServerDate(ticketViewModel.paymentDateTime)
}
