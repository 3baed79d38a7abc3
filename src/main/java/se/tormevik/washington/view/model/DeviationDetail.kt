/*
 * Holds one parcelable detail entry of a deviation: its time, message and priority.
 */
package se.tormevik.washington.view.model

import android.os.Parcelable
import app.models.Priority
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * Only priority is required; the time stamp and message may be null.
 */
@Parcelize
data class DeviationDetail(
    val timeStamp: Date?,
    val message: String?,
    val priority: Priority
) : Parcelable
