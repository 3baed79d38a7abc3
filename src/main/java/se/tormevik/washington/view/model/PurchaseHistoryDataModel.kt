/*
 * Result model that wraps an optional list of purchases so it can be passed as a Parcelable.
 */
package se.tormevik.washington.view.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import se.tormevik.washington.data.model.BaseResultDataModel

@Parcelize
data class PurchaseHistoryDataModel(

	val purchases : MutableList<Purchase>?,

) : BaseResultDataModel(), Parcelable
