package se.tormevik.washington.data.dataprovider

import android.widget.Toast
import java.util.Locale
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppBuildConfig
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.sync.enabledNewTicketSync

class HiddenFeatureGate {
    private data class Setting(
        private val feature: HiddenFeature,
        private val setEnabled: Boolean,
    ) {
        fun getSelectedFeature() = feature
        fun isEnabled() = setEnabled
    }

    companion object {
        @JvmStatic
        fun applyKeyPhrase(featureKeyPhrase: String): Boolean {
            if (!featureKeyPhrase.contains('=')) return false

            val appDataStorageProvider = AppContainer.appDataStorageProvider

            parseSetting(featureKeyPhrase)?.let { setting ->
                when (setting.getSelectedFeature()) {
                    HiddenFeature.SYDTAXA_2 -> appDataStorageProvider.setAnonymous(setting.isEnabled())
                    HiddenFeature.NEW_TICKET_SYNC -> enabledNewTicketSync = setting.isEnabled()
                }

                showToast(setting.isEnabled(), setting.getSelectedFeature().value)

                return true
            }

            return false
        }

        private fun parseSetting(featureKeyPhrase: String): Setting? {
            val parts = featureKeyPhrase.split('=', limit = 2)

            val keyword = parts[0]
            val valueString = parts[1]

            if (keyword.isNotEmpty() && valueString.isNotEmpty()) {
                HiddenFeature.find(keyword)?.let { selectedFeature ->
                    if (isBooleanValue(valueString) && (selectedFeature.includeInProductionBuilds || AppBuildConfig.DEBUG)) {
                        return Setting(
                            selectedFeature,
                            java.lang.Boolean.parseBoolean(valueString)
                        )
                    }
                }
            }

            return null
        }

        private fun isBooleanValue(value: String): Boolean {
            val lower = value.lowercase(Locale.ROOT)

            return lower == "true" || lower == "false"
        }

        private fun showToast(enabled: Boolean, featureName: String) {
            val toastStringId = if (enabled) R.string.hidden_feature_enabled else R.string.hidden_feature_disabled

            val appContext = AppContainer.getLocalizedContext()
            val toastString = appContext.getString(toastStringId, featureName)

            Toast.makeText(appContext, toastString, Toast.LENGTH_SHORT).show()
        }
    }
}
