package se.tormevik.washington.inbox

import android.widget.TextView
import se.tormevik.washington.utils.ViewUtils

/**
 * Extension function to set the text (an empty string for null).
 * If the text is empty, the field will be hidden.
 */
fun TextView.setTextOrHide(text: String?) {
    this.text = text ?: ""
    with(ViewUtils) {
        this@setTextOrHide.visibleOrGone(this@setTextOrHide.text.isNotEmpty())
    }
}
