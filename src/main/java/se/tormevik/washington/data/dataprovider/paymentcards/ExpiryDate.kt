/*
 * Holds a card expiry as a calendar year and a 1-based month, orders expiries by month, and
 * converts a Date read through Calendar.getInstance, so in the device's default time zone. The
 * getters return the raw fields unchanged.
 */
package se.tormevik.washington.data.dataprovider.paymentcards

import java.util.Calendar
import java.util.Date

data class ExpiryDate(
    val year: Int,
    val month: Int
) {

    fun getMonthValue(): Int {
        return month
    }

    fun getYearValue(): Int {
        return year
    }

    /**
     * Compares by year first, then by month within the same year, so (2023, 12) is before (2024,
     * 1) and (2024, 3) is not before itself.
     */
    fun isBefore(otherDate: ExpiryDate): Boolean {
        if (this.year < otherDate.year || this.year <= otherDate.year && this.month < otherDate.month)
            return true

        return false
    }

    companion object {
        fun fromDate(date: Date): ExpiryDate {
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Calendar.MONTH is 0-based, so the when maps it to 1–12; DECEMBER and any other value
            // fall through to 12.
            return ExpiryDate(
                year = calendar.get(Calendar.YEAR),
                month = when (calendar.get(Calendar.MONTH)) {
                    Calendar.JANUARY -> 1
                    Calendar.FEBRUARY -> 2
                    Calendar.MARCH -> 3
                    Calendar.APRIL -> 4
                    Calendar.MAY -> 5
                    Calendar.JUNE -> 6
                    Calendar.JULY -> 7
                    Calendar.AUGUST -> 8
                    Calendar.SEPTEMBER -> 9
                    Calendar.OCTOBER -> 10
                    Calendar.NOVEMBER -> 11
                    else -> 12
                }
            )
        }
    }
}
