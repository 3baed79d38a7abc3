/*
 * Parcelable pair of a receipt resource's type string and its id.
 */
package se.tormevik.washington.data.dataprovider.ticket

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReceiptResourceDataModel(
    val type: String,
    val id: String
) : Parcelable
