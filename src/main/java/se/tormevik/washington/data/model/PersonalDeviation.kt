/*
 * Represents one personal deviation as an inbox entry, with fields that Gson fills from the JSON
 * keys named in each SerializedName annotation. The constructor sets only the schedule fields.
 * Case id, header, details, line data, priority and publishing window stay null unless
 * deserialization fills them. getId returns the deviation case id, and getDetails,
 * getValidFromTime and getValidToTime also implement InboxEntry. Setters exist only for priority,
 * trips, the validity window, week days and departure and arrival times, so only those parts can
 * change after creation.
 */
package se.tormevik.washington.data.model

import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.SerializedName
import se.tormevik.washington.inbox.InboxEntry

/**
 * The parameters are not properties; init copies them into the private fields below.
 */
class PersonalDeviation @VisibleForTesting constructor(
    _departureTime: String,
    _arrivalTime: String,
    _validFromTime : String,
    _validToTime : String,
    _weekDays : List<String>,
    _trips : List<JourneyTimes>
) : InboxEntry {

    /**
     * Also serves as the inbox entry id through getId.
     */
    @SerializedName("deviationCaseId")
    private var deviationCaseId: String? = null

    @SerializedName("timeStamp")
    private var timeStamp: String? = null

    @SerializedName("header")
    private var header: String? = null

    @SerializedName("details")
    private var details: String? = null

    @SerializedName("lineName")
    private var lineName: String? = null

    @SerializedName("lineType")
    private var lineType: String? = null

    @SerializedName("lineColor")
    private var lineColor: String? = null

    /**
     * The JSON key lineNo maps to lineNumber, so renaming this Kotlin field leaves the wire format
     * unchanged.
     */
    @SerializedName("lineNo")
    private var lineNumber: String? = null

    /**
     * A nullable Int, so a missing prio key stays null rather than becoming zero.
     */
    @SerializedName("prio")
    private var prio: Int? = null

    @SerializedName("publishedFromTime")
    private var publishedFromTime: String? = null

    @SerializedName("publishedToTime")
    private var publishedToTime: String? = null

    @SerializedName("departureTime")
    private var departureTime: String? = null

    @SerializedName("arrivalTime")
    private var arrivalTime: String? = null

    @SerializedName("validFromTime")
    private var validFromTime: String? = null

    @SerializedName("validToTime")
    private var validToTime: String? = null

    @SerializedName("weekDays")
    private var weekDays : List<String>? = null

    @SerializedName("trips")
    private var trips: List<JourneyTimes>? = null

    /**
     * Runs after the field initializers above, so these assignments replace their null defaults.
     */
    init {
        departureTime = _departureTime
        arrivalTime = _arrivalTime
        validFromTime = _validFromTime
        validToTime = _validToTime
        weekDays = _weekDays
        trips = _trips
    }

    fun getDeviationCaseId(): String? {
        return deviationCaseId
    }

    /**
     * Inbox entries are identified by the deviation case id, so two deviations with the same case
     * id share one id.
     */
    override fun getId(): String? {
        return deviationCaseId
    }

    fun getTimeStamp(): String? {
        return timeStamp
    }

    fun getHeader(): String? {
        return header
    }

    override fun getDetails(): String? {
        return details
    }

    fun getLineName(): String? {
        return lineName
    }

    fun getLineColor(): String? {
        return lineColor
    }

    fun getLineNumber(): String? {
        return lineNumber
    }

    fun getLineType(): String? {
        return lineType
    }

    fun getPrio(): Int? {
        return prio
    }

    fun setPrio(prio: Int?) {
        this.prio = prio
    }

    fun getPublishedFromTime(): String? {
        return publishedFromTime
    }

    fun getPublishedToTime(): String? {
        return publishedToTime
    }

    fun getTrips(): List<JourneyTimes>? {
        return trips
    }

    fun setTrips(trips: List<JourneyTimes>?) {
        this.trips = trips
    }

    override fun getValidFromTime(): String? {
        return this.validFromTime
    }

    override fun getValidToTime(): String? {
        return this.validToTime
    }

    fun getWeekDays() : List<String>? {
        return weekDays
    }

    fun setValidFromTime(_validFromTime : String?) {
        this.validFromTime  = _validFromTime
    }

    fun setValidToTime(_validToTime : String?) {
        this.validToTime  = _validToTime
    }

    fun setWeekDays(_weekDays : List<String>?) {
        this.weekDays  = _weekDays
    }

    fun getArrivalTime(): String? {
        return arrivalTime
    }

    fun getDepartureTime(): String? {
        return departureTime
    }

    fun setArrivalTime(time: String?) {
        this.arrivalTime = time
    }

    fun setDepartureTime(time: String?) {
        this.departureTime = time
    }

}
