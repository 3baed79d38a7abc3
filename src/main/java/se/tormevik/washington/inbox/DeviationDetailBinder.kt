/*
 * Fills a LinearLayout with one inflated TextView per deviation detail. Each row shows a bold
 * formatted timestamp, a space, then the message. Existing children are removed first, so repeated
 * calls replace the rows instead of adding more, and a null list leaves the layout empty.
 */
package se.tormevik.washington.inbox

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.buildSpannedString
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.DateUtils
import se.tormevik.washington.view.model.DeviationDetail

fun LinearLayout.populateDetails(detailItems: List<DeviationDetail>?) {
    removeAllViews()
    // One span instance is created here and used for the timestamp on every row.
    val boldspan = StyleSpan(Typeface.BOLD)
    LayoutInflater
        .from(context)
        .let { inflater ->
            detailItems?.forEach {
                buildSpannedString {
                    // attachToRoot is false, so the row gets the parent's layout params but is
                    // only added by the explicit addView.
                    val textView = inflater.inflate(R.layout.deviation_detail, this@populateDetails, false) as TextView
                    // EXCLUSIVE_EXCLUSIVE keeps the bold from spreading onto the text appended
                    // after it.
                    append(DateUtils.formatTodayOrDate(it.timeStamp), boldspan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append(" ")
                    append(it.message)
                    textView.text = this
                    addView(textView)
                }
            }
        }
}
