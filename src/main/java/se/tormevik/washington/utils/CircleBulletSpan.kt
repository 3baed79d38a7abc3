/*
 * Draws a filled circular bullet in a paragraph's leading margin, and reserves 2 * radius + gap
 * pixels of margin for it. For example, the defaults give 4 * 2 + 2 = 10. Paint style and color
 * are changed only for the draw and restored afterwards.
 */
package se.tormevik.washington.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

class CircleBulletSpan(
    val radius: Int = DEFAULT_RADIUS,
    val gap: Int = DEFAULT_GAP,
    val color: Int = DEFAULT_COLOR
) : LeadingMarginSpan {

    private var circlePath : Path? = null

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?) {
        // The span covers every line of its paragraph, so comparing with the span start keeps the
        // bullet on the first line only.
        if ((text as Spanned).getSpanStart(this) == start) {
            val style = p.style
            val oldColor = p.color

            p.style = Paint.Style.FILL
            // A color equal to DEFAULT_COLOR keeps the paint's current color, so the bullet takes
            // the text color.
            if(color != DEFAULT_COLOR) {
                p.color = color
            }

            val lineY = if (layout != null) {
                val line = layout.getLineForOffset(start)
                layout.getLineBaseline(line) - radius * 2.0f
            } else
                (top + bottom) / 2.0f

            // For dir 1, x 0 and radius 4, the center lands at 4, so the circle's near edge
            // touches x.
            val xPosition = (x + dir * radius).toFloat()

            if (c.isHardwareAccelerated) {
                // The path is built once, centered at the origin, and reused, which is why the
                // canvas is translated to the bullet position before drawing it.
                if (circlePath == null) {
                    circlePath = Path().apply {
                        addCircle(0f, 0f, radius.toFloat(), Path.Direction.CW);
                    }
                }
                c.save();
                c.translate(xPosition, lineY);
                c.drawPath(circlePath!!, p)
                c.restore();
            } else {
                c.drawCircle(xPosition, lineY, radius.toFloat(), p)
            }

            p.style = style
            p.color = oldColor
        }
    }

    override fun getLeadingMargin(first: Boolean): Int {
        return 2 * radius + gap
    }

    companion object {
        private const val DEFAULT_RADIUS = 4
        private const val DEFAULT_GAP = 2
        private const val DEFAULT_COLOR = 0
    }
}
