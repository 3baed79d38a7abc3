/*
 * Parcelable purchase history list plus its sort direction flag; the list may be null.
 */
package se.tormevik.washington.data.dataprovider.ticket

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PurchaseHistoryData(
    val items: List<PurchaseHistoryDataItem>?,
    val sortAscending: Boolean
) : Parcelable
