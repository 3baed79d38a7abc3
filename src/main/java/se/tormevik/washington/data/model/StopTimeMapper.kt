package se.tormevik.washington.data.model

import se.tormevik.washington.DateUtils

/**
 * A null time is parsed as an empty string rather than skipped, so parseDate must accept "".
 */
fun StopTime.toStopTimeDto(): StopDetailsViewModel.StopTimeViewModel =
    StopDetailsViewModel.StopTimeViewModel(
        DateUtils.parseDate(time ?: ""),
        deviation,
        passed,
        canceled,
        timePoint,
        timeOmitted
    )
