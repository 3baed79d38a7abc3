/*
 * Parcelable receipt identifier with a flag marking whether it is a bundle.
 */
package se.tormevik.washington.data.dataprovider.ticket

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReceiptId(
    val id: String,
    val isBundle: Boolean
) : Parcelable
