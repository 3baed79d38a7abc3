/*
 * Shows a plain text passed as a navigation argument, under a toolbar whose title comes from the
 * InfoType argument. onStart reports a screen-name string for that type.
 */
package se.tormevik.washington.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentInfoBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.showFragmentMessage

class InfoFragment : WashingtonBaseFragment() {
    /**
     * Each entry passes its own title string, so both override the default.
     */
    enum class InfoType(val title: Int = R.string.information_title) {
        LEND_TICKET(R.string.lending_terms_title),
        CREATE_ACCOUNT(R.string.account_create_terms_and_conditions_header)
    }

    /**
     * The arguments are read lazily from the fragment's arguments on first access.
     */
    private val navArgs by navArgs<InfoFragmentArgs>()

    override fun shouldTrackScreen(): Boolean {
        return false;
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val screenBinding = FragmentInfoBinding.inflate(inflater, container, false)
        val titleText = navArgs.infoType.title
        screenBinding.nimToolbar.toolbar.title = screenBinding.root.context.getString(titleText)
        // The text is shown as given, with no HTML parsing.
        screenBinding.infoText.text = navArgs.text
        // Runs after the title is set. setupToolbarNavigation may change the toolbar further.
        setupToolbarNavigation(screenBinding.nimToolbar.toolbar, false)
        return screenBinding.root
    }

    override fun onStart() {
        super.onStart()

        // This when is exhaustive over the enum, so a new InfoType entry needs a branch here.
        val titleResId = when (navArgs.infoType) {
            InfoType.LEND_TICKET -> R.string.screen_lend_ticket_info
            InfoType.CREATE_ACCOUNT -> R.string.screen_terms_and_conditions_information_screen
        }
        showFragmentMessage(titleResId)
    }

    companion object {

        /**
         * Creates the fragment with no arguments set; navArgs reads its values from the fragment's
         * arguments.
         */
        @JvmStatic
        fun newInstance(): InfoFragment {
            return InfoFragment()
        }
    }
}
