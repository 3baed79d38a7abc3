/*
 * Lets the user choose a theme mode and a screen orientation from two groups of selection rows.
 * Each row binding is stored in a map keyed by its enum value. A click persists that value through
 * the app data storage provider, applies it to the activity, and then re-evaluates every row's
 * check mark against the chosen or persisted value. The theme map is filled in onCreateView and
 * cleared in onDestroyView, while the orientation map is replaced on each view creation.
 */
package se.tormevik.washington.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.MainActivity
import se.tormevik.washington.databinding.AppearanceBinding
import se.tormevik.washington.databinding.SettingsSelectionListItemBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ViewUtils

@StabilityInferred(parameters = 0)
class AppearanceFragment : WashingtonBaseFragment() {

    override fun shouldTrackScreen(): Boolean = false

    private val viewModel by activityViewModels<SettingsViewModel>()

    /**
     * Assigned in onCreateView, so calling updateOrientationChecks before the first view creation
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var orientationSelections: Map<ScreenOrientation, SettingsSelectionListItemBinding>
    private val themeSelections = mutableMapOf<ThemeMode, SettingsSelectionListItemBinding>()

    /**
     * Shows the check mark only on rows whose screenOrientation equals selected. If no row
     * matches, every check mark is hidden.
     */
    private fun updateOrientationChecks(selected: Int) {
        orientationSelections.forEach { (orientation, selection) ->
            with(ViewUtils) {
                selection.checkMark.setVisible(orientation.screenOrientation == selected)
            }
        }
    }

    /**
     * Compares against the value read back from storage rather than a passed-in value, so the
     * checks show what was actually persisted.
     */
    private fun updateThemeChecks() {
        val persistedTheme = AppContainer.getAppDataStorageProvider().getPersistedThemeMode()
        themeSelections.forEach { (themeMode, selection) ->
            selection.checkMark?.let { with(ViewUtils) { it.setVisible(themeMode.mode == persistedTheme) } }
        }
    }

    /**
     * The value is persisted first, then requested on the activity (skipped when detached, because
     * activity is null), and finally the check marks are redrawn.
     */
    private fun applyOrientation(orientation: Int) {
        AppContainer.getAppDataStorageProvider().setScreenOrientation(orientation)
        activity?.requestedOrientation = orientation
        updateOrientationChecks(orientation)
    }

    /**
     * setDefaultNightMode changes the night mode for the whole app. recreate restarts the activity
     * so its resources reload under the new mode. The later steps still run on this fragment
     * instance and its current bindings.
     */
    private fun applyTheme(theme: Int) {
        AppContainer.getAppDataStorageProvider().setPersistedThemeMode(theme)
        AppCompatDelegate.setDefaultNightMode(theme)
        activity?.let {
            it.recreate()
        }
        (activity as? MainActivity)?.syncSystemSettings()
        updateThemeChecks()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // with returns root through the labeled return, so the inflated binding never needs its
        // own variable.
        return with(AppearanceBinding.inflate(inflater, container, false)) {

            with(nimToolbar.toolbar) {
                title = root.context.getString(R.string.settings_appearance)
                setupToolbarNavigation(this, false)
            }

            themeSelections[ThemeMode.LIGHT] = settingsThemeLight
            themeSelections[ThemeMode.DARK] = settingsThemeDark
            themeSelections[ThemeMode.THEME_DEFAULT] = settingsThemeSystem
            // Each row's label comes from the enum's description resource, and a click applies
            // that enum's mode value.
            themeSelections.forEach { (themeMode, selection) ->
                selection.text.setText(themeMode.description)
                selection.root.setOnClickListener { applyTheme(themeMode.mode) }
            }

            orientationSelections = mapOf(ScreenOrientation.PORTRAIT to settingsOrientationPortrait,
                ScreenOrientation.LANDSCAPE to settingsOrientationLandscape,
                ScreenOrientation.SYSTEM_DEFAULT to settingsOrientationSystem)
            orientationSelections.forEach { (orientation, selection) ->
                selection.text.setText(orientation.description)
                selection.root.setOnClickListener { applyOrientation(orientation.screenOrientation) }
            }

            updateThemeChecks()
            // The initial check reflects the stored orientation, not the activity's current one.
            updateOrientationChecks(AppContainer.getAppDataStorageProvider().getScreenOrientation())

            return@with root
        }
    }

    override fun onDestroyView() {
        // Drops the bindings of the destroyed view. The map is refilled on the next onCreateView.
        themeSelections.clear()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Screen tracking happens only while attached, and it passes the activity plus a string
        // resource id naming the screen.
        activity?.let { AppContainer.getInfoProvider().trackScreen(it, R.string.screen_appearance_screen) }
    }

    companion object {
        const val STABLE = 8
    }
}
