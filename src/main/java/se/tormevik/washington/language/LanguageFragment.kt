/*
 * Shows a settings screen with Swedish and English options, check-marking the one equal to the
 * locale read when the fragment was created. Tapping an option that differs from that locale
 * records an analytics event and sets the app-wide locale through AppCompatDelegate. It then
 * updates device info and enqueues LanguageChangeWorker to re-register and re-fetch in the
 * background.
 */
package se.tormevik.washington.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.LanguageBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ViewUtils

class LanguageFragment : WashingtonBaseFragment() {

    /**
     * Read once when the fragment is constructed, so the check marks and the no-op test in
     * applyLanguage compare against this value, not any later change.
     */
    private val currentLocale = AppContainer.dataProvider.getLocale()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = LanguageBinding.inflate(inflater, container, false)

        val swedishOption = binding.swedishOption
        // Option labels come from the localized context, not from the fragment's own getString.
        swedishOption.text.text = AppContainer.getLocalizedContext().getString(AppLanguage.SWEDISH.stringRes)
        ViewUtils.setVisible(swedishOption.checkMark, currentLocale == AppLanguage.SWEDISH.locale)
        swedishOption.root.setOnClickListener {
            applyLanguage(AppLanguage.SWEDISH)
        }

        val englishOption = binding.englishOption
        englishOption.text.text = AppContainer.getLocalizedContext().getString(AppLanguage.ENGLISH.stringRes)
        ViewUtils.setVisible(englishOption.checkMark, currentLocale == AppLanguage.ENGLISH.locale)
        englishOption.root.setOnClickListener {
            applyLanguage(AppLanguage.ENGLISH)
        }

        // The title uses the fragment's own resources, unlike the option labels above.
        binding.nimToolbar.toolbar.title = getString(R.string.settings_language_title)
        setupToolbarNavigation(binding.nimToolbar.toolbar, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        activity?.let {
            AppContainer.getAnalyticsTracker().trackScreen(it, R.string.screen_language_screen)
        }
    }

    /**
     * Returns false, and onStart tracks the language screen itself by its string resource.
     */
    override fun shouldTrackScreen(): Boolean {
        return false
    }

    private fun applyLanguage(language : AppLanguage) {
        val newLocale = language.locale
        // Tapping the language that matches currentLocale does nothing: no event, no locale change
        // and no worker.
        if (newLocale == currentLocale) return

        AppContainer.getAnalyticsTracker().trackEventWithValue(R.string.category_settings, R.string.action_change_language, language.gaStringRes)

        AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(newLocale))

        AppContainer.updateDeviceInfo()
        LanguageChangeWorker.enqueue(AppContainer.getApplicationContext())
    }
}
