package se.tormevik.washington.view

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * A span that modifies the [Typeface] used to display the text.
 */
class TypefaceSpanCompat(private val typeface: Typeface?) : MetricAffectingSpan() {

    /**
     * The same typeface must be set for drawing and for measuring, or the text widths will not
     * match what is drawn.
     */
    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
