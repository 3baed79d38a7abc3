/*
 * Holds the data for one settings row, and its data-class equality decides whether the adapter
 * rebinds it.
 */
package se.tormevik.washington.settings

import androidx.annotation.StringRes
import androidx.navigation.NavDirections

data class SettingsItem(
    @StringRes val keyResId: Int,
    @StringRes val titleResId: Int,
    val summary: String? = null,
    @StringRes val defaultSummary: Int? = null,
    @StringRes val talkbackText: Int? = null,
    val enabled: Boolean = true,
    val isExternalLink: Boolean = false,
    val isIncomplete: Boolean = false,
    val navDirection: NavDirections? = null
)
