/*
 * A screen that shows open-source license notices from an HTML page bundled in the app's assets,
 * in a WebView under a toolbar. Screen tracking is turned off for it, and a screen message is
 * shown each time it starts.
 */
package se.tormevik.washington.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentLicensesBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.showFragmentMessage

class LicensesFragment : WashingtonBaseFragment() {

  override fun shouldTrackScreen() = false

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    super.onCreateView(inflater, container, savedInstanceState)
    // Pass false for attaching to the container, because the fragment framework adds the returned
    // root view itself.
    val binding = FragmentLicensesBinding.inflate(inflater, container, false)
    binding.webView.apply {
      // With overview mode and a wide viewport, the page opens zoomed out to fit the screen width.
      // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
      settings.run {
        setLoadWithOverviewMode(true)
        useWideViewPort = true
        builtInZoomControls = true
        displayZoomControls = false
      }
      loadUrl(licensesUrl)
    }
    binding.toolbar.toolbar.title = getString(R.string.licenses_title)
    setupToolbarNavigation(binding.toolbar.toolbar, false)
    return binding.root
  }

  override fun onStart() {
    super.onStart()
    showFragmentMessage(R.string.screen_licenses)
  }

  companion object {
    private const val licensesUrl = "file:///android_asset/licenses.html"
  }
}
