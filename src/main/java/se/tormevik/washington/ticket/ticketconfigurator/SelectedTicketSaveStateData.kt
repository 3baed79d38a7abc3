/*
 * Parcelable snapshot of the chosen ticket's fixed-duration flag, optional start date and
 * duration, so it can be stored in a Bundle.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize
import se.tormevik.washington.view.model.DurationViewModel

@Parcelize
data class SelectedTicketSaveStateData(@SuppressWarnings("unused") val hasFixedDuration: Boolean,
                                       @SuppressWarnings("unused") val validFromDate: Date?,
                                       @SuppressWarnings("unused") val durationViewModel: DurationViewModel) : Parcelable
