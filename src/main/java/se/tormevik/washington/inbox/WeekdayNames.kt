/*
 * Translates English weekday names into the app locale's full or short names, matched by position
 * in the DateFormatSymbols weekday arrays.
 */
package se.tormevik.washington.inbox

import se.tormevik.utilities.capitalizeFirst
import se.tormevik.washington.injection.AppContainer
import java.text.DateFormatSymbols
import java.util.Locale

/**
 * Maps English weekday names to the app locale's weekday names (short or full), capitalized.
 */
fun List<String>.localizeWeekdays(shortForm: Boolean): List<String> {
    val symbols = DateFormatSymbols.getInstance(AppContainer.dataProvider.getLocale())
    val localeSymbols = if (shortForm) { symbols.shortWeekdays } else { symbols.weekdays }
    val englishSymbols = DateFormatSymbols.getInstance(Locale.US)
    val englishDays = englishSymbols.weekdays.toList()

    return map { weekday ->
        val index = englishDays.indexOf(weekday)
        // "Monday" sits at index 2 in both arrays, so a French locale yields "lundi", then
        // "Lundi". An unmatched or differently cased name gives index -1 and throws here.
        val localizedDay = localeSymbols[index]
        localizedDay.capitalizeFirst()
    }
}
