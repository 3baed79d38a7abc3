/*
 * Builds a settings "about" screen. It fills three title/summary rows from string resources and
 * the activity-scoped settings view model, wires the licenses button to navigation, hides the
 * support and funding views, and sets up the toolbar. The inflated binding is kept in a nullable
 * field from the end of onCreateView until onDestroyView clears it. onStart posts a fragment
 * message naming this screen.
 */
package se.tormevik.washington.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.AboutBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.utils.ViewUtils

@StabilityInferred(parameters = 0)
class AboutFragment : WashingtonBaseFragment() {

    override fun shouldTrackScreen(): Boolean = false
    /**
     * Set only at the end of onCreateView and nulled in onDestroyView, so the fragment does not
     * hold the view tree after its view is destroyed.
     */
    private var binding: AboutBinding? = null

    /**
     * activityViewModels scopes the view model to the hosting activity, so other fragments in the
     * same activity share this instance.
     */
    private val viewModel by activityViewModels<SettingsViewModel>()

    companion object {
        const val STABLE = 8
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = AboutBinding.inflate(inflater, container, false)

        with(binding.aboutAppId) {
            title.text = root.context.getString(R.string.about_app_id_label)
            summary.text = viewModel.getAppVersion()
            // Joining title and summary with a space lets a screen reader announce the row as one
            // phrase, label followed by value.
            root.contentDescription = "${title.text} ${summary.text}"
        }

        with(binding.aboutAppVersion) {
            title.text = root.context.getString(R.string.about_app_version_label)
            summary.text = "1.61.0.8 "
            root.contentDescription = "${title.text} ${summary.text}"
        }

        with(binding.aboutPhoneNumber) {
            this.title.text = root.context.getString(R.string.about_phone_number_title)
            // orEmpty makes null and an empty purchaseId behave the same: both show the "no number
            // registered" string, and only a non-empty id is displayed.
            this.summary.text = when {
                viewModel.purchaseId.orEmpty().isNotEmpty() -> viewModel.purchaseId
                else -> root.context.getString(R.string.settings_phone_no_number_registered)
            }
            this.root.contentDescription = "${title.text} ${summary.text}"
        }

        binding.licensesButton.setOnClickListener {
            // Uses the generated settings-graph action to open the licenses screen.
            navigateToDestination(R.id.aboutFragment, SettingsNavigationDirections.actionAboutToLicenses())
        }

        // Hide app support and funding text
        with(ViewUtils) {
            binding.aboutAppSupport.setVisible(false)
            binding.aboutFundingText.setVisible(false)
        }


        with(binding.nimToolbar.toolbar) {
            title = getString(R.string.settings_about_title)
            setupToolbarNavigation(this, false)
        }

        // Stored only after every row and listener is set up, just before the root is handed back.
        this.binding = binding
        return binding.root
    }

    private fun showCopyHint(binding: AboutBinding, view: View) {
        Toast.makeText(binding.root.context, "Long press to copy app ID to clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * Puts the value from getAppVersion on the clipboard under the label "appId". If the system
     * service is not a ClipboardManager, the safe call skips setting the clip but the toast still
     * appears. Returning true is the value a long-click handler uses to mark the event as
     * consumed.
     */
    private fun copyAppIdToClipboard(binding: AboutBinding, fragment: AboutFragment, view: View): Boolean {
        // Gets a handle to the clipboard service.
        val clipboard = binding.root.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

        // Creates a new text clip and sets it as the clipboard's primary clip.
        val clip = ClipData.newPlainText("appId", fragment.viewModel.getAppVersion())
        clipboard?.setPrimaryClip(clip)

        Toast.makeText(binding.root.context, "App ID copied to clipboard: ${fragment.viewModel.getAppVersion()}", Toast.LENGTH_LONG).show()
        return true
    }

    override fun onDestroyView() {
        // Cleared before calling super so the field is already null when the base class tears down
        // the view.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(R.string.screen_about)
    }
}
