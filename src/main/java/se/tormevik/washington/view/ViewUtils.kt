/*
 * Holds view helpers for hiding and showing the soft keyboard and for restyling a TextView's hint
 * with a normal typeface and the default text colour. It also keeps two process-wide counters used
 * for keyboard and bottom navigation layout.
 */
package se.tormevik.washington.view

import android.app.Activity
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView

fun Activity.hideKeyboard() {
    val controller = WindowInsetsControllerCompat(window, window.decorView)
    controller.hide(WindowInsetsCompat.Type.ime())
}

fun Fragment.hideKeyboardFromFragment() {
    // Does nothing when the fragment is not attached to an activity.
    activity?.hideKeyboard()
}

fun TextView.styleHint() {
    // The hint must be non-null, since it is copied and its length bounds both spans; an empty
    // hint gives zero-length spans.
    val spannableString = SpannableString(this.hint)
    // TypefaceSpan accepts a Typeface only from API 28, so older versions use TypefaceSpanCompat.
    val typefaceSpan: MetricAffectingSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        TypefaceSpan(Typeface.defaultFromStyle(Typeface.NORMAL))
    } else {
        TypefaceSpanCompat(Typeface.defaultFromStyle(Typeface.NORMAL))
    }
    spannableString.setSpan(
        typefaceSpan,
        0,
        this.hint.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )

    // Both spans cover the whole hint, so all of it is drawn in the normal typeface and the
    // text_default colour.
    spannableString.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, se.ostgotatrafiken.washington.R.color.text_default)),
        0, this.hint.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )

    // Replaces the hint with a styled copy holding the same text.
    this.hint = spannableString
}

fun View.showKeyboard() {
    val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Global mutable state shared across the whole process and not tied to any view's lifecycle.
 */
var bottomNavOffset = 0

var keyboardHeight = 0

fun BottomNavigationView.measureBottomNavOffset(keyboardHeightInPx: Int) {
    // A 56 px bar with a 300 px keyboard gives -244; before layout the height is 0, so the result
    // is just the negated keyboard height.
    bottomNavOffset = height - keyboardHeightInPx
}
