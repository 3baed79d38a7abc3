package se.tormevik.washington.data.dataprovider.paymentcards

import androidx.annotation.VisibleForTesting
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.NtpTimeManager
import java.util.Date
import java.util.regex.Pattern

/**
 * Current month is read once and cached per instance, so a long-lived validator keeps its first
 * month.
 */
class ExpiryDateValidator {

    private val EXPIRY_PATTERN = Pattern.compile("(\\d+)\\D+(\\d+)")

    private var cachedExpiry: ExpiryDate? = null

    private val currentExpiry: ExpiryDate
        get() {
            if (cachedExpiry == null) {
                val currentDate = NtpTimeManager.getInstance().date
                cachedExpiry = ExpiryDate.fromDate(currentDate)
            }
            // Fallback is never reached after the assignment above; it only satisfies the nullable
            // type.
            return cachedExpiry ?: ExpiryDate(0, 0)
        }

    /**
     * Parse and compare the expiry date with the current date
     *
     * @param expiryDate formatted either as mm/yyyy or mm/yy
     * @return true if the expiry date is before the current month
     */
    fun isValidExpiry(expiryDate: String): Boolean {
        // Two digit groups with any non-digit separator, e.g. 05/27 or 05-2027.
        val matcher = EXPIRY_PATTERN.matcher(expiryDate)
        if (matcher.matches()) {
            val number1 = matcher.group(1)?.toInt().intOrZero()
            val number2 = matcher.group(2)?.toInt().intOrZero()
            // The larger number is taken as the year and the smaller as the month, so 27/05 also
            // parses as May 2027.
            val years = Math.max(number1, number2)
            val months = Math.min(number1, number2)
            // Two-digit years are moved into the 2000s: 27 becomes 2027, 2027 stays.
            val newYears = if (years >= 2000) years else 2000 + years
            // Returns true only when the parsed month is strictly before the current one.
            if (ExpiryDate(newYears, months).isBefore(currentExpiry)) {
                return true
            }
        }
        return false
    }

    /**
     * Used for testing only
     *
     * @param date the date which today's date represents
     */
    @VisibleForTesting
    fun setCurrentDate(date: Date) {
        // Overrides the cached current month.
        cachedExpiry = ExpiryDate.fromDate(date)
    }
}
