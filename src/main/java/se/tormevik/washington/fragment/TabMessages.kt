package se.tormevik.washington.fragment

import androidx.fragment.app.Fragment
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer

/**
 * Reports the wallet tab [destinationId] as the screen shown, like showFragmentMessage does for a
 * screen name; the tab's resource name is the suffix.
 */
fun Fragment.observeMessages(destinationId: Int) {
    AppContainer.infoProvider.trackScreenWithSuffix(
        requireActivity(),
        R.string.screen_wallet,
        resources.getResourceEntryName(destinationId)
    )
}
