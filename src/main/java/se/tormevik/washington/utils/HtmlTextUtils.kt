/*
 * Fills a TextView from a string resource parsed as legacy-mode HTML. It then swaps each
 * BulletSpan the parser produced for a CircleBulletSpan with a 3 dp radius and 8 dp gap.
 */
package se.tormevik.washington.utils

import android.content.res.Resources
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat

private fun dpToPx(resources: Resources, dp: Int): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
}

private fun containsHtmlTags(string: String): Boolean {
    // Both "<" and "/>" are needed, so "a<br/>b" counts as markup while "<b>x</b>" does not and
    // has its newlines converted.
    return string.contains("<") && string.contains("/>")
}

private fun replaceNewlines(string: String): String {
    return string.replace("\n", "<br />")
}

fun TextView.setHtmlText(resources: Resources, @StringRes stringRes: Int) {
    var string = resources.getString(stringRes)

    // Newlines in plain text become <br /> because the HTML parser would otherwise collapse them
    // into spaces.
    if (!containsHtmlTags(string)) {
        string = replaceNewlines(string)
    }

    val htmlText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY)
    } else {
        HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    with(SpannableStringBuilder(htmlText)) {
        val spans = getSpans(0, length, BulletSpan::class.java)
        for (span in spans) {
            // The range is read before removeSpan, since a removed span no longer reports its
            // start and end.
            val start = getSpanStart(span)
            val end = getSpanEnd(span)
            removeSpan(span)
            setSpan(CircleBulletSpan(dpToPx(resources, 3), dpToPx(resources, 8)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        this@setHtmlText.text = this
    }
}
