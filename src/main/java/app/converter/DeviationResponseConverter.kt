/*
 * Filters personal deviations and route emergency disruptions down to those relevant now, then
 * converts them into a DeviationsViewModel. Every time check reads the one injected TimeSource, so
 * a test can fix "now". Personal deviations pass two filters in order: first the publication
 * window, then the schedule. For the schedule, resolveStartDate picks the next occurrence from
 * either the weekday pattern or the explicit trip list, and matchesSchedule checks it against the
 * validity period. buildDeviation then resolves that start again for the view model. Date parse
 * failures along this path leave convert as IllegalArgumentException.
 */
package app.converter

import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import java.text.DateFormatSymbols
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.DateUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.TimeSource
import se.tormevik.washington.data.model.PersonalDeviation
import se.tormevik.washington.data.model.DeviationMessage
import se.tormevik.washington.data.model.DeviationResponse
import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.DeviationsViewModel
import se.tormevik.washington.view.model.PrognosisViewModel
import se.tormevik.washington.view.model.RoutePrognosisViewModel
import se.tormevik.washington.view.model.Version

/**
 * The TimeSource passed here is the only source of "now" in this class; the no-argument
 * constructor supplies NtpTimeManager's shared instance.
 */
class DeviationResponseConverter @VisibleForTesting constructor(private val timeManager: TimeSource) : Converter<DeviationResponse, DeviationsViewModel> {
    private val colorConverter: ColorConverter = ColorConverter()

    constructor() : this(NtpTimeManager.getInstance())

    @Throws(IllegalArgumentException::class)
    override fun convert(dataModel: DeviationResponse): DeviationsViewModel {
        // The sequences are lazy, so parsing happens during toList(); keeping toList() inside the
        // try is what lets a ParseException from any filter or builder be rewrapped below.
        try {
            val deviations = (dataModel.deviations.orEmpty())
                    .asSequence()
                    .filter(this::isActiveDeviation)
                    .filter(this::matchesSchedule)
                    .map(this::buildDeviation)
                    .toList()

            // Disruptions only need to be published now; they are then ordered by
            // RoutePrognosisViewModel's own comparison.
            val routeDeviations =
                    (dataModel.routeEmergencyDeviations.orEmpty())
                    .asSequence()
                    .filter(this::isActiveDisruption)
                    .map(this::buildDisruption)
                    .sorted()
                    .toList()

            return DeviationsViewModel(deviations, routeDeviations)
        } catch (e: ParseException) {
            throw IllegalArgumentException(e)
        }
    }

    private fun isActiveDeviation(deviation: PersonalDeviation): Boolean {
        val validFromDate = DateUtils.parseDate(deviation.getPublishedFromTime() ?: "")
        val validToDate = DateUtils.parseDate(deviation.getPublishedToTime() ?: "")
        val now = timeManager.now()
        // Both bounds are exclusive: a deviation whose publication starts or ends at exactly this
        // instant is filtered out.
        return now.after(validFromDate) && now.before(validToDate)
    }

    private fun isActiveDisruption(message: DeviationMessage): Boolean {
        //Skip deviations that are not active
        val startTime = DateUtils.parseDate(message.publishedFromTime ?: "")
        val endTime = DateUtils.parseDate(message.publishedToTime ?: "")
        val now = timeManager.now()
        return now.after(startTime) && now.before(endTime)
    }

    private fun buildDeviation(deviation: PersonalDeviation): PrognosisViewModel {
        val id = deviation.getId() ?: ""
        val tagText = deviation.getHeader() ?: ""
        val header = deviation.getDetails() ?: ""
        val iconRes = getIconRes(deviation.getLineType())
        val line = "${deviation.getLineName() ?: ""} ${deviation.getLineNumber() ?: ""}"
        val color = colorConverter.convert(deviation.getLineColor())
        val start = resolveStartDate(deviation)
        val notePriority = deviation.getPrio().intOrZero()

        // The id falls back to an empty string but the tag falls back to "no_tag", and the line
        // text is trimmed so a missing name or number leaves no stray space.
        return PrognosisViewModel(id, tagText, header, start, iconRes, line.trim(), color, notePriority, false, deviation.getId() ?: "no_tag")
    }

    private fun buildDisruption(message: DeviationMessage): RoutePrognosisViewModel {
        val details = message.versions.orEmpty().map {
            Version(DateUtils.parseDate(it.timeStamp ?: ""), it.details ?: "")
        }

        return RoutePrognosisViewModel(
                message.deviationCaseId ?: "",
                vehicleIconRes = getIconRes(message.lineType),
                vehicleColor = colorConverter.convert(message.lineColor),
                vehicleName = "${message.lineName ?: ""} ${message.lineNumber ?: ""}".trim(),
                header = message.header ?: "",
                deviationSubscriptionId = message.deviationSubscriptionId.intOrZero(),
                prio = message.versions?.lastOrNull { it.prio != null }?.prio.intOrZero(),
                isNew = false,
                tag = message.deviationCaseId ?: "no_tag",
                versions = details)
    }

    private fun resolveStartDate(deviation: PersonalDeviation): Date? {
        val regular = findFirstWeekdayStart(deviation)
        val override = findOverrideStart(deviation)
        // Returns the earlier of the two starts, preferring the override on a tie; e.g. weekday
        // start 08:15 and trip start 07:50 gives 07:50, and the result is null only when both are
        // null.
        return if (regular == null || (override != null && !regular.before(override))) {
            override
        } else {
            regular
        }
    }

    @VisibleForTesting
    @Throws(ParseException::class)
    fun findFirstWeekdayStart(deviation: PersonalDeviation): Date? {
        val daysOfTheWeek = deviation.getWeekDays()
        if (daysOfTheWeek.isNullOrEmpty()) return null

        val now = timeManager.now()
        val regularStartDate = DateUtils.parseDate(deviation.getDepartureTime() ?: "")
        val mainPeriodStart = DateUtils.parseDate(deviation.getValidFromTime() ?: "")
        val mainPeriodEnd = DateUtils.parseDate(deviation.getValidToTime() ?: "")

        // The search starts on the later of period start and now, so no earlier calendar day is
        // considered; the time of day is then replaced by the departure's hour and minute.
        val fromDate = maxOf(mainPeriodStart, now)
        val cal = Calendar.getInstance()
        val df = DateFormatSymbols.getInstance(Locale.US)

        val startHour = getHourOfDay(regularStartDate)
        val startMinute = getMinuteOfHour(regularStartDate)
        cal.time = fromDate
        cal.set(Calendar.HOUR_OF_DAY, startHour)
        cal.set(Calendar.MINUTE, startMinute)

        //End of the candidate occurrence, used for the overlap check.
        val endDate = Calendar.getInstance()
        endDate.time = fromDate
        endDate.set(Calendar.HOUR_OF_DAY, startHour)
        endDate.set(Calendar.MINUTE, startMinute)
        // The candidate window runs from the start to start plus the trip's duration plus one
        // hour; e.g. departure 08:15 and arrival 08:45 give a window ending 09:45.
        endDate.add(Calendar.MILLISECOND, getDurationMillis(deviation))
        endDate.add(Calendar.HOUR_OF_DAY, 1) //Add an extra hour.

        // Steps one day at a time, moving both window ends together, until the candidate passes
        // the period end. A day qualifies when three things hold. Its US-English weekday name,
        // looked up by Calendar.DAY_OF_WEEK (e.g. "Monday"), must be in the weekday list. The
        // window must overlap the period. Now must not be past the window end, so at 09:30 today's
        // 08:15 occurrence still counts.
        while (cal.time.isBeforeOrEqual(mainPeriodEnd)) {
            //Check if within period.
            if (daysOfTheWeek.contains(df.weekdays[cal.get(Calendar.DAY_OF_WEEK)])
                    && overlaps(mainPeriodStart, mainPeriodEnd, cal.time, endDate.time)
                    && now.isBeforeOrEqual(endDate.time)) return cal.time
            cal.add(Calendar.DAY_OF_MONTH, 1)
            endDate.add(Calendar.DAY_OF_MONTH, 1)
        }

        return null
    }

    @VisibleForTesting
    @Throws(ParseException::class)
    fun findOverrideStart(deviation: PersonalDeviation): Date? {
        val now = timeManager.now()
        val periodStart = DateUtils.parseDate(deviation.getValidFromTime() ?: "")
        val periodEnd = DateUtils.parseDate(deviation.getValidToTime() ?: "")
        val startDate = maxOf(periodStart, now)

        val cal = Calendar.getInstance()
        // Trips are checked in list order and the first that qualifies is returned, not
        // necessarily the earliest. A trip qualifies when its window (departure to departure plus
        // duration plus one hour) overlaps the period and ends no earlier than the later of period
        // start and now.
        deviation.getTrips()?.forEach { journeyTimes ->
            val date = DateUtils.parseDate(journeyTimes.departureTime ?: "")
            cal.time = date
            cal.add(Calendar.MILLISECOND, getDurationMillis(deviation))
            cal.add(Calendar.HOUR_OF_DAY, 1) //Add an extra hour.

            if (overlaps(periodStart, periodEnd, date, cal.time) && startDate.isBeforeOrEqual(cal.time)) {
                return DateUtils.parseDate(journeyTimes.departureTime ?: "")
            }
        }
        return null
    }

    private fun getHourOfDay(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar.get(Calendar.HOUR_OF_DAY)
    }

    private fun getMinuteOfHour(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar.get(Calendar.MINUTE)
    }

    @DrawableRes
    private fun getIconRes(iconType: String?): Int {
        return AppContainer.settingsConfig.getIconResource(TravelMode.findByText(iconType))
    }

    private fun getDurationMillis(deviation: PersonalDeviation): Int {
        val startTime = DateUtils.parseDate(deviation.getDepartureTime() ?: "")
        val endTime = DateUtils.parseDate(deviation.getArrivalTime() ?: "")
        // Duration is the deviation's arrival minus its departure, in milliseconds as an Int;
        // every window in this class is built from it.
        return (endTime.time - startTime.time).toInt()
    }

    private fun Date.isBeforeOrEqual(other: Date): Boolean = this == other || before(other)

    // True when one interval starts or ends inside the other, or encloses it.
    private fun overlaps(start1: Date, end1: Date, start2: Date, end2: Date): Boolean {
        // All comparisons are inclusive, so intervals that only touch at an endpoint count as
        // overlapping.
        return start1.isBeforeOrEqual(start2) && start2.isBeforeOrEqual(end1)
            || start1.isBeforeOrEqual(end2) && end2.isBeforeOrEqual(end1)
            || start2.isBeforeOrEqual(start1) && end1.isBeforeOrEqual(end2)
    }

    /**
     * Rebuilds the same start-plus-duration-plus-one-hour window around the resolved start; a
     * deviation with no resolvable start is dropped here.
     */
    private fun matchesSchedule(dm: PersonalDeviation): Boolean {
        val start = resolveStartDate(dm) ?: return false
        val cal = Calendar.getInstance()
        cal.time = start
        cal.add(Calendar.MILLISECOND, getDurationMillis(dm))
        cal.add(Calendar.HOUR_OF_DAY, 1) //Add an extra hour.
        val periodStart = DateUtils.parseDate(dm.getValidFromTime() ?: "")
        val periodEnd = DateUtils.parseDate(dm.getValidToTime() ?: "")
        return overlaps(periodStart, periodEnd, start, cal.time)
    }
}
