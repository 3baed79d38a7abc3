/*
 * Supplies accessibility node info for a TextInputLayout so that screen readers get the typed
 * text, or the given hint when the field is empty.
 */
package se.tormevik.washington.accessibility

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.textfield.TextInputLayout

@StabilityInferred(parameters = 0)
class HintAccessibilityDelegate(
    private val layout: TextInputLayout,
    private val hint: String) : TextInputLayout.AccessibilityDelegate(layout) {


    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        val text = layout.editText?.text
        // An empty field falls back to the hint, so the node does not read as blank when a hint
        // exists; typed text is read as it is.
        info.text = if (!text.isNullOrEmpty()) text else hint
        if (hint.isNotEmpty()) {
            info.hintText = hint
            // True only while the field is empty; for example, an empty field with the hint "From"
            // reports that the hint is showing.
            info.isShowingHintText = text.isNullOrEmpty() && hint.isNotEmpty()
        }
    }
}
