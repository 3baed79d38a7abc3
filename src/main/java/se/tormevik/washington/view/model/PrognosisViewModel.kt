/*
 * Describes one prognosis message for display and builds its localized departure text and
 * accessibility text from a Context. Instances sort by departure date, with undated ones placed
 * ahead of dated ones.
 */
package se.tormevik.washington.view.model

import android.content.Context
import androidx.annotation.DrawableRes
import java.util.Date
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.DateUtils
import se.tormevik.washington.inbox.Taggable

data class PrognosisViewModel(
		val id: String,
		val header: String,
		val description: String,
		val departureDate: Date?,
		@get:DrawableRes val vehicleIconRes: Int,
		val vehicleName: String,
		val vehicleColor: Int,
		val prio: Int,
		val isNew: Boolean,
		override val tag: String
) : Comparable<PrognosisViewModel>, Taggable {

	/**
	 * Combines header, departure text, vehicle name and description into the spoken description;
	 * the departure part is empty when no date is set.
	 */
	fun getContentDescription(context: Context) : String {
		return context.getString(R.string.content_description_prognosis, header, getDepartureText(context), vehicleName, description)
	}

	/**
	 * Returns the formatted departure day and time, or an empty string when there is no departure date.
	 */
	fun getDepartureText(context: Context) : String {
		return departureDate?.let {
			context.getString(R.string.messages_departure_time, DateUtils.getDayLabelLowercase(context, it), DateUtils.formatTime(it))
		} ?: ""
	}

	/**
	 * Sorts by departure date ascending and treats a null date as earliest, so null compared with
	 * any date gives -1 and two nulls tie at 0.
	 */
	override fun compareTo(other: PrognosisViewModel): Int {
		return when {
			departureDate == null && other.departureDate == null -> 0
			departureDate == null -> -1
			other.departureDate == null -> 1
			else -> departureDate.compareTo(other.departureDate)
		}
	}
}
