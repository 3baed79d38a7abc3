/*
 * Top-level helpers that pass string resource ids to AppContainer.infoProvider. Both toast
 * functions call trackEventWithValue and differ only in the last argument, which is 0 or the
 * caller's duration.
 */
package se.tormevik.washington.fragment

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import se.tormevik.washington.injection.AppContainer

fun showToast(@StringRes titleId: Int, @StringRes messageId: Int, @StringRes idToBeProtected: Int) {
    AppContainer.infoProvider.trackEventWithValue(
        titleId,
        messageId,
        idToBeProtected,
        0
    )
}

fun showToastWithDuration(
    @StringRes titleId: Int,
    @StringRes messageId: Int,
    @StringRes idToBeProtected: Int,
    duration: Long
) {
    AppContainer.infoProvider.trackEventWithValue(
        titleId,
        messageId,
        idToBeProtected,
        duration
    )
}

/**
 * Passes the host activity, id and optional suffix to trackScreenWithSuffix; requireActivity
 * throws if the fragment is not attached.
 */
fun Fragment.showFragmentMessage(@StringRes tileId: Int, idToBeProtected: String? = null) {
   AppContainer.infoProvider.trackScreenWithSuffix(
        this@showFragmentMessage.requireActivity(),
        tileId,
        idToBeProtected
    )
}
