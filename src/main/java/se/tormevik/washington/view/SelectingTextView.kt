/*
 * Shows the first string in texts that fitsInSingleLine accepts, or nothing when none does. The
 * choice is made again whenever texts is set and before each layout, so a change in width can pick
 * another string.
 */
package se.tormevik.washington.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import se.tormevik.washington.utils.fitsInSingleLine

class SelectingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr) {

    var texts: List<String> = listOf()
        set(value) {
            field = value
            selectFittingText()
        }

    private fun selectFittingText() {
        val fitting = texts.firstOrNull { this.fitsInSingleLine(it) }
        // Setting text only when it differs keeps this call, which also runs in onLayout, from
        // requesting extra layouts.
        if (fitting != text.toString()) {
            text = fitting
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        selectFittingText()
        super.onLayout(changed, left, top, right, bottom)
    }
}
