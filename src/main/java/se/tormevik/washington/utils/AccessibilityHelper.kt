/*
 * Adds two accessibility helpers: a string extension that puts a comma and space between
 * characters, and a view extension that installs a delegate which builds the default node info and
 * then passes host and info to an optional callback; the plain-form function only forwards to the
 * extension.
 */
package se.tormevik.washington.utils

import android.util.Pair
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

object AccessibilityHelper {
    // Inserts ", " after every character except the last one
    private val SPACING_PATTERN = Pair<String, String>(".(?!$)", "$0, ")

    @JvmStatic
    fun String.spaceOutCharacters() : String {
        // For "abc" the pattern matches "a" and "b" but not the final "c", and $0 puts each match
        // back, giving "a, b, c"; a one-character or empty string comes back unchanged.
        return this.replace(SPACING_PATTERN.first.toRegex(), SPACING_PATTERN.second)
    }

    @JvmStatic
    @JvmOverloads
    fun View.setAccessibilityInfoHandler(handler: ((v: View,
                                                   info: AccessibilityNodeInfoCompat) -> Unit)? = null) {
        ViewCompat.setAccessibilityDelegate(this, object: AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                // Runs before the handler so the handler changes the default info rather than
                // being overwritten by it.
                super.onInitializeAccessibilityNodeInfo(host, info)
                handler?.invoke(host, info)
            }
        })
    }

    /** The same in the plain form (AccessibilityHelper.setAccessibilityInfoHandler(view) { .. }). */
    @JvmName("setAccessibilityInfoHandlerOf")
    fun setAccessibilityInfoHandler(view: View, handler: ((v: View,
                                                         info: AccessibilityNodeInfoCompat) -> Unit)? = null) =
        view.setAccessibilityInfoHandler(handler)
}
