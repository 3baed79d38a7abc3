/*
 * Parcelable record of one purchase, holding display-ready text fields plus the raw payment time
 * and the ticket ids.
 */
package se.tormevik.washington.view.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Purchase(

	val accessibilityText : String?,
	val addonsText : String?,
	val amountText : String,
	val nameText : String,
	val paymentDateTime : String,
	val paymentDateTimeText : String,
	val ticketIds : MutableList<String>,
	val ticketIdsText : String,
	val travelDescriptionText : String,
	val travellersText : String,

) : Parcelable
