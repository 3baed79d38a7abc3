package se.tormevik.washington.data.model

import se.tormevik.washington.DateUtils

/**
 * A null time is parsed as an empty string rather than skipped, so parseTime must accept "".
 */
fun StopTime.toStopTimeDto(): StopDetailsViewModel.StopTimeViewModel =
    StopDetailsViewModel.StopTimeViewModel(
        DateUtils.parseTime(time ?: ""),
        deviation,
        passed,
        canceled,
        timePoint,
        timeOmitted
    )
