/*
 * Maps the app's locale to one of the two supported languages, treating any language other than
 * Swedish as English.
 */
package se.tormevik.washington.language

import android.content.Context
import android.os.Build
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer
import java.util.Locale
import kotlin.jvm.JvmStatic

object LanguageHelper {

    @JvmStatic fun getCurrentLocale(): Locale {
        // Only the language code of the app context's first configured locale is compared, so a
        // Swedish locale with any country gives SWEDISH's locale.
        return when (getLocaleFor(AppContainer.getApplicationContext())?.language) {
            AppLanguage.SWEDISH.locale.language -> AppLanguage.SWEDISH.locale
            else -> AppLanguage.ENGLISH.locale
        }
    }

    @JvmStatic
    fun getLanguageName(context: Context?): String {
        return context?.let {
            if (AppContainer.dataProvider.getLocale() == AppLanguage.SWEDISH.locale) {
                it.getString(R.string.settings_language_option_swedish)
            } else {
                it.getString(R.string.settings_language_option_english)
            }
        } ?: ""
    }

    @JvmStatic
    fun getLanguageKey() : String {
        // Until the app context is ready, the key defaults to Swedish.
        if (!AppContainer.isAppContextReady()) return AppLanguage.SWEDISH.key
        return when (AppContainer.dataProvider.getLocale()) {
            AppLanguage.SWEDISH.locale -> AppLanguage.SWEDISH.key
            else -> AppLanguage.ENGLISH.key
        }
    }

    /**
     * A null context gives the English locale; on API 24 and above the first entry of the locale
     * list is used, otherwise the single older locale field.
     */
    private fun getLocaleFor(context: Context?): Locale? {
        return if (context == null) {
            AppLanguage.ENGLISH.locale
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }
    }
}
