/*
 * Shows the user agreement as HTML in a WebView, styled to match the app theme. onCreateView sets
 * up the toolbar, the WebView and a progress controller, then asks the activity-scoped
 * SettingsViewModel to refresh. onViewCreated observes the view model's items. Every result goes
 * to the progress controller, and only successful results are loaded into the WebView. The retry
 * action on the progress view triggers the same refresh.
 */
package se.tormevik.washington.settings

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.activityViewModels
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.toHexPadded
import se.tormevik.washington.databinding.UserAgreementBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.RetryItem

class UserAgreementFragment : WashingtonBaseFragment() {
    companion object {
        fun newInstance() = UserAgreementFragment()

        private const val HTML_CONTENT_TYPE = "text/html; charset=UTF-8"
    }

    /**
     * Set in onCreateView and read through null-safe calls, so loadHtml does nothing until a
     * binding exists.
     */
    private var binding: UserAgreementBinding? = null
    private var loadingController: NetworkProgressController? = null

    /**
     * Scoped to the activity, so this fragment shares the settings data with other fragments that
     * use the same view model.
     */
    private val viewModel by activityViewModels<SettingsViewModel>()

    private fun navigateBack(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * A null html value leaves the WebView showing whatever it showed before.
     */
    private fun loadHtml(content: String?) {
        if (content == null) {
            return
        }

        binding?.webView?.let { webView ->

            webView.settings.javaScriptEnabled = true

            // After each page load, a script sets the body text color to the theme color, because
            // the loaded HTML does not use the app's colors on its own.
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // Apply the theme's text color to the loaded HTML body
                    val textColor = webView.resources.getColor(R.color.text_default, null)
                    // takeLast(6) keeps the final six hex digits for a #RRGGBB value. An ARGB
                    // color such as 0xFF123456 yields "123456", with the alpha digits dropped.
                    val hex = textColor.toHexPadded(6).takeLast(6)

                    // This javascript: URL runs only because JavaScript was enabled on the WebView
                    // above.
                    view?.loadUrl("javascript:document.body.style.setProperty(\"color\", \"#$hex\");")

                    super.onPageFinished(view, url)
                }
            }

            // The content is passed as-is rather than URL-encoded, and the WebView reads the text
            // as UTF-8.
            webView.loadDataWithBaseURL(null, content, HTML_CONTENT_TYPE, "UTF-8", null)
            // A transparent background lets the fragment's own backdrop show behind the page text.
            webView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun shouldTrackScreen(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = UserAgreementBinding.inflate(
            inflater,
            container,
            false
        )

        // With no arguments, the fragment falls back to its own close button and a back-stack pop.
        val useNavControllerBack =
            arguments?.let { UserAgreementFragmentArgs.fromBundle(it).useNavControllerBack } ?: false

        binding.nimToolbar.toolbar.apply {

            title = binding.root.context.getString(R.string.user_terms_header)
            if (useNavControllerBack) {
                setupToolbarNavigation(this, false)
            } else {
                // A close icon with a cancel description replaces the default navigation, and
                // tapping it pops the activity's fragment back stack.
                setNavigationContentDescription(R.string.content_description_cancel)
                setNavigationIcon(R.drawable.ic_toolbar_close)
                setNavigationOnClickListener { view: View -> navigateBack(view) }
            }
        }

        binding.webView.settings.apply {

            // Overview mode with a wide viewport fits the page to the screen width. Pinch zoom
            // stays available, while the on-screen zoom buttons are hidden.
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false

        }

        binding.webView.setBackgroundColor(Color.TRANSPARENT)

        // On a failed load, the retry item calls refresh again. Its result comes back through the
        // same observer.
        loadingController = NetworkProgressController(
            binding.progressIndicator,
            loadingText = binding.progressIndicator.context.getString(R.string.user_terms_loading),
            interactionHandler = RetryItem {
                viewModel.refresh()
            }
        )

        this.binding = binding

        // A refresh is requested each time the view is created, so a returning user sees newly
        // fetched content.
        viewModel.refresh()

        return this.binding?.root
    }

    override fun onStart() {
        super.onStart()

        showFragmentMessage(R.string.screen_user_agreement)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.items.observe(viewLifecycleOwner) { result ->

            loadingController?.handleResult(result)

            if (!result.isSuccess()) {
                return@observe
            }

            val userAgreement = result.data
            loadHtml(userAgreement?.html)
        }
    }
}
