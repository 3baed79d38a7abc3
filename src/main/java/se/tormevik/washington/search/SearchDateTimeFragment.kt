/*
 * Lets the user pick a search date, time and departure or arrival, and hands the choice to the
 * shared journey search view model. onCreateView copies the model's search time into a local Date
 * and fills the texts. The pickers edit only that copy through setDate and setTime, which work in
 * Stockholm time and clear the current-time flag. Done and Now write the copy, the flag and the
 * arrival choice to the model, start a new search and dismiss; Abort dismisses without writing.
 */
package se.tormevik.washington.search

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AnalyticsTracker2
import se.tormevik.washington.DateUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.ViewAnimations
import se.tormevik.washington.databinding.SelectDateTimeBottomSheetBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.JourneySearchViewModel

class SearchDateTimeFragment
    : BaseFragment() {

    private val viewModel: JourneySearchViewModel by activityViewModels()

    // Set in onCreateView before any button or setter can read it; the model sees changes only
    // when a selection is applied.
    private lateinit var searchDateTime: Date
    // Starts true and is cleared by setDate or setTime; only the Now button sets it back.
    private var usingCurrentTime: Boolean = true

    private var binding: SelectDateTimeBottomSheetBinding? = null

    private fun applySelection(b: SelectDateTimeBottomSheetBinding) {
        viewModel.searchTime = searchDateTime
        viewModel.setSearchTimeNow(usingCurrentTime)

        // Any checked id other than the arrival button, including none, counts as departure.
        val isArrival = b.departureArrivalContainer.checkedButtonId == R.id.arrivalButton
        viewModel.setIsArrivalTime(isArrival)
        // Called last so that the time, the current-time flag and the arrival choice are already
        // in the model when the search starts.
        viewModel.startNewSearch()

        dismiss()
    }

    private fun setupButtons(b: SelectDateTimeBottomSheetBinding) {
        b.nowButton.setOnClickListener {
            searchDateTime = NtpTimeManager.getInstance().now()
            usingCurrentTime = true
            updateDateText(b)
            updateTimeText(b)
            applySelection(b)
        }
        b.doneButton.setOnClickListener {
            applySelection(b)
        }
        b.abortButton.setOnClickListener {
            dismiss()
        }
    }

    private fun setupPickerButtons(b: SelectDateTimeBottomSheetBinding) {
        b.dateContainer.setOnClickListener {
            openDatePicker()
        }
        b.timeContainer.setOnClickListener {
            openTimePicker(it)
        }
    }

    private fun openTimePicker(view: View) {
        // The picker opens at the hour and minute of the search time as seen in Stockholm,
        // whatever the device zone; only the 12- or 24-hour display follows the device setting.
        val c = Calendar.getInstance()
        c.timeZone = DateUtils.getStockholmTimeZone()
        c.time = searchDateTime

        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)

        val timePicker = MaterialTimePicker.Builder()
            .setHour(hour)
            .setMinute(minute)
            .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
            .setTimeFormat(
                if (DateFormat.is24HourFormat(view.context))
                    TimeFormat.CLOCK_24H
                else
                    TimeFormat.CLOCK_12H
            )
            .build()

        timePicker.addOnPositiveButtonClickListener {
            setTime(timePicker.hour, timePicker.minute)
        }

        timePicker.show(
            getParentFragmentManager(),
            "SelectDateTimeBottomSheet"
        )
    }

    private fun openDatePicker() {
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setSelection(searchDateTime.time)
            .setTheme(R.style.DatePickerTheme)
            .build()

        datePicker.addOnPositiveButtonClickListener {
            // Read in UTC, since the picker's selection is midnight UTC of the picked day.
            val cal = GregorianCalendar(TimeZone.getTimeZone("UTC")).apply {
                // With no selection, the current search time is used, so the same day is written
                // back.
                time = datePicker.selection?.let { Date(it) } ?: searchDateTime
            }
            // Only the calendar day is taken from the picker, and setDate keeps the hour and
            // minute already chosen. Months are zero-based here, as setDate expects.
            setDate(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            )
        }

        datePicker.show(
            parentFragmentManager,
            "SelectDateTimeBottomSheet"
        )
    }

    private fun updateDateText(b: SelectDateTimeBottomSheetBinding) {
        val previousText = b.dateValue.text

        b.dateValue.text = DateUtils.formatDayLabel(searchDateTime, true, true)

        // Pulses only when the view already showed some text and that text changed, so filling an
        // empty view does not animate; the time text follows the same rule.
        if (!previousText.isNullOrEmpty() && previousText != b.dateValue.text) {
            ViewAnimations.pulseView(b.dateValue)
        }
    }

    private fun updateTimeText(b: SelectDateTimeBottomSheetBinding) {
        val previousText = b.timeValue.text

        b.timeValue.text = DateUtils.formatTime(searchDateTime)

        if (!previousText.isNullOrEmpty() && previousText != b.timeValue.text) {
            ViewAnimations.pulseView(b.timeValue)
        }
    }

    fun setDate(
        year: Int,
        month: Int,
        day: Int
    ) {
        // Applies the picked day in Stockholm time and keeps the time of day, seconds included,
        // from the current value; the month is zero-based as in Calendar.
        val date = GregorianCalendar()
        date.timeZone = DateUtils.getStockholmTimeZone()
        date.time = searchDateTime

        date[Calendar.YEAR] = year
        date[Calendar.MONTH] = month
        date[Calendar.DAY_OF_MONTH] = day

        searchDateTime = date.time
        usingCurrentTime = false
        // After onDestroyView the binding is null, so the date is stored but no text is updated.
        binding?.let {
            updateDateText(it)
        }
    }

    fun setTime(hourOfDay: Int, minute: Int) {
        val time = GregorianCalendar()
        time.timeZone = DateUtils.getStockholmTimeZone()
        time.time = searchDateTime
        // For example, setTime(14, 30) moves the value to 14:30 Stockholm time on the same
        // Stockholm day and leaves seconds and milliseconds unchanged.
        time[Calendar.HOUR_OF_DAY] = hourOfDay
        time[Calendar.MINUTE] = minute

        searchDateTime = time.time
        usingCurrentTime = false

        binding?.let { updateTimeText(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = SelectDateTimeBottomSheetBinding.inflate(inflater, container, false)

        // Read before the texts are filled, since updateDateText and updateTimeText format this
        // value.
        this.searchDateTime = viewModel.searchTime
        b.departureArrivalContainer.check(
            if (viewModel.isArrivalTime) R.id.arrivalButton else R.id.departureButton
        )

        setupButtons(b)
        setupPickerButtons(b)
        updateDateText(b)
        updateTimeText(b)

        this.binding = b
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onStart() {
        super.onStart()

        // Reports the screen each time the fragment starts, but only while it is attached to an
        // activity.
        activity?.let { activity ->
            AppContainer.getInfoProvider().trackScreenWithSuffix(
                activity,
                R.string.screen_select_date_time
            )
        }
    }
}
