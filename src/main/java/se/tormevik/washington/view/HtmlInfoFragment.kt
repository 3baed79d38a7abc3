/*
 * Shows an HTML text chosen by the InfoType navigation argument. The type picks a config key, and
 * the text is read from the information provider. It is then parsed into styled text with
 * clickable links and shown under a toolbar titled by the type. onStart reports a screen-name
 * string for the same type.
 */
package se.tormevik.washington.view

import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.navArgs
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentHtmlInfoBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.information.ConfigKey
import se.tormevik.washington.injection.AppContainer

class HtmlInfoFragment : WashingtonBaseFragment() {

    /**
     * TICKET and ADDON use the default title, while OCCUPANCY has its own.
     */
    enum class InfoType(val title: Int = R.string.html_information_title) {
        TICKET,
        ADDON,
        OCCUPANCY(R.string.occupancy_forecast_info_header)
    }

    val navArgs: NavArgsLazy<HtmlInfoFragmentArgs> = navArgs<HtmlInfoFragmentArgs>()

    override fun shouldTrackScreen(): Boolean {
        return false;
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val screenBinding = FragmentHtmlInfoBinding.inflate(inflater, container, false)

        val infoKey = when (navArgs.value.htmlInfoType) {
            InfoType.TICKET -> ConfigKey.TICKET_INFO
            InfoType.ADDON -> ConfigKey.ADDON_INFO
            InfoType.OCCUPANCY -> ConfigKey.OCCUPANCY_INFO_V2
        }

        // A missing config value becomes an empty string, so an empty text is shown instead of
        // failing.
        val htmlText = AppContainer.getInformationProvider().getConfigValue(infoKey).orEmpty()

        with(screenBinding) {
            // On API level N and later, headings are separated with line breaks; older versions
            // use legacy mode.
            infoText.text = HtmlCompat.fromHtml(
                    htmlText,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING else HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            setupToolbarNavigation(toolbar, false)
            toolbar.title = root.context.getString(navArgs.value.htmlInfoType.title)
        }

        with(screenBinding.infoText) {
            // Without a LinkMovementMethod, links in the parsed HTML would not react to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        return screenBinding.root
    }

    override fun onStart() {
        super.onStart()

        // Each type maps to its own screen-name string, which is separate from the toolbar title.
        val titleResId = when (navArgs.value.htmlInfoType) {
            InfoType.TICKET -> R.string.screen_ticket_info
            InfoType.ADDON -> R.string.screen_addon_info
            InfoType.OCCUPANCY -> R.string.screen_occupancy_information
        }
        showFragmentMessage(titleResId)
    }
}
